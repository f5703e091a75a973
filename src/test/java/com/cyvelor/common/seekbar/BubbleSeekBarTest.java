package com.cyvelor.common.seekbar;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BubbleSeekBarTest {
    @Test
    public void codeSetsAreNotFromUserTouchesAre() {
        List<String> calls = new ArrayList<>();
        BubbleSeekBar bar = new BubbleSeekBar(RuntimeEnvironment.getApplication());
        bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            public void onProgressChanged(BubbleSeekBar b, int p, float f, boolean fromUser) {
                calls.add("changed " + p + " " + f + " " + fromUser);
            }

            public void getProgressOnActionUp(BubbleSeekBar b, int p, float f, boolean fromUser) {
                calls.add("up " + p);
            }

            public void getProgressOnFinally(BubbleSeekBar b, int p, float f, boolean fromUser) {
                calls.add("finally " + p);
            }
        });
        bar.measure(0, 0);
        bar.layout(0, 0, 400, bar.getMeasuredHeight());
        bar.getConfigBuilder().min(-12f).max(12f).build();
        bar.setProgress(20f);
        // Half way along the track is the middle of the range; a touch left of the track clamps.
        float mid = (bar.trackLeft() + bar.trackRight()) / 2;
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, -50}, {MotionEvent.ACTION_MOVE, (int) mid},
                {MotionEvent.ACTION_UP, (int) mid}}) {
            long t = SystemClock.uptimeMillis();
            bar.onTouchEvent(MotionEvent.obtain(t, t, e[0], e[0] == MotionEvent.ACTION_DOWN ? e[1] : mid, 10, 0));
        }
        assertEquals(List.of("changed 12 12.0 false", "changed -12 -12.0 true", "changed 0 0.0 true",
                "up 0", "finally 0"), calls);
        assertEquals(0f, bar.getProgressFloat(), 0f);
    }
}
