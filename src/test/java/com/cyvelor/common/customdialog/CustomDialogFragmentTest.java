/*
 * Robolectric tests that show the two custom dialog fragments in a real activity, press their
 * buttons or the back key, and check which callback methods fire with which arguments. Each test
 * records the calls as strings in a shared list and compares the whole list at the end, so both
 * the order and the number of calls are checked. The helpers show a dialog and drain the main
 * looper, find a button by its visible text, and click it while asserting that the dialog closes.
 */
package com.cyvelor.common.customdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogFragmentTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private Dialog show(DialogFragment f) {
        f.show(activity.getSupportFragmentManager(), "dlg");
        // Fragment transactions and dialog showing are posted to the main looper; idling runs them
        // so the dialog is already showing when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(f.getDialog().isShowing());
        return f.getDialog();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text matches exactly; it
     * returns null if none does, and click would then throw.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private void click(Dialog d, int textId) {
        byText(d.getWindow().getDecorView(), activity.getString(textId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void confirmationDialogReportsEachAnswer() {
        TextView content = new TextView(activity);
        ConfirmationDialogCallback cb = new ConfirmationDialogCallback() {
            public void onConfirmationDialogOkClicked(int id, View view) {
                // Records whether the callback got the same view instance the fragment was given,
                // e.g. "ok 7true".
                calls.add("ok " + id + (view == content));
            }

            public void onConfirmationDialogCancelClicked(int id, View view) {
                calls.add("cancel " + id + (view == content));
            }
        };
        Dialog d = show(new CustomDialogFragment(7, cb, content));
        // The supplied content view must be placed inside the dialog's own window.
        assertSame(d.getWindow().getDecorView(), content.getRootView());
        click(d, R.string.common_dialog_ok);
        // A new fragment is shown each time because the previous one was dismissed by its click.
        click(show(new CustomDialogFragment(7, cb, content)), R.string.common_dialog_cancel);
        d = show(new CustomDialogFragment(7, cb, content));
        // The back key counts as cancel, which accounts for the second "cancel 7true" expected
        // below.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(List.of("ok 7true", "cancel 7true", "cancel 7true"), calls);
    }

    @Test
    public void dontShowDialogReportsTheToggle() {
        DontShowNextTimeDialogCallback cb = new DontShowNextTimeDialogCallback() {
            public void onOkClicked(int id, boolean dontShow) {
                calls.add("ok " + id + " " + dontShow);
            }

            public void onCancelClicked(int id, boolean dontShow) {
                calls.add("cancel " + id + " " + dontShow);
            }
        };
        Dialog d = show(new DontShowNextTimeDialogFragment(3, cb, "Ask again?", false));
        TextView msg = d.findViewById(R.id.csd_msg_title);
        assertEquals("Ask again?", msg.getText().toString());
        // One click flips the initial false to true, and the ok callback must report true.
        d.findViewById(R.id.csd_dont_show_checkbox).performClick();
        click(d, R.string.common_dialog_ok);

        d = show(new DontShowNextTimeDialogFragment(3, cb, "Ask again?", true));
        View box = d.findViewById(R.id.csd_dont_show_checkbox);
        // Three clicks starting from true end at false, which shows that the box toggles rather
        // than just being set.
        box.performClick();
        box.performClick();
        box.performClick();
        click(d, R.string.common_dialog_cancel);
        assertEquals(List.of("ok 3 true", "cancel 3 false"), calls);
    }
}
