package com.cyvelor.funcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that draws its image clipped to a rounded rectangle the size of the view.
 */
public class ShapedImageView extends AppCompatImageView {
    private final Path mClipPath = new Path();
    private float mCornerRadius;

    public ShapedImageView(Context context) {
        super(context);
        init(context);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Corner radius in pixels, read once when the view is made.
        mCornerRadius = context.getResources().getDimension(R.dimen.shaped_image_corner_radius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shape follows the view's size, so it is rebuilt whenever that changes.
        mClipPath.reset();
        mClipPath.addRoundRect(new RectF(0, 0, w, h), mCornerRadius, mCornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is set before super draws the image. Restoring the count keeps it from reaching
        // later drawing on this canvas.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
