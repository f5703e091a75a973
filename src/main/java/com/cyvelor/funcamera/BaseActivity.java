/*
 * Adds one shared progress dialog and a short message helper on top of LanguageActivity. The
 * showLoading overloads create the dialog only when none exists and otherwise just replace its
 * message through updateLoading, so repeated calls never stack dialogs. hideLoading dismisses it
 * and clears the field so the next showLoading builds a new one. showSnackbar prefers a Snackbar
 * on the content view and falls back to a Toast.
 */
package com.cyvelor.funcamera;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.cyvelor.common.LanguageActivity;
import com.google.android.material.snackbar.Snackbar;

public abstract class BaseActivity extends LanguageActivity
{
    protected ProgressDialog mProgressDialog;

    protected void showLoading(int stringId)
    {
        showLoading(getResources().getString(stringId));
    }

    protected void showLoading(int stringId, DialogInterface.OnCancelListener listener)
    {
        showLoading(getResources().getString(stringId), listener);
    }

    protected void showLoading(String message)
    {
        if(mProgressDialog != null)
        {
            updateLoading(message);
            return;
        }
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // This variant cannot be dismissed by back or an outside touch; only hideLoading removes
        // it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    protected void showLoading(String message, DialogInterface.OnCancelListener listener)
    {
        // When a dialog already exists the listener is not attached; only the message changes.
        if(mProgressDialog != null)
        {
            updateLoading(message);
            return;
        }
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // This variant stays cancelable by default, so cancelling calls the listener;
        // mProgressDialog still holds the dialog until hideLoading runs.
        mProgressDialog.setOnCancelListener(listener);
        mProgressDialog.show();
    }

    protected void updateLoading(String msg)
    {
        if(mProgressDialog != null)
        {
            try
            {
                // Any error from setMessage is ignored.
                mProgressDialog.setMessage(msg);
            }
            catch(Throwable e)
            {
            }
        }
    }

    protected void hideLoading()
    {
        if(mProgressDialog != null)
        {
            try
            {
                mProgressDialog.dismiss();
            }
            catch(Throwable e)
            {
            }
            // Cleared even if dismiss throws, so a later showLoading starts fresh.
            mProgressDialog = null;
        }
    }

    protected void showSnackbar(String str)
    {
        View parent = findViewById(android.R.id.content);
        if(parent != null)
        {
            Snackbar.make(parent, str, Snackbar.LENGTH_SHORT).show();
        }
        else
        {
            // Used when the activity has no content view to anchor a Snackbar.
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showSnackbar(int stringId)
    {
        showSnackbar(getResources().getString(stringId));
    }
}
