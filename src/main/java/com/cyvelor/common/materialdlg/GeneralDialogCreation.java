package com.cyvelor.common.materialdlg;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import com.cyvelor.common.LocaleHelper;
import com.cyvelor.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Material dialogs shared by the screens. Callbacks are Kotlin functions, so Java callers return
 * Unit.INSTANCE (or null) from them.
 */
public class GeneralDialogCreation {
    /**
     * Asks whether to leave the app; onExit runs on the confirm button, cancel only closes.
     */
    public static void showExitAppWallDialog(Activity activity, Function1<MaterialDialog, Unit> onExit) {
        // onExit receives the dialog; returning Unit.INSTANCE or null both work from Java.
        new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR())
                .message(R.string.common_exit_app_message, null, null)
                .positiveButton(R.string.common_exit_confirm, null, onExit)
                .negativeButton(R.string.common_dialog_cancel, null, null)
                .show();
    }

    /**
     * A message with up to two buttons. A button id of -1 leaves that button out; a null
     * callback lets its button just close the dialog.
     */
    public static void showBasicDialog(Activity activity, int messageRes, int positiveRes, int negativeRes,
                                       Function1<MaterialDialog, Unit> onPositive,
                                       Function1<MaterialDialog, Unit> onNegative) {
        // The message is set first; each button is added only when its id is not -1.
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR())
                .message(messageRes, null, null);
        if (positiveRes != -1)
            dialog.positiveButton(positiveRes, null, onPositive);
        if (negativeRes != -1)
            dialog.negativeButton(negativeRes, null, onNegative);
        dialog.show();
    }

    /**
     * Lists the languages the app has strings for, each in its own language, with the current one
     * checked. A pick is stored through LocaleHelper and the screen is recreated to show it.
     */
    public static void showLanguageChangingDialog(Activity activity) {
        // Each entry must be a language code that Locale understands, e.g. "fr", which is shown as
        // "Français".
        String[] codes = activity.getResources().getStringArray(R.array.common_language_codes);
        String current = LocaleHelper.getLanguage(activity);
        List<CharSequence> names = new ArrayList<>();
        // When the current language is not in the list, selected stays -1 and no item is checked.
        int selected = -1;
        for (int i = 0; i < codes.length; i++) {
            Locale locale = new Locale(codes[i]);
            String name = locale.getDisplayLanguage(locale);
            // The first letter is capitalised with the language's own rules, because many
            // languages name themselves in lower case, e.g. "français".
            names.add(name.substring(0, 1).toUpperCase(locale) + name.substring(1));
            if (codes[i].equals(current))
                selected = i;
        }

        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.change_language, null);
        // waitForPositiveButton is false, so a tap picks at once and closes the list; -1 keeps the
        // default colours.
        DialogSingleChoiceExtKt.listItemsSingleChoice(dialog, null, names, null, selected, false, -1, -1,
                (materialDialog, index, text) -> {
                    // Picking the language already in use changes nothing and skips a needless
                    // recreate.
                    if (!codes[index].equals(current)) {
                        // The returned context is not used; the new language takes effect when the
                        // recreated screen attaches its base context through LocaleHelper.
                        LocaleHelper.setLocale(activity, codes[index]);
                        activity.recreate();
                    }
                    return Unit.INSTANCE;
                });
        dialog.show();
    }
}
