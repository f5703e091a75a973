/* Replacement for the smarteist autoimageslider library (not served here): a swipeable pager over
 * a SliderViewAdapter's pages, with a page indicator at the bottom. Usable from XML. With the
 * infinite adapter on, the pages repeat in both directions; positions given and returned are
 * always the adapter's. */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * No auto-cycling here, unlike the library's SliderView, which can turn pages on a timer.
 */
public class SliderView extends FrameLayout {
    /** How many times the pages repeat when the infinite adapter is on. */
    private static final int INFINITE_REPEATS = 1000;

    private final SliderPager mSliderPager;
    private final PageIndicatorView mPagerIndicator;
    private SliderViewAdapter<?> mSliderAdapter;
    private BridgeAdapter mPagerAdapter;
    private boolean mInfiniteAdapterEnabled;
    private OnSliderPageListener mPageListener;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mPagerAdapter != null) {
                mPagerAdapter.notifyDataSetChanged();
            }
            updateIndicator();
        }
    };

    /** Told the adapter position of the page that became current. */
    public interface OnSliderPageListener {
        void onSliderPageChanged(int position);
    }

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSliderPager = new SliderPager(context);
        mSliderPager.setId(View.generateViewId());
        addView(mSliderPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPagerIndicator = new PageIndicatorView(context);
        addView(mPagerIndicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mSliderPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int adapterPosition = toAdapterPosition(position);
                mPagerIndicator.setSelection(adapterPosition);
                if (mPageListener != null) {
                    mPageListener.onSliderPageChanged(adapterPosition);
                }
            }
        });
    }

    public void setSliderAdapter(@NonNull SliderViewAdapter<?> sliderAdapter) {
        if (mSliderAdapter != null) {
            mSliderAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mSliderAdapter = sliderAdapter;
        sliderAdapter.registerDataSetObserver(mDataSetObserver);
        mPagerAdapter = new BridgeAdapter();
        mSliderPager.setAdapter(mPagerAdapter);
        updateIndicator();
        setCurrentPagePosition(0);
    }

    /** Turns repeating pages on or off, staying on the same adapter position. */
    public void setInfiniteAdapterEnabled(boolean enabled) {
        if (mInfiniteAdapterEnabled == enabled) {
            return;
        }
        int position = getCurrentPagePosition();
        mInfiniteAdapterEnabled = enabled;
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
            setCurrentPagePosition(position);
        }
    }

    /** Shows the page of the adapter position, without animation. */
    public void setCurrentPagePosition(int position) {
        int count = adapterCount();
        if (count == 0) {
            return;
        }
        position = Math.max(0, Math.min(count - 1, position));
        // With repeating pages, the middle repeat leaves room to swipe both ways.
        int pagerPosition = isRepeating() ? INFINITE_REPEATS / 2 * count + position : position;
        mSliderPager.setCurrentItem(pagerPosition, false);
        mPagerIndicator.setSelection(position);
    }

    /** The adapter position of the current page (0 with no pages). */
    public int getCurrentPagePosition() {
        return toAdapterPosition(mSliderPager.getCurrentItem());
    }

    public void setCurrentPageListener(OnSliderPageListener listener) {
        mPageListener = listener;
    }

    public void setSliderTransformAnimation(@NonNull SliderAnimations animation) {
        mSliderPager.setPageTransformer(false, animation.createTransformer());
    }

    public SliderPager getSliderPager() {
        return mSliderPager;
    }

    public View getPagerIndicator() {
        return mPagerIndicator;
    }

    private int adapterCount() {
        return mSliderAdapter != null ? mSliderAdapter.getCount() : 0;
    }

    private boolean isRepeating() {
        return mInfiniteAdapterEnabled && adapterCount() > 1;
    }

    private int toAdapterPosition(int pagerPosition) {
        int count = adapterCount();
        return count > 0 ? pagerPosition % count : 0;
    }

    private void updateIndicator() {
        mPagerIndicator.setCount(adapterCount());
        mPagerIndicator.setSelection(getCurrentPagePosition());
    }

    /** A page the pager holds: its holder and its pager position. */
    private static final class Page {
        final SliderViewAdapter.ViewHolder holder;
        final int pagerPosition;

        Page(SliderViewAdapter.ViewHolder holder, int pagerPosition) {
            this.holder = holder;
            this.pagerPosition = pagerPosition;
        }
    }

    /** Serves the SliderViewAdapter's pages to the ViewPager. */
    private final class BridgeAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int count = adapterCount();
            return isRepeating() ? count * INFINITE_REPEATS : count;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            SliderViewAdapter.ViewHolder holder = mSliderAdapter.onCreateViewHolder(container);
            bind(holder, toAdapterPosition(position));
            container.addView(holder.itemView);
            return new Page(holder, position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(((Page) object).holder.itemView);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return ((Page) object).holder.itemView == view;
        }

        /** After a data change a page still in range is rebound in place; others are dropped. */
        @Override
        public int getItemPosition(@NonNull Object object) {
            Page page = (Page) object;
            if (page.pagerPosition < getCount()) {
                bind(page.holder, toAdapterPosition(page.pagerPosition));
                return POSITION_UNCHANGED;
            }
            return POSITION_NONE;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private void bind(SliderViewAdapter.ViewHolder holder, int adapterPosition) {
            ((SliderViewAdapter) mSliderAdapter).onBindViewHolder(holder, adapterPosition);
        }
    }
}
