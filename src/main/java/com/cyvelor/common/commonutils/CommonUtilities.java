package com.cyvelor.common.commonutils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvelor.common.R;

import kotlin.Unit;

/**
 * Version checks, unit conversion and the app-level actions of the options screen: feedback,
 * share, rating and about.
 */
public class CommonUtilities {
    /**
     * The market scheme opens the store app; the web URL is both the fallback and the link that is
     * shared.
     */
    private static final String MARKET_URL = "market://details?id=";
    private static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    public interface RateMaterialCallback {
        void okPressed();

        void cancelPressed();
    }

    /**
     * Each version check is inclusive: true on the named release as well as on later ones.
     */
    public static boolean isAboveL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAboveN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAboveQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Converts dp to whole pixels for the given resources' density, rounding to the nearest pixel.
     */
    public static int dpToPx(float dp, Resources resources) {
        // Example: 16 dp at density 2.75 is 44 px; 1 dp at density 1.5 is 1.5, which rounds up to
        // 2 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics()));
    }

    static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The versionName of the installed package, or an empty string if the package info cannot be
     * read.
     */
    static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a versionName gives an empty string, which keeps "null" out of the
            // feedback subject.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Opens an email to the given address whose subject names this app and its version.
     */
    public static void feedbackMaterial(Activity activity, String email) {
        // SENDTO with a mailto Uri limits the handlers to email apps; EXTRA_EMAIL repeats the
        // address for apps that read only the extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.common_feedback_subject,
                getAppName(activity), getVersionName(activity)));
        // Without an email app the user gets a toast instead of a crash.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.common_no_email_app, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares the app's store link as plain text through the system chooser.
     */
    public static void doShare(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getAppName(activity));
        intent.putExtra(Intent.EXTRA_TEXT, STORE_WEB_URL + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.common_share)));
    }

    /**
     * Asks for a 5-star rating; OK reaches callback.okPressed() and cancel callback.cancelPressed().
     */
    public static void ratePromptMaterial(Activity activity, RateMaterialCallback callback) {
        // The button callbacks are Kotlin functions, so each one returns Unit.INSTANCE.
        new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.common_dialog_rate_us, null)
                .message(R.string.common_rate_prompt_message, null, null)
                .positiveButton(R.string.common_dialog_ok, null, dialog -> {
                    callback.okPressed();
                    return Unit.INSTANCE;
                })
                .negativeButton(R.string.common_dialog_cancel, null, dialog -> {
                    callback.cancelPressed();
                    return Unit.INSTANCE;
                })
                .show();
    }

    /**
     * Opens this app's page in the store app, or its web page when no app handles market links.
     */
    public static void openAppRating(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + packageName));
        // A context that is not an activity has no task to start the page in.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent is reused with the web URL, so the NEW_TASK flag set above still
            // applies.
            intent.setData(Uri.parse(STORE_WEB_URL + packageName));
            context.startActivity(intent);
        }
    }

    /**
     * Shows the app name with its version, the author and the contact email.
     */
    public static void aboutMaterial(Activity activity, String author, String email) {
        // Version, author and email each take one line of the message.
        String message = activity.getString(R.string.common_about_version, getVersionName(activity))
                + "\n" + activity.getString(R.string.common_about_author, author)
                + "\n" + activity.getString(R.string.common_about_email, email);
        new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(null, getAppName(activity))
                .message(null, message, null)
                .positiveButton(R.string.common_dialog_ok, null, null)
                .show();
    }
}
