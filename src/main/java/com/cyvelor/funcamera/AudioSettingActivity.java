/*
 * Test screen for the voice-effect settings: the user picks an effect from a spinner and a pitch
 * shift on a seek bar, both stored through DSPSettings, and a button toggles looping playback of
 * an MP3 from the app's assets through those settings. playAudio creates a mono 16-bit 44100 Hz
 * AudioTrack and starts a worker thread that decodes the asset frame by frame, feeds each frame to
 * a MixProcessor and writes the processed samples from its callback. The UI thread and the worker
 * share state through atomics: a token for the current run, a pause flag driven by onPause and
 * onResume, a flag asking the worker to reload the pitch, and the length of the last decoded
 * frame. A native ad is requested once from onCreate and shown when it arrives.
 */
package com.cyvelor.funcamera;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.cyvelor.admoblib.NativeUtils;
import com.cyvelor.common.seekbar.BubbleSeekBar;
import com.cyvelor.common.widget.MaterialSpinner;
import com.cyvelor.funcamera.databinding.ActivityAudioSettingsBinding;
import com.cyvelor.funcamera.dsp.DSPSettings;
import com.cyvelor.funcamera.dsp.processors.MixProcessor;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class AudioSettingActivity extends AppCompatActivity
{
    ActivityAudioSettingsBinding binding;

    /**
     * Non-null exactly while a playback run is active; the play button chooses between playAudio
     * and stopAudio from it, and onPause and onResume act only when it is set.
     */
    private AudioTrack mAudioTrack;
    /**
     * Replaced with a fresh Decoder at the start of every pass over the asset.
     */
    private Decoder mDecoder;

    /**
     * Identifies the current run: playAudio stores the current time in milliseconds, the worker
     * captures it, and stopAudio sets 0, so a worker whose captured value differs stops writing
     * and leaves its loop.
     */
    AtomicLong mPlaybackToken = new AtomicLong(0);
    /**
     * Set by onPause and cleared by onResume, playAudio and stopAudio; while set, the processor
     * callback drops frames instead of writing them.
     */
    AtomicBoolean mPaused = new AtomicBoolean(false);
    /**
     * Raised when the user moves the pitch seek bar; the worker checks it before each frame, calls
     * updateSemitones on its processor and clears it.
     */
    AtomicBoolean mSettingsUpdated = new AtomicBoolean(false);
    /**
     * Sample count of the most recently decoded frame, set by the worker before processing and
     * read by the processor callback to size its write.
     */
    AtomicInteger mReadLen = new AtomicInteger(0);

    /**
     * Currently shown native ad, kept so it can be destroyed when a newer ad replaces it or the
     * activity is destroyed.
     */
    private NativeAd nativeAd;

    static {
        // Runs once when the class is loaded; if the library cannot be found, UnsatisfiedLinkError
        // is thrown and the activity cannot be created.
        System.loadLibrary("facemeshextra");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityAudioSettingsBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_menu));

        // mAudioTrack is the only state checked, so the label set in playAudio and stopAudio stays
        // in step with what the click will do.
        binding.playAudio.setOnClickListener(view ->
        {
            if(mAudioTrack == null)
                playAudio();
            else
                stopAudio();
        });

        //Spinner
        binding.msEffectSpinner.setItems(getResources().getStringArray(R.array.voice_effects));
        // The stored value is used directly as a spinner index, so the order of the voice_effects
        // array must match the positions saved by setEffect.
        binding.msEffectSpinner.setSelectedIndex(DSPSettings.getEffect(this));
        binding.msEffectSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item)
            {
                // Unlike a pitch change, an effect change does not set mSettingsUpdated.
                DSPSettings.setEffect(AudioSettingActivity.this, position);
            }
        });
        //range
        binding.bsbEffectPitch.getConfigBuilder().min(-12.f).max(12.f).build();
        binding.bsbEffectPitch.setProgress(DSPSettings.getTone(this));
        binding.bsbEffectPitch.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener()
        {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser)
            {
                // Only user changes are stored, so setting the initial value from DSPSettings is
                // not written back even if the seek bar reports it.
                if(fromUser)
                {
                    DSPSettings.setTone(AudioSettingActivity.this, progress);
                    mSettingsUpdated.set(true);
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        mAudioTrack = null;

        nativeAd = null;
        refreshAd();
    }

    /**
     * Starts a new run; it expects mAudioTrack to be null, which the button handler checks before
     * calling it.
     */
    void playAudio()
    {
        binding.playAudio.setText(R.string.stop_test_audio);
        int sampleRate = 44100;
        int bufSize = AudioTrack.getMinBufferSize( sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT );
        // Eight times the platform minimum for mono 16-bit PCM at 44100 Hz.
        bufSize *= 8;
        mAudioTrack = new AudioTrack( AudioManager.STREAM_MUSIC,
                sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufSize,
                AudioTrack.MODE_STREAM );
        mAudioTrack.play();

        // A fresh token marks this run; a worker from an earlier run holding an older value no
        // longer writes and exits after its current pass.
        mPlaybackToken.set(System.currentTimeMillis());
        mPaused.set(false);
        Thread t = new Thread(new Runnable()
        {
            // Captured when the Runnable is constructed on the UI thread, so it is this run's
            // token even if stopAudio runs before the thread starts.
            long mToken = mPlaybackToken.get();
            // This pass's own track, so that a stop or a new playback never hands it another one.
            final AudioTrack mTrack = mAudioTrack;
            @Override
            public void run()
            {
                try
                {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
                    // replay the test file until playback is stopped
                    while(mToken == mPlaybackToken.get())
                    {
                        // Each pass reopens the asset and builds a new decoder and processor, so
                        // playback restarts from the beginning of the file.
                        InputStream assets = getAssets().open("test_audio.mp3");
                        Bitstream stream = new Bitstream(assets);
                        // A null header means the stream has no more frames and ends the inner
                        // loop at once.
                        Header header = stream.readFrame();
                        mDecoder = new Decoder();

                        // Starting frame size; it grows if the decoder returns a longer frame.
                        int src_buffer_size = 1152;
                        short[] dst_buffer = new short[src_buffer_size];
                        MixProcessor processor = new MixProcessor(AudioSettingActivity.this, src_buffer_size, new MixProcessor.Callback()
                        {
                            @Override
                            public void bufferReady(short[] array, float ratio)
                            {
                                int nReadLength = mReadLen.get();
                                // Writes only while not paused, this playback is still current
                                // and the frame is non-empty. After stopAudio the token no longer
                                // matches, so the rest of the current pass decodes without output.
                                if(mPaused != null && !mPaused.get() && mToken == mPlaybackToken.get() && nReadLength > 0)
                                {
                                    // The ratio scales the decoded length to the processed length;
                                    // for example 1152 samples read with a ratio of 0.5 writes 576
                                    // samples.
                                    mTrack.write(array, 0, (int)(nReadLength * ratio));
                                }
                            }
                        });
                        int bufferSize = src_buffer_size;
                        // One pass over the file: each frame is decoded, copied into dst_buffer
                        // and handed to the processor.
                        while(header != null)
                        {
                            // Pitch changes take effect between frames, never inside one.
                            if(mSettingsUpdated.get())
                            {
                                processor.updateSemitones();
                                mSettingsUpdated.set(false);
                            }
                            SampleBuffer outSBuffer = (SampleBuffer) mDecoder.decodeFrame(header, stream);
                            short[] buffer = outSBuffer.getBuffer();

                            // Published for the callback before this frame is processed.
                            mReadLen.set(outSBuffer.getBufferLength());
                            int nReadLength = mReadLen.get();
                            // Only growth resizes; for example a 2304-sample frame after
                            // 1152-sample frames resizes the processor and buffer to 2304, while a
                            // shorter frame is copied into the start of the existing buffer.
                            if(nReadLength > 0 && nReadLength > bufferSize)
                            {
                                _MyLog.d("change frame size!!!!");
                                bufferSize = outSBuffer.getBufferLength();
                                processor.setFrameSize(bufferSize);
                                dst_buffer = new short[bufferSize];
                            }
                            if(nReadLength > 0)
                            {
                                // Copies exactly the decoded length; dst_buffer is at least that
                                // long because of the resize just above.
                                System.arraycopy(buffer, 0, dst_buffer, 0, outSBuffer.getBufferLength());
                                processor.processFrame(dst_buffer);
                            }
                            stream.closeFrame();
                            header = stream.readFrame();
                        }

                        assets.close();
                        stream.close();
                        // The processor is rebuilt on the next pass, so this pass's one is
                        // disposed here.
                        processor.disposeProcessors();
                    }
                    // Reached only once the token no longer matches this run.
                    mTrack.flush();
                }
                catch(Exception error)
                {
                    // Any exception ends this worker after printing its stack trace; the button
                    // label and mAudioTrack are not changed here.
                    error.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * Zeroing the token stops the worker's output and ends its loop after the current pass; the
     * track is stopped, released and cleared so the next click starts a new run, and with no track
     * only the label and flags change.
     */
    void stopAudio()
    {
        binding.playAudio.setText(R.string.play_test_audio);
        mPlaybackToken.set(0);
        mPaused.set(false);
        if(mAudioTrack != null)
        {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    // frame size derived from the sample rate, rounded up to an even number
    public static int getFrameSize(int samplesPerSecond)
    {
        // For example 8000 gives about 185.76, truncated to 185 and bumped to 186; 48000 gives
        // about 1114.56, truncated to 1114, already even.
        int result = (int) (samplesPerSecond * 0.046439909297052155 * 0.5);

        if (result%2 != 0) result++;

        return result;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops and releases any running track; a worker still decoding then finds its token
        // stale.
        stopAudio();
        if(nativeAd != null)
            nativeAd.destroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Only the track is paused and the worker flagged; decoding keeps running, and frames
        // processed meanwhile are dropped rather than queued.
        if(mAudioTrack != null)
        {
            mPaused.set(true);
            mAudioTrack.pause();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(mAudioTrack != null)
        {
            // Clears the pause flag before restarting the track, so the worker writes again from
            // its next processed frame.
            mPaused.set(false);
            mAudioTrack.play();
        }
    }

    /**
     * Requests one native ad; when it loads while the activity is alive, it replaces and destroys
     * any earlier ad, is rendered into native_ad_view with the app's colours, and its container is
     * made visible.
     */
    private void refreshAd()
    {
        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");


        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener()
        {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd)
            {
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak.

                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) && !isFinishing() && !isChangingConfigurations())
                {
                    if (nativeAd != null)
                    {
                        nativeAd.destroy();
                    }
                    nativeAd = unifiedNativeAd;
                    ViewGroup parent = findViewById(R.id.ad_parent);
                    NativeAdView adView = findViewById(R.id.native_ad_view);

                    NativeUtils.populateNativeAdView(unifiedNativeAd, adView);
                    NativeUtils.customNativeView(
                            AudioSettingActivity.this,
                            adView,
                            R.color.native_ad_bg,
                            R.color.native_titile,
                            R.color.native_body,
                            R.color.native_call_to_action_text,
                            R.color.native_call_to_action_bg,
                            R.color.native_other_text);

                    parent.setVisibility(View.VISIBLE);
                    parent.requestLayout();
                }
                else
                {
                    // An ad that arrives after the activity has gone is destroyed at once instead
                    // of being kept.
                    unifiedNativeAd.destroy();
                }
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
            }
        })
        .build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
        // Shows a short toast when the current device is registered for test ads.
        if(adRequest.isTestDevice(this))
            Toast.makeText(this, "is test", Toast.LENGTH_SHORT).show();
    }
}
