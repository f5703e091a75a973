/*
 * Shows a message with a toggleable "don't show next time" check image and two buttons, and
 * reports the button used, together with the check state, to a DontShowNextTimeDialogCallback
 * tagged with a dialog id. The constructors store the message, id, callback, optional labels and
 * initial check state. onCreateDialog inflates the layout, wires the toggle to the dontShow field
 * and builds the dialog through CustomDialog.Builder. The button and back handlers read dontShow
 * when they run, so they report the state as last toggled, not as first passed in.
 */
package com.cyvelor.common.customdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

public class DontShowNextTimeDialogFragment extends DialogFragment {
    int mOkId = R.string.common_dialog_ok;
    int mCancelId = R.string.common_dialog_cancel;
    String mMessage;
    DontShowNextTimeDialogCallback mCallback;
    int mDialogId;
    /**
     * Current check state, seeded from the constructor's checked flag and flipped by each tap on
     * the check image.
     */
    boolean dontShow;

    public DontShowNextTimeDialogFragment() {
    }

    public DontShowNextTimeDialogFragment(int dialogId,
                                          DontShowNextTimeDialogCallback callback, String message,
                                          boolean checked) {
        mMessage = message;
        mCallback = callback;
        mDialogId = dialogId;
        dontShow = checked;
    }

    public DontShowNextTimeDialogFragment(int dialogId,
                                          DontShowNextTimeDialogCallback callback, String message,
                                          int okId, int cancelId, boolean checked){
        mMessage = message;
        mCallback = callback;
        mDialogId = dialogId;
        mOkId = okId;
        mCancelId = cancelId;
        dontShow = checked;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent; the view is then handed to the builder as the dialog content.
        View v = inflater.inflate(R.layout.csd_dont_show_dlg, null);
        final AppCompatImageView checkBox = v.findViewById(R.id.csd_dont_show_checkbox);
        // The image must match dontShow before any tap, because the listener only flips the
        // current value. For example, checked=true starts as a ticked box, and one tap shows the
        // blank box and sets dontShow to false.
        if(dontShow)
            checkBox.setImageResource(R.drawable.csd_ic_check_box);
        else
            checkBox.setImageResource(R.drawable.csd_ic_check_box_blank);
        checkBox.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dontShow = !dontShow;
                if(dontShow)
                    checkBox.setImageResource(R.drawable.csd_ic_check_box);
                else
                    checkBox.setImageResource(R.drawable.csd_ic_check_box_blank);
            }
        });

        TextView tv = v.findViewById(R.id.csd_msg_title);
        tv.setText(mMessage);

        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setContentView(v).setEmphasizeType(CustomDialog.EMPHASIZE_END);
        // Unlike CustomDialogFragment, OK sits on the emphasized end side and cancel on the start
        // side; -1 for either id drops that button.
        if (mOkId != -1) {
            builder.setEndButton(mOkId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mCallback != null)
                        mCallback.onOkClicked(mDialogId, dontShow);
                }
            });
        }
        if (mCancelId != -1) {
            builder.setStartButton(mCancelId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mCallback != null)
                        mCallback.onCancelClicked(mDialogId, dontShow);
                }
            });
        }
        Dialog dlg = builder.create();
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back counts as cancel only on key-down, so one press (down then up) calls
                // onCancelClicked once. Returning true for every key, back or not, consumes all
                // key events before the dialog's own handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mCallback != null)
                        mCallback.onCancelClicked(mDialogId, dontShow);
                    dialog.dismiss();
                }
                return true;
            }
        });
        // Outside touches do not close the dialog, so the user leaves through a button or back,
        // and each path passes on the current check state.
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }
}
