/*
 * Robolectric tests that drive the camera screen and its video recorder. setUp grants camera and
 * audio permissions before each test builds anything. The first test builds CameraActivity and
 * checks the preview shape, waits for a frame, then works through the ratio list, camera switch,
 * face presets, audio screen and recording in a fixed order; recording works only after the
 * renderer's surface callbacks have made the recorder. The second test runs CGEFrameRecorder on
 * its own, and the third checks the order RatioAdapter gives for several saved values, including
 * out-of-range ones.
 */
package com.cyvelor.funcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelor.funcamera.camera.Utils;
import com.cyvelor.funcamera.cge.CGEFrameRecorder;
import com.google.mediapipe.solutioncore.CameraInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * Set again in setUp before every test, so no state carries over through this field.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The grants go in before any activity is built, because every test builds its activity
        // after setUp has run.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void cameraScreenPreviewsSwitchesAndRecords() throws Exception {
        // Saved before setup() so the activity finds this ratio when it is created.
        FunCameraSettings.setRecordRatio(app, FunCameraSettings.RECORD_RATIO_4_3);
        try (ActivityController<CameraActivity> controller =
                     Robolectric.buildActivity(CameraActivity.class).setup()) {
            CameraActivity activity = controller.get();
            // Runs whatever setup() posted to the main looper before the view tree is inspected.
            shadowOf(Looper.getMainLooper()).idle();

            // the preview layout holds the GL view, shaped upright to the saved 4:3 frame
            assertEquals(1, activity.binding.previewDisplayLayout.getChildCount());
            View preview = activity.binding.previewDisplayLayout.getChildAt(0);
            assertTrue(preview instanceof MySolutionGlSurfaceView);
            assertSame(activity.glSurfaceView, preview);
            assertEquals("3:4", dimensionRatio(activity));

            // camera frames go through the face mesh to the view: a frame waits to be drawn
            MySolutionGlSurfaceViewRenderer<?> renderer = ((MySolutionGlSurfaceView<?>) preview).renderer;
            // Polls for up to 500 × 10 ms, about five seconds, and stops as soon as
            // frameConsumed() turns false, meaning a frame is waiting to be drawn.
            for (int i = 0; i < 500 && renderer.frameConsumed(); i++)
                Thread.sleep(10);
            assertFalse(renderer.frameConsumed());

            // the ratio list starts with the saved ratio; choosing 1:1 stores it and squares the preview
            activity.binding.imgRatio.performClick();
            RecyclerView list = activity.binding.listRatio;
            assertEquals(View.VISIBLE, list.getVisibility());
            RatioAdapter adapter = (RatioAdapter) list.getAdapter();
            // The list is 1, 2, 0 here, so the saved 4:3 constant is 1 and sits first; the other
            // two follow in the order the third test also expects for a saved 1.
            assertEquals(Arrays.asList(1, 2, 0), adapter.data);
            // The holder is made and bound by hand because no layout pass has created rows;
            // position 1 holds 2, which the next checks show is the 1:1 constant.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, 1);
            holder.itemView.performClick();
            assertEquals(FunCameraSettings.RECORD_RATIO_1_1, FunCameraSettings.getRecordRatio(app));
            assertEquals("1:1", dimensionRatio(activity));
            assertEquals(View.GONE, list.getVisibility());

            // switch camera restarts the camera facing the other way
            assertEquals(CameraInput.CameraFacing.FRONT, activity.cameraInput.getFacing());
            activity.binding.switchCamera.performClick();
            assertEquals(CameraInput.CameraFacing.BACK, activity.cameraInput.getFacing());

            // the face button opens the presets
            activity.binding.faceButton.performClick();
            assertEquals(R.id.view_id_face_preset, activity.mCurrentViewId);
            // Opening the presets puts exactly one panel into the bottom bar.
            assertEquals(1, activity.binding.bottomBar.getChildCount());

            // the audio button opens the voice-effect screen
            activity.binding.audioButton.performClick();
            // Robolectric records the intent instead of launching the screen, so the next started
            // activity can be read back.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(AudioSettingActivity.class.getName(), started.getComponent().getClassName());

            // the record button toggles recording once the GL surface has made the recorder
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 1080, 1920);
            CGEFrameRecorder recorder = renderer.getFrameRecord();
            activity.binding.recordButton.performClick();
            assertTrue(recorder.isRecording());
            assertTrue(activity.binding.recordButton.isSelected());
            assertTrue(recorder.getFilePath().endsWith(".mp4"));
            activity.binding.recordButton.performClick();
            assertFalse(recorder.isRecording());
            assertFalse(activity.binding.recordButton.isSelected());
            // Lets the posted message that names the saved file appear before the window is
            // searched.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shows(activity.getWindow().getDecorView(),
                    activity.getString(R.string.video_saved, recorder.getFilePath())));
        }
    }

    @Test
    public void recorderWritesTheVideoAndEndsCleanlyWhenItCannotStart() throws Exception {
        CGEFrameRecorder recorder = new CGEFrameRecorder();
        // init() and then resize() prepare the recorder before startRecord(), the same order as in
        // a real run.
        recorder.init();
        recorder.resize(1080, 1920, 720, 1280);

        // frames drawn while recording reach the muxer once both tracks are in; stop closes the file
        recorder.startRecord();
        File video = new File(recorder.getFilePath());
        // Renders up to 200 times, 10 ms apart, until the muxer has written bytes to the file.
        for (int i = 0; i < 200 && video.length() == 0; i++) {
            recorder.render(0, 0, 1080, 1920);
            Thread.sleep(10);
        }
        assertTrue(recorder.isRecording());
        recorder.stopRecord();
        assertFalse(recorder.isRecording());
        // The check comes after stopRecord(), when the file has been closed.
        assertTrue(video.length() > 0);

        // with the saved-files folder unusable the muxer cannot be made: recording just ends
        File dir = new File(Utils.getFileDir(app));
        for (File f : dir.listFiles())
            f.delete();
        assertTrue(dir.delete() && dir.createNewFile());
        recorder.startRecord();
        recorder.render(0, 0, 1080, 1920);
        // The failure shows on the first render: recording is already off.
        assertFalse(recorder.isRecording());
        // Stopping a recorder that already ended on its own must go through without an exception.
        recorder.stopRecord();
    }

    @Test
    public void ratioListPutsTheSavedRatioFirst() {
        // get() without setup() creates the activity but runs no lifecycle, which is enough for
        // RatioAdapter.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).get();
        // Each row is the saved value followed by the expected list; for example, 5 gives 2, 1, 0
        // like a saved 2, and -1 gives 0, 2, 1 like a saved 0.
        int[][] savedAndOrder = {{0, 0, 2, 1}, {1, 1, 2, 0}, {2, 2, 1, 0}, {5, 2, 1, 0}, {-1, 0, 2, 1}};
        for (int[] c : savedAndOrder) {
            FunCameraSettings.setRecordRatio(app, c[0]);
            assertEquals("saved " + c[0], Arrays.asList(c[1], c[2], c[3]), new RatioAdapter(activity).data);
        }
    }

    /**
     * Searches the views depth first and stops at the first TextView whose whole text equals the
     * string; whether the view is visible is not checked.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    /**
     * Reads the ConstraintLayout ratio string of the preview holder, such as "3:4" or "1:1".
     */
    private static String dimensionRatio(CameraActivity activity) {
        return ((ConstraintLayout.LayoutParams) activity.binding.previewDisplayLayout.getLayoutParams()).dimensionRatio;
    }
}
