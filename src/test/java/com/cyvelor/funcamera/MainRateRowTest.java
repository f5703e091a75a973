/*
 * Robolectric tests for the main screen's review-prompt row and its exit prompt. tapRateRow sets
 * the entry count to 5 with the prompt on, checks that the list holds four items with the rate row
 * at position 0, binds that row by hand, taps a view in it and checks that the row is gone.
 * rateRowButtons runs it for each of the three buttons and checks what each one saves;
 * backAsksBeforeExit checks that Back needs a confirmed dialog before the screen finishes.
 */
package com.cyvelor.funcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainRateRowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the main screen on entry 5 with the prompt on and taps one of the rate row's views. */
    private MainActivity tapRateRow(int viewId) {
        // Both settings are reset on every call, so each tap starts from the same state even
        // though one test calls this three times.
        FunCameraSettings.setEnterMainCount(app, 5);
        FunCameraSettings.setPromptReview(app, true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        MainButtonAdapter ad = (MainButtonAdapter) rv.getAdapter();
        assertTrue(ad.isPrompting());
        assertEquals(4, ad.getItemCount());
        // The holder is created and bound by hand because no layout pass has run.
        RecyclerView.ViewHolder vh = ad.createViewHolder(rv, ad.getItemViewType(0));
        ad.onBindViewHolder(vh, 0);
        vh.itemView.findViewById(viewId).performClick();
        assertFalse(ad.isPrompting());
        assertEquals(3, ad.getItemCount());
        return a;
    }

    @Test
    public void rateRowButtons() {
        MainActivity a = tapRateRow(R.id.tv_action);
        Intent store = shadowOf(a).getNextStartedActivity();
        // The action button opens the store page for this package through a market URI and turns
        // the prompt off.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(FunCameraSettings.getPromptReview(app));

        a = tapRateRow(R.id.tv_no_thanks);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(FunCameraSettings.getPromptReview(app));
        // No thanks leaves the count at 5; that is the baseline for the next case.
        assertEquals(5, FunCameraSettings.enterMainCount(app));

        a = tapRateRow(R.id.tv_maybe_later);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(FunCameraSettings.getPromptReview(app));
        // Maybe later keeps the prompt on and adds one to the count, 5 to 6, which the no-thanks
        // case shows is not done just by building the screen.
        assertEquals(6, FunCameraSettings.enterMainCount(app));
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back is sent through onKeyDown directly; it only opens a dialog and does not finish the
        // screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertFalse(a.isFinishing());
        View cancel = DialogActionExtKt.getActionButton(d, WhichButton.NEGATIVE);
        // Cancelling closes the dialog and keeps the screen open.
        cancel.performClick();
        assertFalse(a.isFinishing());

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(),
                WhichButton.POSITIVE).performClick();
        // Confirming the second dialog finishes the activity.
        assertTrue(a.isFinishing());
    }
}
