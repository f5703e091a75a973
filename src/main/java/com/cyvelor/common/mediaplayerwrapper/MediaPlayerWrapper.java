/*
 * Runs a media player on its own background thread. Each public call checks that mPlayerHandler
 * still exists and then delegates to it. Results come back as messages to mHandler, and
 * handlePlayerMessage turns them into Callback calls. While playback runs, an UpdateTask asks the
 * callback to refresh its player state about every 200 ms. The callback and the wrapper are held
 * only through soft references, and once the player thread reports termination every public call
 * returns its default result.
 */
package com.cyvelor.common.mediaplayerwrapper;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.lang.ref.SoftReference;

public class MediaPlayerWrapper {
    public MediaPlayerWrapper(Context context, MediaPlayerWrapper.Callback callback) {
        callbackSR = new SoftReference<> (callback);
        mPlayerThread = new HandlerThread("Player Thread");
        mPlayerThread.start();
        // mHandler is already non-null here because field initializers run before the constructor
        // body. The player handler runs on the new thread's looper and is given mHandler to report
        // back through.
        mPlayerHandler = new MediaPlayerHandler(mPlayerThread.getLooper(), mHandler, context);
    }

    MediaPlayerHandler mPlayerHandler;
    HandlerThread      mPlayerThread;
    SoftReference<Callback> callbackSR;

    Handler mHandler = new MyMainHandler(this);
    /**
     * Bound to the looper of the thread that creates the wrapper. It refers to the wrapper only
     * softly, so it never holds the wrapper strongly, and it drops messages once that reference is
     * cleared.
     */
    static class MyMainHandler extends Handler {
        MyMainHandler(MediaPlayerWrapper wrapper) {
            wrapperSR = new SoftReference<> (wrapper);
        }

        SoftReference<MediaPlayerWrapper> wrapperSR;

        @Override
        public void handleMessage(Message msg) {
            MediaPlayerWrapper wrapper = wrapperSR.get();
            if(wrapper == null)
                return;

            wrapper.handlePlayerMessage(msg);
        }
    }

    public interface Callback {
        void playCompleted();
        void audioInitialized();
        void updatePlayerState();
    }

    /**
     * Pending messages on mHandler are removed first, so no queued completion or initialization
     * callback runs after teardown. cancel(false) does not interrupt the progress loop, which
     * stops at its next isCancelled check, within about 200 ms.
     */
    public void quiteOnDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mPlayerHandler != null)
            mPlayerHandler.quiteOnDestroy();
        if (updateTask != null) {
            updateTask.cancel(false);
            updateTask = null;
        }
    }

    public void initAudio(String url) {
        if (mPlayerHandler == null)
            return;
        mPlayerHandler.initAudio(url);
    }

    public void initAudio(Uri uri) {
        if (mPlayerHandler == null)
            return;
        mPlayerHandler.initAudio(uri);
    }

    public boolean playerReady() {
        if(mPlayerHandler == null)
            return false;

        return mPlayerHandler.playerReady();
    }

    public boolean isPlaying() {
        if (mPlayerHandler == null)
            return false;

        return mPlayerHandler.isPlaying();
    }

    public void pause() {
        if (mPlayerHandler == null)
            return;

        mPlayerHandler.pause();
    }

    public void stop() {
        if (mPlayerHandler != null)
            mPlayerHandler.stop();
    }

    /**
     * Returns early when already playing, so a repeated play() neither restarts playback nor
     * starts another progress task. A new task is started only while updateTask is null, which
     * holds until completion or teardown clears it.
     */
    public void play() {
        if (mPlayerHandler == null)
            return;

        if (mPlayerHandler.isPlaying())
            return;

        mPlayerHandler.play();

        if (updateTask == null) {
            updateTask = new UpdateTask(this);
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void play(Uri uri) {
        if (mPlayerHandler == null)
            return;

        mPlayerHandler.play(uri);

        if (updateTask == null) {
            updateTask = new UpdateTask(this);
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void play(String url) {
        if (mPlayerHandler == null)
            return;

        mPlayerHandler.play(url);

        if (updateTask == null) {
            updateTask = new UpdateTask(this);
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public int duration() {
        if (mPlayerHandler == null)
            return 0;

        return mPlayerHandler.duration();
    }

    public int position() {
        if (mPlayerHandler == null)
            return 0;

        return mPlayerHandler.position();
    }

    /**
     * A missing player handler counts as an error, so callers see true once the player thread has
     * terminated.
     */
    public boolean errorHappend() {
        if(mPlayerHandler == null)
            return true;

        return mPlayerHandler.errorHappend();
    }

    public void seekTo(int progress) {
        if(mPlayerHandler != null)
            mPlayerHandler.seekTo(progress);
    }

    UpdateTask updateTask;

    void updateProgress() {
        Callback callback = callbackSR.get();
        if( callback != null)
            callback.updatePlayerState();
    }

    /**
     * Publishes progress every 200 ms from a pool thread. AsyncTask then runs onProgressUpdate on
     * the UI thread, which forwards through updateProgress to the callback's updatePlayerState
     * until the task is cancelled.
     */
    static class UpdateTask extends AsyncTask<Void, Void, Void> {
        public UpdateTask(MediaPlayerWrapper wrapper) {
            wrapperSR = new SoftReference<> (wrapper);
        }

        SoftReference<MediaPlayerWrapper> wrapperSR;

        @Override
        protected void onProgressUpdate(Void ... params) {
            super.onProgressUpdate(params);
            MediaPlayerWrapper wrapper = wrapperSR.get();
            if (wrapper == null)
                return;
            wrapper.updateProgress();
        }

        @Override
        protected Void doInBackground(Void ... params) {
            while (!isCancelled()) {
                publishProgress();
                try {
                    Thread.sleep(200);
                } catch (Exception ignored) {}
            }
            return null;
        }
    }

    void handlePlayerMessage(Message msg) {
        switch (msg.what) {
            // playback finished
            case MediaPlayerHandler.MAIN_PLAY_COMPLETED: {
                Callback callback = callbackSR.get();
                if (updateTask != null) {
                    updateTask.cancel(false);
                    updateTask = null;
                }
                if (callback != null)
                    callback.playCompleted();
            }
            break;

            // audio initialized
            case MediaPlayerHandler.MAIN_AUDIO_INITIALIZED: {
                Callback callback = callbackSR.get();
                if (callback != null)
                    callback.audioInitialized();
            }
            break;

            // player thread terminated
            case MediaPlayerHandler.MAIN_THREAD_TERMINATED:
                // This message is the player thread's last word: its looper is quit here on the main
                // thread, and clearing mPlayerHandler turns every public call into a no-op, so
                // errorHappend() reports true from now on.
                mPlayerThread.quit();
                mPlayerHandler = null;
                break;
        }
    }
}
