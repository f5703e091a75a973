/*
 * Builds a confirmation dialog around a caller-supplied content view and reports the outcome to a
 * ConfirmationDialogCallback, tagged with a dialog id. The constructors store the id, callback,
 * view and optional button labels, and onCreateDialog later reads them to assemble the dialog
 * through CustomDialog.Builder. Both OK and cancel pass back the same id and view, so one callback
 * can serve several dialogs and tell them apart.
 */
package com.cyvelor.common.customdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public class CustomDialogFragment extends DialogFragment {
    /**
     * String resource ids for the two button labels; -1 in either one leaves that button out of
     * the dialog.
     */
    int mOkId = R.string.common_dialog_ok;
    int mCancelId = R.string.common_dialog_cancel;
    View mView; // any view
    ConfirmationDialogCallback mCallback;
    int mDialogId;

    /**
     * The no-argument constructor leaves the view and callback null, so clicks then reach no
     * callback.
     */
    public CustomDialogFragment() {
    }

    public CustomDialogFragment(int dialogId, ConfirmationDialogCallback callback, View view) {
        mView = view;
        mCallback = callback;
        mDialogId = dialogId;
    }

    public CustomDialogFragment(int dialogId, ConfirmationDialogCallback callback, View view,
                               int okId, int cancelId){
        mView = view;
        mCallback = callback;
        mDialogId = dialogId;
        mOkId = okId;
        mCancelId = cancelId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setContentView(mView).setEmphasizeType(CustomDialog.EMPHASIZE_END);
        // OK goes on the start side and cancel on the end side, which EMPHASIZE_END highlights.
        if (mOkId != -1) {
            builder.setStartButton(mOkId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mCallback != null)
                        mCallback.onConfirmationDialogOkClicked(mDialogId, mView);
                }
            });
        }
        if (mCancelId != -1) {
            builder.setEndButton(mCancelId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mCallback != null)
                        mCallback.onConfirmationDialogCancelClicked(mDialogId, mView);
                }
            });
        }
        Dialog dlg = builder.create();
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back counts as cancel: the callback hears about it and the dialog is dismissed.
                // Returning true consumes the key, so the dialog's default back handling does not
                // also run.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mCallback != null)
                        mCallback.onConfirmationDialogCancelClicked(mDialogId, mView);
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Outside touches do not close the dialog, so the user leaves through a button or back,
        // both of which report to the callback.
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }
}
