/*
 * Robolectric tests of the options screen. `open` builds and resumes the activity, then drains the
 * main looper. `row` binds one adapter position into a fresh view holder, `text` flattens a view
 * tree into its texts, and `clickRow` clicks a row and returns the newest dialog. The first test
 * checks every row label, then clicks each row and checks the intent or dialog it produces.
 * Because the acceleration row exists only when `MainActivity.defaultGpuAcc()` is true, positions
 * shift by `p`. The language pick comes last, after the other rows' strings were checked in the
 * starting language.
 */
package com.cyvelor.funcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * `setup()` runs create, start and resume; idling the main looper then runs the work those
     * steps posted.
     */
    private static OptionsActivity open() {
        OptionsActivity a = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Binds row pos through the screen's own adapter. */
    private static View row(OptionsActivity a, int pos) {
        // The holder is created and bound by hand and is never attached to the RecyclerView, so a
        // row can be read and clicked without any layout pass.
        RecyclerView rv = a.findViewById(R.id.options_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        RecyclerView.ViewHolder vh = ad.createViewHolder(rv, ad.getItemViewType(pos));
        ad.onBindViewHolder(vh, pos);
        return vh.itemView;
    }

    /**
     * Depth-first walk: a TextView gives its text plus a newline, a group joins its children's
     * results in order, and any other view gives "". For example, a row holding one label "About"
     * yields "About\n".
     */
    private static String text(View v) {
        if (v instanceof TextView)
            return ((TextView) v).getText().toString() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static MaterialDialog clickRow(OptionsActivity a, int pos) {
        row(a, pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes the clicked row opened a Material dialog; any other latest dialog fails
        // here with a ClassCastException.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void optionRowsShowTheirLabelsAndRunTheirActions() throws Exception {
        OptionsActivity a = open();
        // When true, row 0 is acceleration and reads label, colon, then the on or off string for
        // the current setting.
        boolean acc = MainActivity.defaultGpuAcc();
        List<String> expected = new ArrayList<>();
        if (acc)
            expected.add(a.getString(R.string.hardware_acceleration) + ":" + a.getString(
                    FunCameraSettings.gpuAccelerated(a) ? R.string.flash_on : R.string.flash_off));
        for (int id : new int[]{R.string.change_language, R.string.common_feedback, R.string.common_dialog_rate_us,
                R.string.common_share, R.string.privacy_policy, R.string.common_about})
            expected.add(a.getString(id));
        RecyclerView rv = a.findViewById(R.id.options_list);
        // The count must match exactly: seven rows with the acceleration row, six without.
        assertEquals(expected.size(), rv.getAdapter().getItemCount());
        for (int i = 0; i < expected.size(); i++)
            assertEquals(expected.get(i) + "\n", text(row(a, i)));

        // Offset for the remaining rows: with acceleration the language row is 1 and feedback is
        // 2; without it they are 0 and 1.
        int p = acc ? 1 : 0;
        if (acc) {
            row(a, 0).performClick();
            // Item 1 of the acceleration list turns it off; rebinding row 0 must then show the off
            // string.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            assertFalse(FunCameraSettings.gpuAccelerated(a));
            assertTrue(text(row(a, 0)).endsWith(":" + a.getString(R.string.flash_off) + "\n"));
        }

        row(a, p + 1).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());

        // The rate row opens a dialog, and its positive button starts a market details link for
        // this package.
        MaterialDialog rate = clickRow(a, p + 2);
        DialogActionExtKt.getActionButton(rate, WhichButton.POSITIVE).performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(a).getNextStartedActivity().getDataString());

        // Share starts a chooser wrapping a send intent whose text is the store page of this
        // package.
        row(a, p + 3).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));

        row(a, p + 4).performClick();
        assertEquals(a.getPrivacyPolicyUrl(), shadowOf(a).getNextStartedActivity().getDataString());

        MaterialDialog about = clickRow(a, p + 5);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertTrue(text(about.getView()).contains(version));
        // Closed so the language dialog opened next is the one `clickRow` returns.
        about.dismiss();

        // Spanish is picked from the language list; the screen and the next one show in it.
        String english = app.getString(R.string.change_language);
        MaterialDialog lang = clickRow(a, p);
        RecyclerView list = DialogListExtKt.getRecyclerView(lang);
        // Entry 1 of the dialog's list is expected to be Spanish; its holder exists because
        // `clickRow` idled the looper after the dialog opened.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh screen shows that the chosen locale applies to screens opened afterwards, not
        // only to the current one.
        OptionsActivity next = open();
        assertEquals("es", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertNotEquals(english, next.getString(R.string.change_language));
        assertEquals(next.getString(R.string.change_language) + "\n", text(row(next, p)));
    }

    @Test
    public void accelerationIndexZeroTurnsItOn() {
        OptionsActivity a = open();
        // Starting from off makes the switch to on observable.
        FunCameraSettings.setGpuAccelerated(a, false);
        a.showAccelerationOptionsDlg();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Devices whose default is off confirm first.
        if (!MainActivity.defaultGpuAcc())
            DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(),
                    WhichButton.POSITIVE).performClick();
        assertTrue(FunCameraSettings.gpuAccelerated(a));
    }
}
