package com.cyvelor.common.customdialog;

import android.view.View;

/**
 * Answers of a CustomDialogFragment: id is the dialog id given to the fragment and view the
 * content view it showed.
 */
public interface ConfirmationDialogCallback {
    /**
     * Called from the OK button; id lets one callback tell several dialogs apart.
     */
    void onConfirmationDialogOkClicked(int id, View view);

    void onConfirmationDialogCancelClicked(int id, View view);
}
