/* Replacement for the smarteist autoimageslider library (not served here): the ViewPager inside
 * a SliderView. */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SliderPager extends ViewPager {
    private boolean mFirstLayout;

    public SliderPager(Context context) {
        super(context);
    }

    public SliderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the next layout behave like a first one: the current page is put exactly in place,
     * without animation, and the page transition is reapplied.
     */
    public void setFirstLayout() {
        mFirstLayout = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mFirstLayout && getAdapter() != null && getAdapter().getCount() > 0) {
            mFirstLayout = false;
            int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int item = getCurrentItem();
            scrollTo(item * (clientWidth + getPageMargin()), 0);
            onPageScrolled(item, 0f, 0);
        }
    }
}
