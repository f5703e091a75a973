/*
 * Robolectric tests of the voice-effect settings screen: it shows the stored effect, saves a newly
 * picked effect and a dragged pitch, and starts and stops a background decode thread from its play
 * button. A separate test checks how frames are sized by sample rate. The UI test works in order
 * on one activity and reads DSPSettings back after each change. The frame-size test calls a static
 * helper directly.
 */
package com.cyvelor.funcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvelor.common.seekbar.BubbleSeekBar;
import com.cyvelor.common.widget.MaterialSpinner;
import com.cyvelor.funcamera.dsp.DSPSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AudioSettingActivityTest
{
    @Test
    public void choosesEffectAndPitchAndPlaysTheTestSound() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // This is stored before the activity is built, so the spinner must start on index 2.
        DSPSettings.setEffect(app, 2);
        try(ActivityController<AudioSettingActivity> controller =
                    Robolectric.buildActivity(AudioSettingActivity.class).setup())
        {
            AudioSettingActivity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();

            // the stored effect is shown; picking another from the list stores it
            MaterialSpinner spinner = activity.findViewById(R.id.ms_effect_spinner);
            assertEquals(2, spinner.getSelectedIndex());
            // The names come from the effects array resource: index 2 is Echo and index 3 is
            // Tremolo.
            assertEquals("Echo", spinner.getText().toString());
            spinner.performClick();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            ListView list = (ListView) popup.getContentView();
            // The popup must list all five effects.
            assertEquals(5, list.getAdapter().getCount());
            // Item 3 is clicked by position; both the spinner text and the stored setting must
            // follow it.
            list.performItemClick(list.getChildAt(3), 3, 3);
            assertEquals("Tremolo", spinner.getText().toString());
            assertEquals(3, DSPSettings.getEffect(app));

            // dragging the pitch slider to its right end stores an octave up
            BubbleSeekBar pitch = activity.findViewById(R.id.bsb_effect_pitch);
            // setup has laid out the activity, so the slider has a width to place the touches on.
            assertTrue(pitch.getWidth() > 0);
            touch(pitch, MotionEvent.ACTION_DOWN, pitch.getWidth() / 2f);
            // Moving to the last pixel takes the slider to its maximum, which is stored as a tone
            // of 12 semitones, one octave up.
            touch(pitch, MotionEvent.ACTION_MOVE, pitch.getWidth() - 1);
            touch(pitch, MotionEvent.ACTION_UP, pitch.getWidth() - 1);
            assertEquals(12, pitch.getProgress());
            assertEquals(12, DSPSettings.getTone(app));

            // Play starts the decode thread, which keeps looping the sound until Stop
            TextView play = activity.findViewById(R.id.play_audio);
            // A snapshot of the threads alive before the click, so the decode thread can be found
            // as a new one afterwards.
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
            play.performClick();
            assertEquals(activity.getString(R.string.stop_test_audio), play.getText().toString());
            Thread decoder = findDecodeThread(before);
            assertNotNull(decoder);
            // The thread must still be running after 300 ms, which shows that it loops rather than
            // playing the sound once.
            Thread.sleep(300);
            assertTrue(decoder.isAlive());

            play.performClick();
            assertEquals(activity.getString(R.string.play_test_audio), play.getText().toString());
            // Stop must end the thread within 10 s; join also returns on timeout, so isAlive is
            // checked afterwards.
            decoder.join(10000);
            assertFalse(decoder.isAlive());
        }
    }

    @Test
    public void frameSizeFollowsTheSampleRateAndIsEven()
    {
        // Expected frame sizes at two sample rates; both are even, as the test name requires.
        assertEquals(1024, AudioSettingActivity.getFrameSize(44100));
        assertEquals(186, AudioSettingActivity.getFrameSize(8000));
    }

    private static void touch(View view, int action, float x)
    {
        long now = SystemClock.uptimeMillis();
        // The touch is at mid-height, so only x sets the slider position.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // the new thread running the activity's decode loop
    private static Thread findDecodeThread(Set<Thread> before) throws InterruptedException
    {
        // Polls up to 100 times, 20 ms apart (about 2 s), because the new thread may not have
        // started running yet.
        for(int i = 0; i < 100; i++)
        {
            for(Thread t : Thread.getAllStackTraces().keySet())
            {
                if(before.contains(t))
                    continue;
                for(StackTraceElement frame : t.getStackTrace())
                    if(frame.getClassName().startsWith(AudioSettingActivity.class.getName() + "$"))
                        return t;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
