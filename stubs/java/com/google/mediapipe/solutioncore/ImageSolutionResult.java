/* Stand-in for MediaPipe's ImageSolutionResult (not served here): the base of a solution's result
 * on one input image, carrying the input (a Bitmap, and for a TextureFrame input that frame) and
 * its timestamp. */
package com.google.mediapipe.solutioncore;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.mediapipe.framework.TextureFrame;

public class ImageSolutionResult {
    protected final long timestamp;
    protected final Bitmap inputBitmap;
    private TextureFrame mInputTextureFrame;

    /**
     * @param timestamp the timestamp the input was sent with
     * @param inputBitmap the image the result was computed from
     * @param inputTextureFrame the frame the input came in, or null for a Bitmap input
     */
    protected ImageSolutionResult(long timestamp, @Nullable Bitmap inputBitmap,
                                  @Nullable TextureFrame inputTextureFrame) {
        this.timestamp = timestamp;
        this.inputBitmap = inputBitmap;
        mInputTextureFrame = inputTextureFrame;
    }

    public long timestamp() {
        return timestamp;
    }

    /** The image the result was computed from. */
    @Nullable
    public Bitmap inputBitmap() {
        return inputBitmap;
    }

    /**
     * The frame the input came in, or null for a Bitmap input or once the cached frames are
     * released. It stays cached in the result until releaseCachedTextureFrames.
     */
    @Nullable
    public synchronized TextureFrame acquireInputTextureFrame() {
        return mInputTextureFrame;
    }

    /** Releases the input frame cached in this result; later calls do nothing. */
    public synchronized void releaseCachedTextureFrames() {
        if (mInputTextureFrame != null) {
            mInputTextureFrame.release();
            mInputTextureFrame = null;
        }
    }
}
