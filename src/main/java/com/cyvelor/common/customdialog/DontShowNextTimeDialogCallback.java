package com.cyvelor.common.customdialog;

/**
 * Answers of a DontShowNextTimeDialogFragment with the state of its "don't show next time"
 * toggle.
 */
public interface DontShowNextTimeDialogCallback {
    /**
     * dontShow is the state of the toggle when the button was pressed.
     */
    void onOkClicked(int id, boolean dontShow);

    void onCancelClicked(int id, boolean dontShow);
}
