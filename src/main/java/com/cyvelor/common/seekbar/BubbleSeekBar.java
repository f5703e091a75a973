/*
 * A custom View slider whose value lives in mProgress and is kept within mMin..mMax by clamp.
 * Touch input goes through valueAt, which turns an x coordinate into a value, and then moveTo,
 * which stores the value and reports it. onDraw works the other way, placing the thumb with
 * thumbX. The track is inset by the dragging thumb radius at both ends, so the two mappings share
 * one span. Listeners get onProgressChanged for each change; a lift then reports
 * getProgressOnActionUp followed by getProgressOnFinally, while a cancel reports only
 * getProgressOnFinally.
 */
package com.cyvelor.common.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A horizontal slider over a float range. While the thumb is dragged a bubble above it shows the
 * value. The range is set with getConfigBuilder().min(..).max(..).build().
 */
public class BubbleSeekBar extends View {
    /**
     * progress is the rounded value from getProgress and progressFloat the exact value. fromUser
     * is false only when the change comes from setProgress.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /**
     * Collects a new range; build() applies it to the bar.
     */
    public class ConfigBuilder {
        float mMinValue;
        float mMaxValue;

        /**
         * getConfigBuilder seeds both fields with the current range, so a caller can change only
         * max and keep min.
         */
        ConfigBuilder(float min, float max) {
            mMinValue = min;
            mMaxValue = max;
        }

        public ConfigBuilder min(float min) {
            mMinValue = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            mMaxValue = max;
            return this;
        }

        /**
         * Nothing changes on the bar until this call.
         */
        public void build() {
            setRange(mMinValue, mMaxValue);
        }
    }

    /**
     * The bar uses the range 0..100 until a ConfigBuilder is built.
     */
    float mMin = 0f;
    float mMax = 100f;
    float mProgress = 0f;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while it is set, the thumb is drawn
     * larger and the bubble is shown.
     */
    boolean mDragging;
    OnProgressChangedListener mListener;

    final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF mBubbleRect = new RectF();
    float mThumbRadius;
    float mThumbRadiusDragging;
    float mBubbleHeight;
    float mBubblePadding;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are in dp scaled to pixels. For example, density 2 gives a thumb of 14 px, a
        // dragging thumb of 20 px and padding of 8 px.
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 7 * density;
        mThumbRadiusDragging = 10 * density;
        mBubblePadding = 4 * density;

        // The theme's accent colours the progress, thumb and bubble; the rest of the track is gray.
        TypedValue accent = new TypedValue();
        // The accent is used only when it resolves to a colour integer; otherwise a fixed colour
        // is used.
        int accentColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? accent.data : 0xff3f51b5;
        mTrackPaint.setColor(0xffbdbdbd);
        mTrackPaint.setStrokeWidth(2 * density);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(accentColor);
        mProgressPaint.setStrokeWidth(3 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The bubble is one line of text tall, with mBubblePadding added above and below.
        mBubbleHeight = fm.descent - fm.ascent + 2 * mBubblePadding;
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder(mMin, mMax);
    }

    /**
     * Sets the range and keeps the current value inside it.
     */
    void setRange(float min, float max) {
        mMin = min;
        mMax = max;
        mProgress = clamp(mProgress);
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    /**
     * Moves the thumb to the value, clamped to the range, and reports it with fromUser false.
     */
    public void setProgress(float progress) {
        mProgress = clamp(progress);
        invalidate();
        if (mListener != null)
            mListener.onProgressChanged(this, getProgress(), getProgressFloat(), false);
    }

    /**
     * The value rounded to the nearest whole number.
     */
    public int getProgress() {
        // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
        return Math.round(mProgress);
    }

    public float getProgressFloat() {
        return mProgress;
    }

    /**
     * When min is greater than max, every value clamps to min.
     */
    float clamp(float value) {
        return Math.max(mMin, Math.min(mMax, value));
    }

    /**
     * Insetting each end by the dragging radius keeps the enlarged thumb inside the view even at
     * the range limits.
     */
    float trackLeft() {
        return getPaddingLeft() + mThumbRadiusDragging;
    }

    float trackRight() {
        return getWidth() - getPaddingRight() - mThumbRadiusDragging;
    }

    float trackY() {
        // From top to bottom: the padding, the bubble, a gap of mBubblePadding, then the dragging
        // thumb's radius down to the track's centre line.
        return getPaddingTop() + mBubbleHeight + mBubblePadding + mThumbRadiusDragging;
    }

    /**
     * Maps an x coordinate on the track to a value in min..max.
     */
    float valueAt(float x) {
        // Example: trackLeft 20, trackRight 220 and x 70 give fraction 0.25; over a range of
        // 0..100 that is 25. Before layout the width is not positive, so the result is min.
        float width = trackRight() - trackLeft();
        float fraction = width > 0 ? (x - trackLeft()) / width : 0f;
        // Touches left or right of the track pin the value to min or max.
        fraction = Math.max(0f, Math.min(1f, fraction));
        return mMin + fraction * (mMax - mMin);
    }

    float thumbX() {
        // This is the inverse of valueAt; an empty range puts the thumb at the left end.
        float fraction = mMax > mMin ? (mProgress - mMin) / (mMax - mMin) : 0f;
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The minimum width is eight dragging radii. The height fits the bubble, the gap and the
        // full diameter of the dragging thumb.
        int minWidth = (int) (8 * mThumbRadiusDragging) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mBubbleHeight + mBubblePadding + 2 * mThumbRadiusDragging)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(minWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = trackY();
        float x = thumbX();
        // The full grey track is drawn first, and the accent progress line is drawn over it up to
        // the thumb.
        canvas.drawLine(trackLeft(), y, trackRight(), y, mTrackPaint);
        canvas.drawLine(trackLeft(), y, x, y, mProgressPaint);
        canvas.drawCircle(x, y, mDragging ? mThumbRadiusDragging : mThumbRadius, mProgressPaint);

        if (mDragging) {
            // The bubble sits above the thumb and shows the value with one decimal.
            String text = String.format(Locale.US, "%.1f", mProgress);
            // Half the text width plus two paddings on each side, centred on the thumb.
            float halfWidth = mTextPaint.measureText(text) / 2 + 2 * mBubblePadding;
            float top = getPaddingTop();
            mBubbleRect.set(x - halfWidth, top, x + halfWidth, top + mBubbleHeight);
            // A corner radius of half the height gives the bubble round ends.
            canvas.drawRoundRect(mBubbleRect, mBubbleHeight / 2, mBubbleHeight / 2, mProgressPaint);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // ascent is negative, so subtracting it puts the baseline one ascent below the top
            // padding inside the bubble.
            canvas.drawText(text, x, top + mBubblePadding - fm.ascent, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag away.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                mDragging = true;
                // A tap jumps the thumb straight to the touch point.
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                // The final position is stored before mDragging is cleared and before the
                // listeners read it.
                moveTo(event.getX());
                mDragging = false;
                invalidate();
                if (mListener != null) {
                    mListener.getProgressOnActionUp(this, getProgress(), getProgressFloat(), true);
                    mListener.getProgressOnFinally(this, getProgress(), getProgressFloat(), true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                invalidate();
                if (mListener != null)
                    mListener.getProgressOnFinally(this, getProgress(), getProgressFloat(), true);
                return true;
        }
        // Other actions, such as extra pointers, fall through to View's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * Sets the value under x and reports it as a user change when it differs from the current one.
     */
    void moveTo(float x) {
        float value = valueAt(x);
        // This redraws even when the value is unchanged, so the ACTION_DOWN that just set
        // mDragging still shows the bubble and the enlarged thumb.
        invalidate();
        // Comparing exactly means a finger held still causes no repeated onProgressChanged calls.
        if (value == mProgress)
            return;
        mProgress = value;
        if (mListener != null)
            mListener.onProgressChanged(this, getProgress(), getProgressFloat(), true);
    }
}
