/*
 * Drives a MediaPlayerWrapper through one lifecycle against Robolectric's ShadowMediaPlayer:
 * preparing a registered file, playing, pausing, seeking, running to the end, and being used after
 * shutdown. Player calls run on the wrapper's own player thread, so the test advances that
 * thread's shadow looper by fake milliseconds and then drains the main looper so the posted
 * callbacks run.
 */
package com.cyvelor.common.mediaplayerwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerWrapperTest {
    private final List<String> events = new ArrayList<>();
    private final MediaPlayerWrapper.Callback callback = new MediaPlayerWrapper.Callback() {
        public void playCompleted() {
            events.add("completed");
        }

        public void audioInitialized() {
            events.add("initialized");
        }

        public void updatePlayerState() {
            events.add("update");
        }
    };

    /**
     * Fake time on the player looper also drives the shadow player's clock, so the position
     * advances by ms while playing.
     */
    private static void run(ShadowLooper player, long ms) {
        player.idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsAFileAndReportsToItsCallback() throws Exception {
        String path = "/data/test/sound.mp3";
        // The file lasts 1000 ms and takes 50 ms to prepare, so playerReady is still false after 0
        // ms and becomes true after 50.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 50));
        MediaPlayerWrapper w = new MediaPlayerWrapper(RuntimeEnvironment.getApplication(), callback);
        // mPlayerThread is read directly so the test can step its looper.
        ShadowLooper player = shadowOf(w.mPlayerThread.getLooper());

        w.initAudio(path);
        run(player, 0);
        assertFalse(w.playerReady());
        run(player, 50);
        assertEquals(List.of("initialized"), events);
        assertTrue(w.playerReady());
        assertEquals(1000, w.duration());

        w.play();
        run(player, 300);
        assertTrue(w.isPlaying());
        assertEquals(300, w.position());
        // The progress task polls in real time.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("update"));

        w.pause();
        run(player, 200);
        assertFalse(w.isPlaying());
        // The position stays at 300 because the 200 ms spent paused do not advance it.
        assertEquals(300, w.position());
        w.seekTo(800);
        run(player, 0);
        assertEquals(800, w.position());

        w.play();
        // Starting at 800, 250 ms runs past the 1000 ms end, so playback stops and completed is
        // the last event.
        run(player, 250);
        assertFalse(w.isPlaying());
        assertEquals("completed", events.get(events.size() - 1));
        assertFalse(w.errorHappend());

        // After shutdown, once the thread has exited, each call must do nothing: not ready, zero
        // duration and position, the error flag set, and no callbacks.
        w.quiteOnDestroy();
        w.mPlayerThread.join(2000);
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();
        w.initAudio(path);
        w.play();
        w.seekTo(100);
        assertFalse(w.playerReady());
        assertFalse(w.isPlaying());
        assertEquals(0, w.duration());
        assertEquals(0, w.position());
        assertTrue(w.errorHappend());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }
}
