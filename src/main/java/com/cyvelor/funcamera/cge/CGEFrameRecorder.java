package com.cyvelor.funcamera.cge;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import com.cyvelor.funcamera.AudioSettingActivity;
import com.cyvelor.funcamera.FunCameraApplication;
import com.cyvelor.funcamera._MyLog;
import com.cyvelor.funcamera.camera.Utils;
import com.cyvelor.funcamera.dsp.processors.MixProcessor;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The camera renderer's frame pipeline and video recorder. Each camera frame is drawn into the
 * image handler's target (setAsTarget), the filters run on it (runProc) and render draws the
 * result to the screen and, while recording, into the H.264 encoder's input surface through an
 * EGL window surface of the same GL context. The microphone is read on its own thread, changed by
 * the chosen voice effect (MixProcessor) and encoded as AAC; MediaMuxer writes both into an .mp4
 * in the saved-files folder. startRecord, stopRecord and isRecording may be called from any
 * thread; every other method runs on the GL thread.
 */
public class CGEFrameRecorder {
    static final String VIDEO_MIME = "video/avc";
    static final String AUDIO_MIME = "audio/mp4a-latm";
    /**
     * Mono 16-bit audio at this rate; audio timestamps are derived from the sample count at it.
     */
    static final int SAMPLE_RATE = 44100;
    /**
     * Only a hint for the encoder. Frame times come from the clock in encodeVideoFrame.
     */
    static final int FRAME_RATE = 30;
    // How long one wait for an encoder buffer lasts, in microseconds.
    static final long TIMEOUT_US = 10000;

    protected CGEImageHandlerAndroid mImageHandler;
    /**
     * Size of the next recording; startEncoders copies it into mEncodeWidth and mEncodeHeight.
     */
    protected int mVideoWidth, mVideoHeight;
    // The thread init ran on: the GL thread whose context the encoder surface shares.
    protected Thread mGlThread;

    // What the UI sees: true from startRecord until stopRecord or a failure.
    protected volatile boolean mRecording = false;
    protected String mFilePath;

    // Encoders, set up on the GL thread by the first render after startRecord.
    protected MediaMuxer mMuxer;
    /**
     * Video drains on the GL thread and audio on the audio thread. Both add tracks and write
     * samples to the one muxer under this lock.
     */
    protected final Object mMuxerLock = new Object();
    /**
     * Read across threads: render waits for mAudioTrack, which the audio thread sets.
     */
    protected volatile int mVideoTrack = -1, mAudioTrack = -1;
    protected volatile boolean mMuxerStarted = false;
    /**
     * Non-null from startEncoders until releaseEncoders. startRecord reads it from any thread to
     * see that a recording is still being finished.
     */
    protected volatile MediaCodec mVideoCodec;
    protected MediaCodec mAudioCodec;
    protected Surface mInputSurface;
    protected EGLDisplay mEglDisplay;
    protected EGLContext mEglContext;
    protected EGLSurface mEncoderSurface;
    protected int mEncodeWidth, mEncodeHeight;
    protected AudioRecord mAudioRecord;
    protected MixProcessor mProcessor;
    protected Thread mAudioThread;
    /**
     * Video timestamps count from here, the same moment audio sample counting starts.
     */
    protected long mStartNanos;
    // Samples given to the AAC encoder so far; their count gives the audio timestamps.
    protected long mAudioSamples;
    /**
     * Samples in the frame just read; the MixProcessor callback scales it by its ratio.
     */
    protected int mAudioReadLen;

    public void init() {
        mImageHandler = new CGEImageHandlerAndroid();
        mGlThread = Thread.currentThread();
    }

    public CGEImageHandlerAndroid getImageHandler() {
        return mImageHandler;
    }

    /**
     * The handler works at the draw size; videoWidth by videoHeight is the size of the next
     * recording (a recording in progress keeps its own size).
     */
    public void resize(int drawWidth, int drawHeight, int videoWidth, int videoHeight) {
        mImageHandler.initWithSize(drawWidth, drawHeight);
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    public void setAsTarget() {
        mImageHandler.setAsTarget();
    }

    public void runProc() {
        mImageHandler.processingFilters();
    }

    public Bitmap getResultBitmap() {
        return mImageHandler.getResultBitmap();
    }

    /**
     * Draws the result into the bound framebuffer at the given viewport, then, while recording,
     * into the encoder. A stop asked for from another thread is carried out here.
     */
    public void render(int x, int y, int width, int height) {
        GLES20.glViewport(x, y, width, height);
        mImageHandler.drawResult();
        // The encoders start here because the EGL surface must be made on the GL thread with its
        // context current.
        if (mRecording && mVideoCodec == null)
            startEncoders();
        // No recording, or startEncoders failed and released everything.
        if (mVideoCodec == null)
            return;
        // A stop from another thread arrives here as a non-null codec with mRecording false.
        if (!mRecording) {
            finishRecording();
            return;
        }
        // Frames go to the encoder once the audio track is in, so the muxer starts with the
        // first of them and no video output has to wait.
        if (mAudioTrack < 0)
            return;
        try {
            encodeVideoFrame();
        } catch (Exception e) {
            _MyLog.d("video encoding failed: " + e);
            // Clearing the flag also ends the audio thread's loop, which finishRecording then
            // joins.
            mRecording = false;
            finishRecording();
        }
    }

    public void release() {
        // On the init thread this finishes any recording before the handler is released; elsewhere
        // it only clears the flag.
        stopRecord();
        if (mImageHandler != null) {
            mImageHandler.release();
            mImageHandler = null;
        }
    }

    /**
     * Picks the file and marks the recording started; the encoders start with the next frame.
     * Nothing happens while the last recording is still being finished.
     */
    public void startRecord() {
        // A start while the last file is still being finished is dropped.
        if (mRecording || mVideoCodec != null)
            return;
        // Chosen now, so getFilePath already gives it while the encoders wait for the first frame.
        mFilePath = Utils.getVideoFilePath(FunCameraApplication.getContext());
        mRecording = true;
    }

    /**
     * On the GL thread the file is finished at once; from any other thread the next frame
     * finishes it.
     */
    public void stopRecord() {
        mRecording = false;
        // Finishing uses the GL context and EGL surfaces, so it only runs on the GL thread.
        if (Thread.currentThread() == mGlThread)
            finishRecording();
    }

    public boolean isRecording() {
        return mRecording;
    }

    // The file of the current (or last) recording.
    public String getFilePath() {
        return mFilePath;
    }

    /**
     * Creates the muxer, the H.264 encoder with its EGL window surface (made with the config of
     * the current context, so the handler's textures draw into it), the AAC encoder, the
     * microphone and the voice effect, then starts the audio thread. Any failure releases what
     * was made and ends the recording.
     */
    protected void startEncoders() {
        try {
            mMuxer = new MediaMuxer(mFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Reset so the muxer waits for both new track formats.
            mVideoTrack = mAudioTrack = -1;
            mMuxerStarted = false;

            mEncodeWidth = mVideoWidth;
            mEncodeHeight = mVideoHeight;
            MediaFormat videoFormat = MediaFormat.createVideoFormat(VIDEO_MIME, mEncodeWidth, mEncodeHeight);
            videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // 4 bits per pixel, e.g. 1280x720 gives 3,686,400 bit/s.
            videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, mEncodeWidth * mEncodeHeight * 4);
            videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            // One key frame per second.
            videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            mVideoCodec = MediaCodec.createEncoderByType(VIDEO_MIME);
            mVideoCodec.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec allows createInputSurface only between configure and start.
            mInputSurface = mVideoCodec.createInputSurface();
            mVideoCodec.start();

            mEglDisplay = EGL14.eglGetCurrentDisplay();
            mEglContext = EGL14.eglGetCurrentContext();
            int[] configId = new int[1];
            // The current context's config is looked up by ID so the window surface matches
            // mEglContext.
            EGL14.eglQueryContext(mEglDisplay, mEglContext, EGL14.EGL_CONFIG_ID, configId, 0);
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            EGL14.eglChooseConfig(mEglDisplay, new int[]{EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE}, 0,
                    configs, 0, 1, numConfigs, 0);
            mEncoderSurface = EGL14.eglCreateWindowSurface(mEglDisplay, configs[0], mInputSurface,
                    new int[]{EGL14.EGL_NONE}, 0);
            if (mEncoderSurface == null || mEncoderSurface == EGL14.EGL_NO_SURFACE)
                throw new IllegalStateException("no EGL surface for the encoder");

            // The frame size the voice-effect screen uses for this rate (1024 at 44100 Hz).
            int frameSize = AudioSettingActivity.getFrameSize(SAMPLE_RATE);
            MediaFormat audioFormat = MediaFormat.createAudioFormat(AUDIO_MIME, SAMPLE_RATE, 1);
            audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
            // Bytes: 8 * frameSize bytes hold 4 frames of 16-bit samples, e.g. 8192 bytes for
            // 1024.
            audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, frameSize * 8);
            mAudioCodec = MediaCodec.createEncoderByType(AUDIO_MIME);
            mAudioCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mAudioCodec.start();

            // The larger of the system minimum and one frame in bytes, times 4. With a 1024 frame
            // that is at least 8192 bytes.
            int bufSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), frameSize * 2) * 4;
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufSize);
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED)
                throw new IllegalStateException("microphone not available");
            // ratio * samples read is how many processed samples the callback hands over.
            mProcessor = new MixProcessor(FunCameraApplication.getContext(), frameSize,
                    (samples, ratio) -> encodeAudio(samples, (int) (mAudioReadLen * ratio), false));

            // Audio time starts at sample 0 and video time at mStartNanos, both at the same
            // moment.
            mAudioSamples = 0;
            mStartNanos = System.nanoTime();
            mAudioRecord.startRecording();
            mAudioThread = new Thread(() -> recordAudio(frameSize), "CGEFrameRecorder-audio");
            mAudioThread.start();
        } catch (Exception | LinkageError e) {
            _MyLog.d("recording not started: " + e);
            // releaseEncoders clears mVideoCodec, so render returns early and a new startRecord is
            // allowed.
            mRecording = false;
            releaseEncoders();
        }
    }

    /**
     * Draws the result into the encoder's surface at the video size, stamped with the time since
     * the start, and hands the encoded data to the muxer. The screen's surfaces are made current
     * again afterwards.
     */
    protected void encodeVideoFrame() {
        // The screen's surfaces and context are saved so they can be made current again after
        // drawing.
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        EGLContext context = EGL14.eglGetCurrentContext();
        if (!EGL14.eglMakeCurrent(mEglDisplay, mEncoderSurface, mEncoderSurface, mEglContext))
            throw new IllegalStateException("eglMakeCurrent failed");
        // The default framebuffer of the encoder's window surface, not the handler's target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, mEncodeWidth, mEncodeHeight);
        mImageHandler.drawResult();
        // Nanoseconds since the recording started.
        EGLExt.eglPresentationTimeANDROID(mEglDisplay, mEncoderSurface, System.nanoTime() - mStartNanos);
        EGL14.eglSwapBuffers(mEglDisplay, mEncoderSurface);
        EGL14.eglMakeCurrent(display, draw, read, context);
        // Does not wait. Output stays in the codec until the muxer has started.
        drainEncoder(mVideoCodec, true, false);
    }

    /**
     * The audio thread: reads the microphone a frame at a time into the voice effect (whose
     * callback encodes the result) until the recording stops, then ends the AAC stream. A failure
     * ends the whole recording.
     */
    protected void recordAudio(int frameSize) {
        short[] frame = new short[frameSize];
        try {
            // Ends once mRecording is cleared, from any thread.
            while (mRecording) {
                int read = 0;
                // Fills a whole frame unless the recording stops, which leaves a shorter final
                // frame.
                while (read < frameSize && mRecording) {
                    int n = mAudioRecord.read(frame, read, frameSize - read);
                    // A negative count is an AudioRecord error code.
                    if (n < 0)
                        throw new IllegalStateException("microphone read failed: " + n);
                    read += n;
                }
                // Set before processFrame, because the callback's sample count is derived from it.
                mAudioReadLen = read;
                if (read > 0)
                    mProcessor.processFrame(frame);
            }
            // With a count of 0 this queues one empty buffer flagged as the end of the stream.
            encodeAudio(null, 0, true);
            drainEncoder(mAudioCodec, false, true);
        } catch (Exception e) {
            _MyLog.d("audio recording failed: " + e);
            // Clearing the flag stops the video too; the next render finishes the file.
            mRecording = false;
        }
    }

    /**
     * Queues count samples (or the end of the stream) into the AAC encoder, in as many input
     * buffers as they need, timed by the samples queued before them.
     */
    protected void encodeAudio(short[] samples, int count, boolean endOfStream) {
        int offset = 0;
        while (true) {
            int index = mAudioCodec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                // A stopped recording whose muxer never started saves nothing: stop waiting.
                if (!mRecording && !mMuxerStarted)
                    return;
                // Draining frees input buffers for the wait to succeed.
                drainEncoder(mAudioCodec, false, false);
                continue;
            }
            ByteBuffer buffer = mAudioCodec.getInputBuffer(index);
            buffer.clear();
            // Each sample takes 2 bytes.
            int n = Math.min(count - offset, buffer.remaining() / 2);
            if (n > 0)
                buffer.order(ByteOrder.nativeOrder()).asShortBuffer().put(samples, offset, n);
            // Time of the first sample in this buffer: 1024 samples already queued give 1024 *
            // 1000000 / 44100 = 23219 µs.
            long ptsUs = mAudioSamples * 1000000L / SAMPLE_RATE;
            offset += n;
            mAudioSamples += n;
            boolean last = offset >= count;
            mAudioCodec.queueInputBuffer(index, 0, n * 2, ptsUs,
                    endOfStream && last ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
            drainEncoder(mAudioCodec, false, false);
            if (last)
                return;
        }
    }

    /**
     * Moves the encoder's output into the muxer. Its format adds its track; the muxer starts once
     * both tracks are in, and until then the audio output is left in the encoder. At the end of
     * the stream it waits (a bounded time) for the last buffer, dropping output the muxer cannot
     * take.
     */
    protected void drainEncoder(MediaCodec codec, boolean video, boolean endOfStream) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int waits = 0;
        while (true) {
            // Once this codec's track is added but the muxer has not started, output stays in the
            // codec and is not lost. At the end of the stream it is drained regardless.
            if (!mMuxerStarted && !endOfStream && (video ? mVideoTrack : mAudioTrack) >= 0)
                return;
            // Normally a poll. At the end of the stream each try waits TIMEOUT_US.
            int index = codec.dequeueOutputBuffer(info, endOfStream ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // 100 waits of 10 ms bound the end of the stream to about one second.
                if (!endOfStream || ++waits > 100)
                    return;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Each codec adds its track from its own thread. The lock ensures the muxer starts
                // exactly once, when both tracks are in.
                synchronized (mMuxerLock) {
                    if (video)
                        mVideoTrack = mMuxer.addTrack(codec.getOutputFormat());
                    else
                        mAudioTrack = mMuxer.addTrack(codec.getOutputFormat());
                    if (mVideoTrack >= 0 && mAudioTrack >= 0) {
                        mMuxer.start();
                        mMuxerStarted = true;
                    }
                }
            } else if (index >= 0) {
                // Codec config data is carried by the track format, not written as a sample.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                    info.size = 0;
                ByteBuffer data = codec.getOutputBuffer(index);
                synchronized (mMuxerLock) {
                    // Output before the muxer starts is dropped but still released.
                    if (mMuxerStarted && info.size > 0 && data != null) {
                        data.position(info.offset);
                        data.limit(info.offset + info.size);
                        mMuxer.writeSampleData(video ? mVideoTrack : mAudioTrack, data, info);
                    }
                }
                // Released whether or not it was written, so the codec can reuse the buffer.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    return;
            }
        }
    }

    /**
     * Ends both streams and waits for the audio thread, then closes the file.
     */
    protected void finishRecording() {
        if (mVideoCodec != null) {
            try {
                // With Surface input the end of the stream is signalled this way; the encoder then
                // emits its end flag.
                mVideoCodec.signalEndOfInputStream();
                drainEncoder(mVideoCodec, true, true);
            } catch (Exception e) {
                _MyLog.d("video end failed: " + e);
            }
        }
        if (mAudioThread != null) {
            try {
                // The audio thread uses the audio codec and the muxer, so it must end before they
                // are released. Its loop ends because mRecording is already false.
                mAudioThread.join();
            } catch (InterruptedException ignored) {
                // Keeps the interrupt for the caller.
                Thread.currentThread().interrupt();
            }
        }
        releaseEncoders();
    }

    /**
     * Releases whatever was made. A file the muxer never started holds no video, so it is
     * deleted.
     */
    protected void releaseEncoders() {
        if (mAudioRecord != null) {
            try {
                // Stopping one that never started may throw; it is released either way.
                mAudioRecord.stop();
            } catch (Exception ignored) {
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
        mAudioThread = null;
        if (mProcessor != null) {
            mProcessor.disposeProcessors();
            mProcessor = null;
        }
        mAudioCodec = releaseCodec(mAudioCodec);
        // Clearing mVideoCodec marks the recording finished, so startRecord can begin another.
        mVideoCodec = releaseCodec(mVideoCodec);
        if (mEncoderSurface != null) {
            // The EGL surface is destroyed before the Surface it wraps.
            EGL14.eglDestroySurface(mEglDisplay, mEncoderSurface);
            mEncoderSurface = null;
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        if (mMuxer != null) {
            boolean saved = false;
            try {
                // Only a started muxer is stopped; stopping one that never started throws.
                if (mMuxerStarted) {
                    mMuxer.stop();
                    saved = true;
                }
            } catch (Exception e) {
                _MyLog.d("muxer stop failed: " + e);
            }
            try {
                mMuxer.release();
            } catch (Exception ignored) {
            }
            mMuxer = null;
            mMuxerStarted = false;
            // Also deleted when stop failed.
            if (!saved)
                new File(mFilePath).delete();
        }
    }

    /**
     * Returns null so callers clear the field in the same assignment.
     */
    private static MediaCodec releaseCodec(MediaCodec codec) {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
        }
        return null;
    }
}
