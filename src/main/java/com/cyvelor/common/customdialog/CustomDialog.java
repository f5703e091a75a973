package com.cyvelor.common.customdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog holding any content view above a row of up to two buttons (start and end). Each button
 * calls its listener and then closes the dialog.
 */
public class CustomDialog extends AppCompatDialog {
    // setEmphasizeType values: which button is drawn emphasised.
    static final int EMPHASIZE_START = 1;
    /**
     * Any value other than these two leaves both buttons styled alike.
     */
    static final int EMPHASIZE_END = 2;

    public CustomDialog(Context context) {
        super(context);
        // The title feature has to be dropped before any content is set, which is why it happens
        // here and not in create().
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        Context mContext;
        View mContentView;
        int mEmphasizeType;
        /**
         * -1 marks a button that was never set; create() leaves it out.
         */
        int mStartTextId = -1;
        DialogInterface.OnClickListener mStartListener;
        int mEndTextId = -1;
        DialogInterface.OnClickListener mEndListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        /**
         * 1 emphasises the start button, 2 the end button; any other value draws both alike.
         */
        public Builder setEmphasizeType(int type) {
            mEmphasizeType = type;
            return this;
        }

        public Builder setStartButton(int textId, DialogInterface.OnClickListener listener) {
            mStartTextId = textId;
            mStartListener = listener;
            return this;
        }

        public Builder setEndButton(int textId, DialogInterface.OnClickListener listener) {
            mEndTextId = textId;
            mEndListener = listener;
            return this;
        }

        /**
         * Builds the dialog. The end button reports DialogInterface.BUTTON_POSITIVE and the start
         * button BUTTON_NEGATIVE, as in platform dialogs where the confirming action sits at the
         * end.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(mContext);
            // The cast truncates: 8 dp at density 2.75 is 22 px, and at density 1.33 it is 10.64,
            // giving 10 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    mContext.getResources().getDisplayMetrics());

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            // With no content view, the dialog shows only its buttons.
            if (mContentView != null) {
                // A view shown before (e.g. by a recreated fragment) must leave its old parent.
                if (mContentView.getParent() instanceof ViewGroup)
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                root.addView(mContentView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            // The start button is added first, so it sits before the end button; gravity END
            // pushes the pair to the trailing edge.
            if (mStartTextId != -1)
                buttons.addView(makeButton(dialog, mStartTextId, mStartListener,
                        DialogInterface.BUTTON_NEGATIVE, mEmphasizeType == EMPHASIZE_START));
            if (mEndTextId != -1)
                buttons.addView(makeButton(dialog, mEndTextId, mEndListener,
                        DialogInterface.BUTTON_POSITIVE, mEmphasizeType == EMPHASIZE_END));
            // With neither button set, the row is left out and adds no empty height.
            if (buttons.getChildCount() > 0)
                root.addView(buttons, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(root);
            return dialog;
        }

        Button makeButton(CustomDialog dialog, int textId, DialogInterface.OnClickListener listener,
                          int which, boolean emphasized) {
            // buttonBarButtonStyle gives the flat look of platform dialog buttons.
            Button button = new Button(mContext, null, android.R.attr.buttonBarButtonStyle);
            button.setText(textId);
            // The emphasised button is bold in the theme's accent colour.
            if (emphasized) {
                TypedValue accent = new TypedValue();
                // Only a plain colour value is used; an accent that resolves to anything else
                // keeps the style's text colour.
                if (mContext.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                        && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT
                        && accent.type <= TypedValue.TYPE_LAST_COLOR_INT)
                    button.setTextColor(accent.data);
                button.setTypeface(button.getTypeface(), Typeface.BOLD);
            }
            // The listener runs before dismiss, so it can still read the content view while the
            // dialog is showing.
            button.setOnClickListener(v -> {
                if (listener != null)
                    listener.onClick(dialog, which);
                dialog.dismiss();
            });
            return button;
        }
    }
}
