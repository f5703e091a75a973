/*
 * Robolectric tests that open ImageViewActivity on a JPEG it writes itself, wait for the load and
 * face detection, then edit and save the picture. writeJpeg makes the picture, start launches the
 * screen on its path, and idleUntil pumps the main looper while background work finishes.
 * dialogShows and confirmDialog read and accept the latest MaterialDialog, clickRow taps a row of
 * the bottom list, and filterParam reads the filter's private deform values by reflection. Other
 * tests cover a picture with no face, an empty path, sample sizes, preset lock groups and rewarded
 * ads.
 */
package com.cyvelor.funcamera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.cyvelor.common.seekbar.BubbleSeekBar;
import com.cyvelor.funcamera.camera.Utils;
import com.cyvelor.funcamera.cge.CGEDeformParam;
import com.cyvelor.funcamera.cge.filters.CGEFunFilter;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a 240-row picture to the same cache file each time; a gradient sets red by column,
     * green by row and blue to 128, so width 321 at index 321 gives rgb(0, 1, 128). flat uses one
     * colour for every pixel.
     */
    private String writeJpeg(int width, boolean flat) throws Exception {
        int[] pixels = new int[width * 240];
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = flat ? Color.rgb(90, 120, 150) : Color.rgb(i % width * 255 / width, i / width, 128);
        Bitmap bmp = Bitmap.createBitmap(pixels, width, 240, Bitmap.Config.ARGB_8888);
        File file = new File(app.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * The path goes in as FILE_URI with IS_PATH set to true, and the activity is taken through
     * setup().
     */
    private ImageViewActivity start(String fileUri) {
        Intent intent = new Intent(app, ImageViewActivity.class)
                .putExtra(ImageViewActivity.IS_PATH, true)
                .putExtra(ImageViewActivity.FILE_URI, fileUri);
        return Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
    }

    // Runs the main looper while the load task, the face-mesh worker or the GL thread finish.
    private static void idleUntil(BooleanSupplier done) throws Exception {
        // Tries up to 1000 times with 10 ms pauses; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean shows(View v, String text) {
        // isShown() is required here, so text in a hidden view does not count.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown())
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    private boolean dialogShows(int stringId) {
        // Only the most recent dialog is checked, and only while it is showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() && shows(d.getWindow().getDecorView(), app.getString(stringId));
    }

    private static void confirmDialog() {
        // Presses the positive button and then runs the work that the press posted.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    // Lays out the bottom list around position and clicks that row.
    private static void clickRow(ImageViewActivity a, int position) {
        RecyclerView list = a.subListLayoutBinding.subList;
        // Scrolls, then measures and lays out at a fixed 1080 × 300; without this layout pass
        // findViewHolderForAdapterPosition finds no holder to click.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static CGEDeformParam filterParam(ImageViewActivity a) throws Exception {
        CGEFunFilter filter = ((ImageSolutionGlSurfaceView<?>) a.glSurfaceView).renderer.deformFilter;
        // deformParam is private, so it is made accessible before it is read.
        Field field = CGEFunFilter.class.getDeclaredField("deformParam");
        field.setAccessible(true);
        return (CGEDeformParam) field.get(filter);
    }

    @Test
    public void warpsAndSavesAPicture() throws Exception {
        // Group 1 is marked rewarded from the start; the later test shows position 0 locked until
        // group 1 is open, and this test needs position 0 to reach the custom list.
        FunCameraSettings.setAdRewarded1(app);
        // An odd width: the loader pads the picture to 322x240.
        ImageViewActivity a = start(writeJpeg(321, false));
        idleUntil(() -> a.binding.faceButton.getVisibility() == View.VISIBLE
                && a.binding.takePhotoButton.getVisibility() == View.VISIBLE);
        // The camera's ratio button has no use on a picture.
        assertNotEquals(View.VISIBLE, a.binding.imgRatio.getVisibility());
        // Stands in for the GL surface the host never creates.
        ImageSolutionGlSurfaceViewRenderer<?> renderer = ((ImageSolutionGlSurfaceView<?>) a.glSurfaceView).renderer;
        // The surface is sized 1080 × 1920, the view size that the viewport check at the end works
        // from.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.onDrawFrame(null);

        a.binding.faceButton.performClick();
        assertTrue(a.subListLayoutBinding.subList.getAdapter() instanceof FacePresetAdapter);
        clickRow(a, 1);
        // Preset row 1 sets the left eye's vertical scale to 2.
        assertEquals(2f, filterParam(a).leftEyeScaleY, 0f);

        // Position 15 is in lock group 2: each confirmed ad try counts, the third unlocks it.
        for (int i = 0; i < 3; i++) {
            clickRow(a, 15);
            assertTrue(dialogShows(R.string.ad_reward_preset));
            confirmDialog();
        }
        assertTrue(FunCameraSettings.isAdRewarded2(app));
        // After the third try the group is unlocked by the try count alone, while the screen
        // reports that no ad could be loaded.
        assertTrue(shows(a.getWindow().getDecorView(), app.getString(R.string.ad_not_loaded)));
        clickRow(a, 15);
        // Once open, row 15 applies its preset: a horizontal lip scale of 2.2.
        assertEquals(2.2f, filterParam(a).lipsScaleX, 0f);

        // Row 0 of the preset list switches the list to FaceCustomAdapter, and row 1 there opens
        // an edit panel with seek bars.
        clickRow(a, 0);
        assertTrue(a.subListLayoutBinding.subList.getAdapter() instanceof FaceCustomAdapter);
        clickRow(a, 1);
        BubbleSeekBar offsetX = a.binding.subEditPanel.findViewById(R.id.bsb_offset_x);
        // The seek bar gets a 600-pixel track so that touch positions map onto its range.
        offsetX.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        offsetX.layout(0, 0, 600, 120);
        // A drag past the track's end stops at the range's maximum of 3.
        long now = SystemClock.uptimeMillis();
        // x = 5000 is far past the 600-pixel track, so the value clamps.
        offsetX.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5000f, 60f, 0));
        offsetX.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5000f, 60f, 0));
        // The clamped value is saved in the settings and passed on to the filter.
        assertEquals(3f, FunCameraSettings.getLeftEyeOffsetX(app), 0f);
        assertEquals(3f, filterParam(a).leftEyeTranslateX, 0f);

        // Row 0 of the custom list empties the edit panel and sets both the saved offset and the
        // filter's offset back to 0.
        clickRow(a, 0);
        assertEquals(0, a.binding.subEditPanel.getChildCount());
        assertEquals(0f, FunCameraSettings.getLeftEyeOffsetX(app), 0f);
        assertEquals(0f, filterParam(a).leftEyeTranslateX, 0f);

        File dir = new File(Utils.getFileDir(app));
        a.binding.takePhotoButton.performClick();
        idleUntil(() -> shows(a.getWindow().getDecorView(), app.getString(R.string.image_saved)));
        // Exactly one JPEG is expected in the folder after the single save.
        File[] saved = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), opts);
        // The saved file keeps the padded 322 width, not the 321 that was written.
        assertEquals(322, opts.outWidth);
        assertEquals(240, opts.outHeight);

        // A taller picture set on the sized surface covers the view by its own aspect ratio.
        ((ImageSolutionGlSurfaceView<?>) a.glSurfaceView).setBitmap(Bitmap.createBitmap(240, 480, Bitmap.Config.ARGB_8888));
        // Worked numbers: a 240 × 480 picture on the 1080 × 1920 surface is scaled to the full
        // width, 1080, so its height is 480 × 1080 / 240 = 2160, which covers the 1920 height.
        idleUntil(() -> renderer.mDrawViewport.width == 1080 && renderer.mDrawViewport.height == 2160);
    }

    @Test
    public void flatPictureOrEmptySourceClosesTheScreen() throws Exception {
        // A flat picture has no face to find: the face button stays invisible, and accepting the
        // dialog closes the screen.
        ImageViewActivity flat = start(writeJpeg(320, true));
        idleUntil(() -> dialogShows(R.string.no_face_found));
        assertEquals(View.INVISIBLE, flat.binding.faceButton.getVisibility());
        confirmDialog();
        assertTrue(flat.isFinishing());

        // An empty path fails at once, so the dialog is already there without idling.
        ImageViewActivity empty = start("");
        assertTrue(dialogShows(R.string.load_image_failed));
        confirmDialog();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void sampleSizeIsThePowerOfTwoThatFits() {
        // calculateInSampleSize is called on a task built with null, outside any activity.
        ImageViewActivity.LoadImageTask task = new ImageViewActivity.LoadImageTask(null);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Each case is width, height and expected size for a 4096 limit; 3000 × 9000 needs 4
        // because 9000 / 2 = 4500 is still too tall, and 16384 / 4 = 4096 shows that equal to the
        // limit counts as fitting.
        int[][] cases = {{4096, 3000, 1}, {5000, 3000, 2}, {3000, 9000, 4}, {16384, 100, 4}};
        for (int[] c : cases) {
            opts.outWidth = c[0];
            opts.outHeight = c[1];
            assertEquals(c[2], task.calculateInSampleSize(opts, 4096, 4096));
        }
    }

    @Test
    public void presetsUnlockByGroup() {
        ImageViewActivity a = Robolectric.buildActivity(ImageViewActivity.class).setup().get();
        FacePresetAdapter adapter = new FacePresetAdapter(a);
        RecyclerView parent = new RecyclerView(a);
        parent.setLayoutManager(new LinearLayoutManager(a));
        // Each position pairs with the entry at the same index of lockedAtFirst, so on fresh
        // settings only rows 1 and 10 of these are open.
        int[] positions = {0, 1, 10, 11, 20, 21, 30, 31, 40, 41, 46};
        boolean[] lockedAtFirst = {true, false, false, true, true, true, true, true, true, true, true};
        for (int i = 0; i < positions.length; i++)
            assertEquals("position " + positions[i], lockedAtFirst[i], locked(adapter, parent, positions[i]));

        // Group 3 is marked rewarded and group 1 gets three tries; afterwards rows 0, 25 and 46
        // are open while 15 and 35 stay locked.
        FunCameraSettings.setAdRewarded3(app);
        for (int i = 0; i < 3; i++)
            FunCameraSettings.incAdRewardRestry1(app);
        assertFalse(locked(adapter, parent, 25));
        assertFalse(locked(adapter, parent, 0));
        assertFalse(locked(adapter, parent, 46));
        assertTrue(locked(adapter, parent, 15));
        assertTrue(locked(adapter, parent, 35));
    }

    @Test
    public void anEarnedRewardUnlocksItsGroupAtOnce() {
        ImageViewActivity a = Robolectric.buildActivity(ImageViewActivity.class).setup().get();
        // The test reward is static, so the finally block clears it for later tests.
        RewardedAd.setTestReward(new RewardItem("unlock", 1));
        try {
            // A reward that is actually earned counts one try for group 4 and unlocks it at once,
            // with no need for three tries, and leaves group 3 alone.
            a.promptRewardAd(4);
            confirmDialog();
            shadowOf(getMainLooper()).idle();
            assertEquals(1, FunCameraSettings.adRewardRetry4(app));
            assertTrue(FunCameraSettings.isAdRewarded4(app));
            assertFalse(FunCameraSettings.isAdRewarded3(app));

            // The shown ad is used up: with the settings cleared, asking again shows a new one.
            PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
            a.promptRewardAd(4);
            confirmDialog();
            shadowOf(getMainLooper()).idle();
            assertTrue(FunCameraSettings.isAdRewarded4(app));
        } finally {
            RewardedAd.setTestReward(null);
        }
    }

    /**
     * Binds a fresh holder at the position and reports whether its lock icon shows.
     */
    private static boolean locked(FacePresetAdapter adapter, RecyclerView parent, int position) {
        FacePresetAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.lockView.getVisibility() == View.VISIBLE;
    }
}
