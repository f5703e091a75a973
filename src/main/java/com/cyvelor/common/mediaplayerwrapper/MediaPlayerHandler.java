package com.cyvelor.common.mediaplayerwrapper;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

/**
 * Runs an android.media.MediaPlayer on the player thread. Public calls post messages to that
 * thread; the state queries read fields it keeps up to date. Results go to mainHandler: 1 when the
 * audio is prepared, 0 when playback completes, 3 when the player thread ends.
 */
public class MediaPlayerHandler extends Handler {
    // Messages to the main handler, as MediaPlayerWrapper.handlePlayerMessage reads them.
    static final int MAIN_PLAY_COMPLETED = 0;
    /**
     * handlePlayerMessage reads these values, so they must stay in step with it.
     */
    static final int MAIN_AUDIO_INITIALIZED = 1;
    static final int MAIN_THREAD_TERMINATED = 3;

    // Messages handled on the player thread.
    static final int MSG_INIT_PATH = 10;
    static final int MSG_INIT_URI = 11;
    static final int MSG_PLAY = 12;
    static final int MSG_PLAY_PATH = 13;
    static final int MSG_PLAY_URI = 14;
    static final int MSG_PAUSE = 15;
    static final int MSG_STOP = 16;
    static final int MSG_SEEK = 17;
    static final int MSG_QUIT = 18;

    Handler mMainHandler;
    Context mContext;
    /** Only touched on the player thread, except position() which reads it under the lock. */
    MediaPlayer mPlayer;
    /**
     * The lock orders release() on the player thread against position() on the caller's thread, so
     * getCurrentPosition never runs on a released player.
     */
    final Object mLock = new Object();

    /**
     * These fields are volatile because they are written on the player thread and read on the
     * caller's thread.
     */
    volatile boolean mReady;
    volatile boolean mPlaying;
    volatile boolean mError;
    volatile int mDuration;
    /** Set once quiteOnDestroy is called; every later call does nothing. */
    volatile boolean mQuit;
    /** play() came before the audio was prepared, so playback starts once it is. */
    boolean mPlayWhenReady;

    public MediaPlayerHandler(Looper looper, Handler mainHandler, Context context) {
        super(looper);
        mMainHandler = mainHandler;
        // The application context keeps an activity from being held by a player thread that may
        // outlive it.
        mContext = context.getApplicationContext();
    }

    void send(int what, Object obj) {
        // After quiteOnDestroy every request is dropped, because the looper is quitting or has
        // already quit.
        if (mQuit)
            return;
        sendMessage(obtainMessage(what, obj));
    }

    public void initAudio(String path) {
        send(MSG_INIT_PATH, path);
    }

    public void initAudio(Uri uri) {
        send(MSG_INIT_URI, uri);
    }

    /**
     * Plays the prepared audio from where it stands, or as soon as it is prepared.
     */
    public void play() {
        send(MSG_PLAY, null);
    }

    /**
     * Loads the Uri and plays it once prepared.
     */
    public void play(Uri uri) {
        send(MSG_PLAY_URI, uri);
    }

    /**
     * Loads the path or URL and plays it once prepared.
     */
    public void play(String path) {
        send(MSG_PLAY_PATH, path);
    }

    public void pause() {
        send(MSG_PAUSE, null);
    }

    /**
     * Stops playback and rewinds, so the next play() starts from the beginning.
     */
    public void stop() {
        send(MSG_STOP, null);
    }

    public void seekTo(int msec) {
        send(MSG_SEEK, msec);
    }

    public boolean isPlaying() {
        return !mQuit && mPlaying;
    }

    public boolean playerReady() {
        return !mQuit && mReady;
    }

    public boolean errorHappend() {
        return mError;
    }

    /**
     * Duration in ms of the prepared audio; 0 before it is prepared.
     */
    public int duration() {
        return mReady ? mDuration : 0;
    }

    /**
     * Current playback position in ms; 0 before the audio is prepared or after release.
     */
    public int position() {
        synchronized (mLock) {
            if (mPlayer == null || !mReady)
                return 0;
            return mPlayer.getCurrentPosition();
        }
    }

    /**
     * Releases the player and ends the player thread; the main handler then gets message 3.
     */
    public void quiteOnDestroy() {
        if (mQuit)
            return;
        // Sent directly rather than through send(); messages that are already queued still run
        // before the release.
        sendEmptyMessage(MSG_QUIT);
        mQuit = true;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT_PATH:
            case MSG_INIT_URI:
                // An init only prepares the audio, so it cancels any play that was waiting for the
                // previous source.
                mPlayWhenReady = false;
                load(msg.obj);
                break;
            case MSG_PLAY_PATH:
            case MSG_PLAY_URI:
                mPlayWhenReady = true;
                load(msg.obj);
                break;
            case MSG_PLAY:
                // A play that arrives before the audio is prepared is kept and carried out by the
                // prepared listener.
                if (mReady)
                    start();
                else
                    mPlayWhenReady = true;
                break;
            case MSG_PAUSE:
                // A pause also cancels a play that is still waiting for preparation.
                mPlayWhenReady = false;
                if (mReady && mPlaying) {
                    mPlayer.pause();
                    mPlaying = false;
                }
                break;
            case MSG_STOP:
                mPlayWhenReady = false;
                if (mReady) {
                    if (mPlaying)
                        mPlayer.pause();
                    mPlaying = false;
                    // Pausing and seeking to 0 keeps the player prepared; MediaPlayer.stop() would
                    // require another prepare before start().
                    mPlayer.seekTo(0);
                }
                break;
            case MSG_SEEK:
                if (mReady)
                    mPlayer.seekTo((Integer) msg.obj);
                break;
            case MSG_QUIT:
                // The player is released before the main handler hears 3, and quit() then drops
                // anything still queued.
                release();
                mMainHandler.sendEmptyMessage(MAIN_THREAD_TERMINATED);
                getLooper().quit();
                break;
        }
    }

    void start() {
        mPlayer.start();
        mPlaying = true;
    }

    /**
     * Sets the source (a String path/URL or a Uri) on a fresh player and prepares it in the
     * background; a source that cannot be opened marks an error.
     */
    void load(Object source) {
        // Every load starts from a fresh player, and release() clears the ready, playing and
        // duration state of the previous one.
        release();
        mError = false;
        MediaPlayer player = new MediaPlayer();
        // MediaPlayer delivers these callbacks on the looper of the thread that created it, here
        // the player thread, so mPlayWhenReady is only touched there.
        player.setOnPreparedListener(mp -> {
            mDuration = mp.getDuration();
            mReady = true;
            mMainHandler.sendEmptyMessage(MAIN_AUDIO_INITIALIZED);
            if (mPlayWhenReady) {
                mPlayWhenReady = false;
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            mPlaying = false;
            mMainHandler.sendEmptyMessage(MAIN_PLAY_COMPLETED);
        });
        // An error clears ready, so play, pause, stop and seek are ignored until the next load;
        // the player itself is kept until then.
        player.setOnErrorListener((mp, what, extra) -> {
            mError = true;
            mReady = false;
            mPlaying = false;
            // Handled here, so the completion listener is not called for the error.
            return true;
        });
        // The player is published under the lock so that position() sees either the old player or
        // the new one, never a half-swapped state.
        synchronized (mLock) {
            mPlayer = player;
        }
        try {
            if (source instanceof Uri)
                player.setDataSource(mContext, (Uri) source);
            else
                player.setDataSource((String) source);
            // Preparing in the background keeps a slow network source from blocking the thread;
            // the prepared listener then sends message 1.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            mError = true;
            mPlayWhenReady = false;
            release();
        }
    }

    void release() {
        // The flags are cleared first, so queries stop describing the old audio before the player
        // goes away.
        mReady = false;
        mPlaying = false;
        mDuration = 0;
        synchronized (mLock) {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }
}
