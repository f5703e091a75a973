/* Stand-in for MediaPipe's TextureFrame (not served here): a camera or solution frame. GL does
 * not run here, so the frame's "texture" is a name handed out by its producer, and the frame
 * carries the Bitmap its pixels are in (so the FaceMesh stand-in can analyse it). */
package com.google.mediapipe.framework;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * MediaPipe's TextureFrame is an interface; this stub is a class any caller can build.
 */
public class TextureFrame {
    private final int mTextureName;
    private final int mWidth;
    private final int mHeight;
    private final long mTimestamp;
    private volatile Bitmap mBitmap;

    /**
     * @param textureName non-zero name of the texture holding the frame
     * @param bitmap the frame's pixels; width and height are taken from it
     * @param timestamp the frame's time in microseconds
     */
    public TextureFrame(int textureName, @NonNull Bitmap bitmap, long timestamp) {
        mTextureName = textureName;
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        mTimestamp = timestamp;
        mBitmap = bitmap;
    }

    public int getTextureName() {
        return mTextureName;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    /** Stand-in only: the frame's pixels, or null once the frame has been released. */
    @Nullable
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** Gives the frame back: it drops its pixels. Releasing twice does nothing more. */
    public void release() {
        mBitmap = null;
    }
}
