/*
 * Robolectric tests of the saved-files screen, its fragment, the list loader, the share helper and
 * the gallery pages. `setUp` clears FileProvider's root cache, then writes two small files into
 * the app's file directory with modification times a minute apart, so newest first means mp4 then
 * jpg. `start` waits until the grid has the expected count and its last holder is laid out. The
 * tests then drive the screen through item clicks, options-menu calls on a freshly built RoboMenu,
 * and bottom buttons, using `idle` and `waitFor` to run posted and background work. Results are
 * checked as path lists, intents unwrapped from choosers, and lists of visible menu ids.
 */
package com.cyvelor.funcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.cyvelor.funcamera.Constants.BottomButtonTypes;
import com.cyvelor.funcamera.camera.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SavedFilesActivityTest {
    /**
     * Base modification time in milliseconds; files get T, T+60 s, T+120 s or T+180 s, which fixes
     * their newest-first order.
     */
    private static final long T = 1_600_000_000_000L;
    private Application app;
    private File dir;
    private File jpg;
    private File mp4;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache, while each test has its own storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The same directory the screen and SavedFilesLiveData list.
        dir = new File(Utils.getFileDir(app));
        jpg = newFile("a.jpg", T);
        // A minute newer than the jpg, so the mp4 is at grid position 0.
        mp4 = newFile("b.mp4", T + 60_000);
    }

    @Test
    public void savedFilesScreen() {
        SavedFilesActivity a = start(2);
        SavedFilesFragment f = (SavedFilesFragment) a.getCurrentFragment();
        // The adapter holds absolute paths, newest first.
        assertEquals(paths(mp4, jpg), f.adapter.data);

        // A tap opens the file in a viewer.
        item(a, 0).performClick();
        Intent view = chooserTarget(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        // The viewer gets a FileProvider content URI, built the same way as `uri`.
        assertEquals(uri(mp4), view.getData());

        // A long press selects that file and brings up open, delete, share.
        item(a, 1).performLongClick();
        idle();
        assertTrue(f.isSelectingMode());
        assertEquals(paths(jpg), f.getSelectedList());
        // With one item selected the bar offers open, delete and send, in that order.
        assertEquals(Arrays.asList(app.getString(R.string.main_button_open),
                app.getString(R.string.main_button_delete), app.getString(R.string.main_button_send)),
                buttonTitles(a));

        select(a, R.id.menu_select_all);
        assertTrue(f.allSelected());
        bottomButton(a, BottomButtonTypes.BUTTON_SHARE).performClick();
        Intent share = chooserTarget(a);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("*/*", share.getType());
        assertEquals(Arrays.asList(uri(mp4), uri(jpg)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        select(a, R.id.menu_unselect_all);
        // An empty selection is reported as null, not as an empty list.
        assertNull(f.getSelectedList());

        // In selection a tap opens the gallery on that item; its checkbox toggles the selection
        // and the strip; Back closes it.
        item(a, 1).performClick();
        idle();
        assertTrue(a.galleryOut);
        assertEquals(jpg.getAbsolutePath(), a.galleryLayoutWrapper.getCurrentPath());
        // The gallery checkbox and the grid share one selection, and the strip of selected images
        // follows it: one item after the first click, none after the second.
        View checkbox = galleryPhotoCheckbox(a);
        checkbox.performClick();
        assertEquals(paths(jpg), f.getSelectedList());
        assertEquals(1, a.galleryLayoutWrapper.selectedImagesAdapter.getItemCount());
        checkbox.performClick();
        assertNull(f.getSelectedList());
        assertEquals(0, a.galleryLayoutWrapper.selectedImagesAdapter.getItemCount());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        // Back tears the gallery down (its wrapper becomes null) but keeps selection mode.
        assertNull(a.galleryLayoutWrapper);
        assertFalse(a.galleryOut);
        assertTrue(f.isSelectingMode());

        select(a, R.id.menu_exit_multi_selection);
        assertFalse(f.isSelectingMode());
        // After leaving selection mode only the item that enters it is visible.
        assertEquals(ids(R.id.menu_multi_selection), visibleItems(a));

        // Delete asks first, then removes the file and the grid reloads.
        item(a, 0).performLongClick();
        idle();
        bottomButton(a, BottomButtonTypes.BUTTON_DELETE).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing is removed while the confirmation dialog is open.
        assertTrue(mp4.exists());
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        // Deletion and reload finish off the main thread, so the test polls until the grid shrinks
        // to one item.
        waitFor(() -> f.adapter.getItemCount() == 1);
        assertFalse(mp4.exists());
        assertEquals(paths(jpg), f.adapter.data);
    }

    @Test
    public void menuAndBottomButtonsFollowTheSelectionCount() {
        SavedFilesActivity a = start(2);
        SavedFilesFragment f = (SavedFilesFragment) a.getCurrentFragment();
        assertEquals(ids(R.id.menu_multi_selection), visibleItems(a));

        select(a, R.id.menu_multi_selection);
        // 0 selected: no buttons, only select all and exit.
        assertNull(f.getBottomButtons());
        assertFalse(a.mButtonsOut);
        assertEquals(ids(R.id.menu_select_all, R.id.menu_exit_multi_selection), visibleItems(a));

        // Selecting the jpg adds the bottom buttons and makes unselect all visible.
        gridCheckbox(a, 1).performClick();
        assertEquals(Arrays.asList(BottomButtonTypes.BUTTON_OPEN, BottomButtonTypes.BUTTON_DELETE,
                BottomButtonTypes.BUTTON_SHARE), a.bottomButtonAdapter.data);
        assertTrue(a.mButtonsOut);
        assertEquals(ids(R.id.menu_select_all, R.id.menu_unselect_all, R.id.menu_exit_multi_selection),
                visibleItems(a));

        // With both files selected, open is dropped and select all is hidden.
        gridCheckbox(a, 0).performClick();
        assertEquals(Arrays.asList(BottomButtonTypes.BUTTON_DELETE, BottomButtonTypes.BUTTON_SHARE),
                a.bottomButtonAdapter.data);
        assertEquals(ids(R.id.menu_unselect_all, R.id.menu_exit_multi_selection), visibleItems(a));

        gridCheckbox(a, 0).performClick();
        // Clearing both selections hides the bar again, while selection mode stays on.
        gridCheckbox(a, 1).performClick();
        assertTrue(f.noneSelected());
        assertFalse(a.mButtonsOut);
    }

    @Test
    public void liveDataListsOnlyJpgAndMp4FilesNewestFirst() throws IOException {
        // Newest of the listed files, so it comes first.
        File newest = newFile("c.jpg", T + 120_000);
        // The png and the extensionless file are newer still but must be skipped.
        newFile("d.png", T + 180_000);
        newFile("e", T + 180_000);
        // A directory named like a video must be skipped too.
        assertTrue(new File(dir, "f.mp4").mkdir());
        SavedFilesLiveData data = new SavedFilesLiveData(app);
        // The live data loads in the background; the value stays null until that load posts back.
        waitFor(() -> data.getValue() != null);
        assertEquals(paths(newest, mp4, jpg), data.getValue());
    }

    @Test
    public void shareMimeIsCommonTypeOrAnyWhenMixed() throws IOException {
        // A plain Activity is enough to host the chooser FileUtil starts.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A single path gives ACTION_SEND with one stream and the file's broad type.
        FileUtil.shareFiles(paths(mp4), a);
        Intent one = chooserTarget(a);
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertEquals("video/*", one.getType());
        assertEquals(uri(mp4), one.getParcelableExtra(Intent.EXTRA_STREAM));

        File jpg2 = newFile("c.jpg", T);
        FileUtil.shareFiles(paths(jpg, jpg2), a);
        assertEquals("image/*", chooserTarget(a).getType());
        FileUtil.shareFiles(paths(jpg, mp4), a);
        assertEquals("*/*", chooserTarget(a).getType());

        // The File overload reads the type from the extension, in any case.
        FileUtil.shareFiles(new ArrayList<>(Arrays.asList(jpg, newFile("d.JPG", T))), a, 0);
        assertEquals("image/jpeg", chooserTarget(a).getType());
        FileUtil.shareFiles(new ArrayList<>(Arrays.asList(jpg, mp4)), a, 0);
        assertEquals("*/*", chooserTarget(a).getType());
        FileUtil.shareFiles(new ArrayList<>(Arrays.asList(newFile("g.unknown", T), jpg)), a, 0);
        assertEquals("*/*", chooserTarget(a).getType());
    }

    @Test
    public void galleryReopenedWhileClosingAndPagesReused() {
        // Back before the first list arrives leaves the screen.
        assertFalse(new SavedFilesFragment().handleBack());

        SavedFilesActivity a = start(2);
        select(a, R.id.menu_multi_selection);
        item(a, 1).performClick();
        idle();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Reopened right after Back, without idling, so the closing gallery has not finished.
        item(a, 1).performClick();
        idle();
        assertTrue(a.galleryOut);
        assertEquals(jpg.getAbsolutePath(), a.galleryLayoutWrapper.getCurrentPath());
        ViewGroup galleryParent = a.findViewById(R.id.gallery_parent);
        // Only one gallery view remains in the parent, and the parent is shown.
        assertEquals(1, galleryParent.getChildCount());
        assertEquals(View.VISIBLE, galleryParent.getVisibility());

        // A page that showed the video and then shows the photo has no play button.
        GalleryImagesAdapter pages = new GalleryImagesAdapter(a, Arrays.asList(
                new GalleryImagesAdapter.GalleryImageData(mp4.getAbsolutePath(), false),
                new GalleryImagesAdapter.GalleryImageData(jpg.getAbsolutePath(), false)), false);
        // One holder is bound to position 0 (video) and then to position 1 (photo), as the pager
        // does when it reuses pages.
        GalleryImagesAdapter.GalleryImageViewHolder page = pages.onCreateViewHolder(galleryParent);
        pages.onBindViewHolder(page, 0);
        assertEquals(View.VISIBLE, page.binding.playIcon.getVisibility());
        pages.onBindViewHolder(page, 1);
        // The play icon set visible for the video must be hidden again on rebind.
        assertEquals(View.GONE, page.binding.playIcon.getVisibility());
    }

    @Test
    public void deleteWithNothingSelectedOnlySaysSo() {
        SavedFilesActivity a = start(2);
        select(a, R.id.menu_multi_selection);
        // Called directly because with nothing selected the bar has no delete button to click.
        a.bottomButtonClicked(BottomButtonTypes.BUTTON_DELETE);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        idle();
        assertTrue(hasText(a.getWindow().getDecorView(), app.getString(R.string.no_item_selected)));
        // Confirming with nothing selected only shows the message; no delete task is created and
        // both files stay.
        assertNull(a.deleteTask);
        assertTrue(jpg.exists() && mp4.exists());
    }

    private File newFile(String name, long time) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes, so the file exists and is not empty.
            out.write(new byte[]{1, 2, 3});
        }
        // Asserted because the order checks rely on these exact times.
        assertTrue(file.setLastModified(time));
        return file;
    }

    private SavedFilesActivity start(int count) {
        SavedFilesActivity a = Robolectric.buildActivity(SavedFilesActivity.class).setup().get();
        // Waits until the fragment, its adapter, the item count and the last holder all exist, so
        // `item` can find holders for positions 0 to count - 1.
        waitFor(() -> {
            SavedFilesFragment f = (SavedFilesFragment) a.getCurrentFragment();
            return f != null && f.adapter != null && f.adapter.getItemCount() == count
                    && grid(a).findViewHolderForAdapterPosition(count - 1) != null;
        });
        return a;
    }

    /** Runs the main looper, moving the clock on so layout passes and animations run. */
    private static void idle() {
        // Each call advances the looper clock by 400 ms and runs what fell due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Waits for background tasks (the list load, share, delete) to post back. */
    private static void waitFor(BooleanSupplier done) {
        // At most 300 rounds: about 3 s of real sleeping and 120 s of looper time, after which the
        // wait fails with "timed out".
        for (int i = 0; i < 300; i++) {
            idle();
            if (done.getAsBoolean())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked because BooleanSupplier callers declare no
                // checked exceptions.
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private static Intent chooserTarget(Activity a) {
        // One-element array because the lambda cannot assign a local; `getNextStartedActivity`
        // also removes the intent from the queue, so each started intent is read once.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        // Returns the intent the chooser wraps, not the chooser itself.
        return started[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private Uri uri(File file) {
        // The package name serves as the authority, matching the URIs the screen produces.
        return FileProvider.getUriForFile(app, app.getPackageName(), file);
    }

    private static List<String> paths(File... files) {
        List<String> list = new ArrayList<>();
        for (File file : files)
            list.add(file.getAbsolutePath());
        return list;
    }

    private static List<Integer> ids(Integer... ids) {
        return Arrays.asList(ids);
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.audio_list);
    }

    private static View item(Activity a, int position) {
        // Throws a NullPointerException if that position has no laid-out holder.
        return grid(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static View gridCheckbox(Activity a, int position) {
        // Idles first so the grid has rebound after the previous click.
        idle();
        return item(a, position).findViewById(R.id.img_checkbox);
    }

    private static void select(SavedFilesActivity a, int id) {
        // The menu is rebuilt on every call, so the item found reflects the current state.
        a.onOptionsItemSelected(menu(a).findItem(id));
        idle();
    }

    private static Menu menu(SavedFilesActivity a) {
        // Create then prepare, in the framework's order, so visibility follows the selection
        // state.
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static List<Integer> visibleItems(SavedFilesActivity a) {
        Menu menu = menu(a);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible())
                ids.add(item.getItemId());
        }
        return ids;
    }

    private static List<String> buttonTitles(SavedFilesActivity a) {
        RecyclerView bar = a.findViewById(R.id.bottom_buttons_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            // Assumes every button holder is laid out; a missing one throws.
            TextView title = bar.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.gallery_button_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private static View bottomButton(SavedFilesActivity a, BottomButtonTypes type) {
        RecyclerView bar = a.findViewById(R.id.bottom_buttons_list);
        // `indexOf` gives -1 for a button type not in the bar, and the lookup then throws.
        return bar.findViewHolderForAdapterPosition(a.bottomButtonAdapter.data.indexOf(type)).itemView;
    }

    /** The checkbox of the gallery's photo page (the only photo; a video page shows no subsampling view). */
    private static View galleryPhotoCheckbox(SavedFilesActivity a) {
        ViewGroup pager = a.galleryLayoutWrapper.sliderView.getSliderPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager may hold several pages; only the photo page shows its subsampling view.
            if (page.findViewById(R.id.img_subsample_view).getVisibility() == View.VISIBLE)
                return page.findViewById(R.id.img_gallery_checkbox);
        }
        throw new AssertionError("no photo page");
    }

    private static boolean hasText(View view, String text) {
        // `contentEquals` compares against any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text))
                    return true;
            }
        }
        return false;
    }
}
