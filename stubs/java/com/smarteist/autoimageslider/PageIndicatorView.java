/* Replacement for the smarteist autoimageslider library (not served here): the row of dots under
 * a SliderView's pages, one per page, the current one opaque. */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

class PageIndicatorView extends View {
    private static final int DOT_SIZE_DP = 6;
    private static final int DOT_GAP_DP = 6;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mDotSize;
    private final int mDotGap;
    private int mCount;
    private int mSelection;

    PageIndicatorView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mDotSize = Math.round(DOT_SIZE_DP * density);
        mDotGap = Math.round(DOT_GAP_DP * density);
        setPadding(mDotGap, mDotGap, mDotGap, mDotGap);
    }

    void setCount(int count) {
        if (mCount != count) {
            mCount = count;
            requestLayout();
            invalidate();
        }
    }

    void setSelection(int selection) {
        if (mSelection != selection) {
            mSelection = selection;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dotsWidth = mCount > 0 ? mCount * mDotSize + (mCount - 1) * mDotGap : 0;
        setMeasuredDimension(
                resolveSize(getPaddingLeft() + dotsWidth + getPaddingRight(), widthMeasureSpec),
                resolveSize(getPaddingTop() + mDotSize + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = mDotSize / 2f;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelection ? Color.WHITE : Color.argb(128, 255, 255, 255));
            float cx = getPaddingLeft() + i * (mDotSize + mDotGap) + radius;
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }
}
