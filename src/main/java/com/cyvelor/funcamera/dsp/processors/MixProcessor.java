package com.cyvelor.funcamera.dsp.processors;

import android.content.Context;

import com.cyvelor.funcamera.dsp.DSPSettings;

/**
 * Runs 16-bit mono frames at 44100 Hz through the voice effect and the pitch shift stored in
 * DSPSettings. The work is done by the native kernel in libfacemeshextra, which keeps the effect
 * and resampler state from one frame to the next. The pitch shift resamples: a shift of n
 * semitones makes each frame 2^(-n/12) times as long, so an octave up halves it.
 */
public class MixProcessor
{
    /**
     * The one rate the native kernel is created with; input at another rate is not converted.
     */
    private static final int SAMPLE_RATE = 44100;

    /**
     * Receives each processed frame. Only the first (int)(inputLength * ratio) samples of the
     * array are valid, and the array is reused for the next frame.
     */
    public interface Callback
    {
        void bufferReady(short[] samples, float ratio);
    }

    static {
        // Runs at class initialisation, before any native call. A missing library fails here with
        // UnsatisfiedLinkError.
        System.loadLibrary("facemeshextra");
    }

    private final Context mContext;
    private final Callback mCallback;
    /**
     * Read once. A later effect change needs a new processor, unlike the tone, which
     * updateSemitones re-reads.
     */
    private final int mEffect;
    private int mFrameSize;
    private float mRatio;
    private short[] mOutBuffer;
    /** Native kernel state; 0 after disposeProcessors. */
    private long mHandle;

    public MixProcessor(Context context, int frameSize, Callback callback)
    {
        // The application context keeps the processor from holding an activity alive.
        mContext = context.getApplicationContext();
        mCallback = callback;
        mFrameSize = frameSize;
        mEffect = DSPSettings.getEffect(mContext);
        mHandle = nativeCreate(SAMPLE_RATE);
        updateSemitones();
    }

    /**
     * Re-reads the tone from DSPSettings and applies it from the next frame on.
     */
    public void updateSemitones()
    {
        // Examples: tone 12 gives 0.5, tone -12 gives 2.0, and tone 0 gives 1.0.
        mRatio = (float) Math.pow(2.0, -DSPSettings.getTone(mContext) / 12.0);
        allocOutBuffer();
    }

    /**
     * Sets how many samples of each frame processFrame takes.
     */
    public void setFrameSize(int frameSize)
    {
        mFrameSize = frameSize;
        allocOutBuffer();
    }

    /**
     * Processes the first frameSize samples of the frame (all of it if it is shorter) and hands
     * the result to the callback.
     */
    public void processFrame(short[] frame)
    {
        if(mHandle == 0)
            return;
        // Samples past frameSize are dropped.
        int len = Math.min(frame.length, mFrameSize);
        nativeProcess(mHandle, frame, len, mEffect, mRatio, mOutBuffer);
        // The callback runs on the caller's thread before processFrame returns.
        mCallback.bufferReady(mOutBuffer, mRatio);
    }

    /**
     * Frees the native state; later frames are ignored.
     */
    public void disposeProcessors()
    {
        if(mHandle != 0)
        {
            nativeDestroy(mHandle);
            // Zeroing the handle makes a second call, and any later processFrame, do nothing.
            mHandle = 0;
        }
    }

    // room for a full frame at the current ratio
    private void allocOutBuffer()
    {
        // The +1 absorbs the truncation. Frame 1024 at ratio 0.5 needs 513 samples, at ratio 2.0
        // needs 2049. The buffer only grows.
        int size = (int) (mFrameSize * mRatio) + 1;
        if(mOutBuffer == null || mOutBuffer.length < size)
            mOutBuffer = new short[size];
    }

    private static native long nativeCreate(int sampleRate);

    private static native int nativeProcess(long handle, short[] in, int len, int effect, float ratio, short[] out);

    private static native void nativeDestroy(long handle);
}
