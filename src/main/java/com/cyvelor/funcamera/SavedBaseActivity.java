/*
 * Base screen for saved files. A subclass supplies the current fragment and the gallery's button
 * set. This class runs the shared chrome: a bottom button bar that slides in and out through
 * ConstraintSet changes, and a full-screen gallery overlay that grows out of a tapped thumbnail
 * and shrinks back into it. The state shared by these parts is galleryLayoutWrapper (non-null
 * while a gallery is attached), galleryOut (which direction was last animated), animator, and
 * mButtonsOut. Back navigation closes the gallery first, then lets the fragment consume the back,
 * and only then finishes. Delete, share and open act on the fragment's selected paths, and
 * deletion runs on a DeleteTask that reports back through deleteComplete.
 */
package com.cyvelor.funcamera;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.cyvelor.funcamera.databinding.ActivitySavedFilesBinding;

import java.io.File;
import java.util.List;

public abstract class SavedBaseActivity extends BaseActivity implements BottomButtonsAdapter.Callback, DeleteTask.Callback {
    private static final int REQUEST_WRITE_SD = 1;
    private static final int REQUEST_DEL_FOR_Q = 2;
    protected ActivitySavedFilesBinding binding;
    BottomButtonsAdapter bottomButtonAdapter;
    /**
     * Non-null while a gallery is shown. It is cleared by handleBack, and by the close animation's
     * end only when no reopen happened.
     */
    GalleryLayoutWrapper galleryLayoutWrapper;
    /**
     * Guards animateGalleryOut and animateGalleryClose so that each runs only on a real state
     * change. It is flipped at the start of the animation, not at its end.
     */
    boolean galleryOut = false;
    /**
     * The running gallery transform animation, so that a new open or close can cancel it before
     * starting its own.
     */
    ObjectAnimator animator;
    Constants.BottomButtonTypes typeWhenRequesting;
    /**
     * Reused for each slide; it is re-cloned from the live layout before every change.
     */
    ConstraintSet mConstraintSet = new ConstraintSet();
    /**
     * True while the bar is anchored to the bottom of the root, that is, visible.
     */
    boolean mButtonsOut = false;
    DeleteTask deleteTask;

    /**
     * These four values are captured by animateGalleryOut, so that animateGalleryClose can shrink
     * the gallery back to the same thumbnail position and size.
     */
    private float animOutTransYFrom; // anim out from
    private float animOutTransXFrom;
    private float animOutScaleXFrom; // anim out scale from
    private float animOutScaleYFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySavedFilesBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        animator = null;
        typeWhenRequesting = Constants.BottomButtonTypes.BUTTON_NONE;
        // Horizontal strip of bottom buttons; this activity serves as the adapter's callback and
        // receives the taps in bottomButtonClicked.
        RecyclerView bottomButtonsRV = findViewById(R.id.bottom_buttons_list);
        bottomButtonAdapter = new BottomButtonsAdapter(this, this);
        bottomButtonsRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bottomButtonsRV.setAdapter(bottomButtonAdapter);

        setSupportActionBar(binding.toolbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Toolbar navigation goes through the same back logic as the hardware back key in
        // onKeyDown.
        toolbar.setNavigationOnClickListener((View v) -> {
            handleBack();
        });
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_menu));
    }

    protected void handleBack() {
        // The wrapper is nulled before the close animation runs, so that updateButtonsState picks
        // the fragment's buttons instead of the gallery's.
        if(galleryLayoutWrapper != null) {
            galleryLayoutWrapper = null;
            animateGalleryClose();
            updateButtonsState();
            return;
        }

        BaseFragment fragment = getCurrentFragment();
        // The fragment gets the back press only when no gallery is open; returning true means it
        // handled the press, for example by leaving selection mode.
        if(fragment != null && fragment.handleBack()) {
            updateButtonsState();
            return;
        }
        finish();
    }

    public void showGallery(View imgView,
                            GalleryImagesAdapter.Callback galleryCallback,
                            GallerySelectedImagesAdapter.Callback galleryBottomCallback,
                            List<GalleryImagesAdapter.GalleryImageData> galleryList,
                            List<String> bottomSelected,
                            boolean bottomButtons,
                            int position,
                            boolean selectingMode) {
        // Expands the app bar, builds the wrapper, attaches its view full-size, and only then
        // animates. A failure in the animation is ignored, so the gallery still shows, just
        // without the transition.
        binding.appbarLayout.setExpanded(true);
        galleryLayoutWrapper = GalleryLayoutWrapper.newInstance(galleryCallback, galleryBottomCallback, this, galleryList, bottomSelected, bottomButtons, position, selectingMode);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.galleryParent.addView(galleryLayoutWrapper.getMainView(), params);
        // GalleryOut Animation
        try {
            animateGalleryOut(imgView);
        } catch (Throwable t) {

        }
    }

    public void updateGalleryBottomSelection(String s, boolean selected) {
        if (galleryLayoutWrapper != null) {
            galleryLayoutWrapper.updateBottomSelectedImages(s, selected);
        }
    }
    /**
     * Updates the gallery grid and then always the bottom strip; both are skipped when no gallery
     * is open.
     */
    public void updateGallerySelection(String s, boolean selected) {
        if (galleryLayoutWrapper != null) {
            galleryLayoutWrapper.updateGalleryImages(s, selected);
        }
        updateGalleryBottomSelection(s, selected);
    }

    abstract BaseFragment getCurrentFragment();
    abstract List<Constants.BottomButtonTypes> getBottomButtonsForGallery();

    /**
     * Uses the gallery's button set only when the gallery is both flagged out and attached, and
     * the fragment's set otherwise. A null fragment, a null list or an empty list all mean hide.
     */
    private boolean needToShowButtons() {
        BaseFragment fragment = getCurrentFragment();
        if (fragment == null)
            return false;

        List<Constants.BottomButtonTypes> types;
        if (galleryOut && galleryLayoutWrapper != null)
            types = getBottomButtonsForGallery();
        else
            types = fragment.getBottomButtons();
        return (types != null) && (types.size() != 0);
    }

    public void updateButtonsState() {
        if (needToShowButtons()) {
            animateButtonsUp();
        } else {
            animateButtonsDown();
        }
    }

    /**
     * Uses the same choice as needToShowButtons. A null list leaves the adapter showing its
     * previous buttons.
     */
    private void updateBottomButtons() {
        BaseFragment fragment = getCurrentFragment();
        if (fragment == null)
            return;

        List<Constants.BottomButtonTypes> types;
        if (galleryOut && galleryLayoutWrapper != null)
            types = getBottomButtonsForGallery();
        else
            types = fragment.getBottomButtons();
        if ((types != null) && (bottomButtonAdapter != null)) {
            bottomButtonAdapter.updateBottomButtons(types);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void deleteComplete() {
        hideLoading();
    }

    public void showProgressDialog() {
        // Cancelling the dialog cancels the task without interrupting its thread, and drops both
        // references so that a later delete starts fresh.
        showLoading(R.string.deleting_files, (DialogInterface di) -> {
            if (deleteTask != null) {
                try {
                    deleteTask.cancel(false);
                    deleteTask = null;
                    mProgressDialog = null;
                } catch (Throwable t) {
                }
            }
        });
    }

    /**
     * The gallery starts over the thumbnail and grows to full size in 300 ms while its background
     * fades from black to gallery_bg_color. Pivots are in pixels, so (0.5, 0.5) sits at the
     * top-left corner. For example, a 270×270 thumbnail at screen (100, 500) and a 1080×1620
     * gallery at (0, 200) start with translation (100, 300) and scale (0.25, ≈0.167).
     */
    void animateGalleryOut(View imageView) {

        if(galleryOut)
            return;

        if(animator != null && animator.isRunning()) {
            // Cancelling a running close animation marks it as reopened, so its end handler
            // removes only the old gallery's views.
            animator.cancel();
        }

        galleryOut = true;
        binding.galleryParent.setVisibility(View.VISIBLE);
        final int finalColor = getResources().getColor(R.color.gallery_bg_color);

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                Color.BLACK, finalColor);
        colorAnimation.setDuration(300L); // milliseconds
        colorAnimation.addUpdateListener((ValueAnimator animation) ->{
            binding.galleryParent.setBackgroundColor((int) animation.getAnimatedValue());
        });
        colorAnimation.start();

        binding.galleryParent.setPivotX(0.5f);
        binding.galleryParent.setPivotY(0.5f);

        int[] imageViewPosition = new int[2];
        imageView.getLocationOnScreen(imageViewPosition);

        int[] galleryPosition = new int[2];
        // The gallery's on-screen position includes its current translation, which is why the
        // close animation resets the transform at its end.
        binding.galleryParent.getLocationOnScreen(galleryPosition);

        animOutTransYFrom = imageViewPosition[1] - galleryPosition[1];
        PropertyValuesHolder translationYOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, animOutTransYFrom, 0);
        animOutTransXFrom = imageViewPosition[0];
        PropertyValuesHolder translationXOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, animOutTransXFrom, 0);
        animOutScaleXFrom = 1.0f * imageView.getWidth() / binding.galleryParent.getMeasuredWidth();
        PropertyValuesHolder scaleXOut = PropertyValuesHolder.ofFloat(View.SCALE_X, animOutScaleXFrom, 1);
        animOutScaleYFrom = 1.0f * imageView.getHeight() / binding.galleryParent.getMeasuredHeight();
        PropertyValuesHolder scaleYOut = PropertyValuesHolder.ofFloat(View.SCALE_Y, animOutScaleYFrom, 1);

        animator = ObjectAnimator.ofPropertyValuesHolder(binding.galleryParent, translationXOut, translationYOut, scaleXOut, scaleYOut);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener(){

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Requires galleryLayoutWrapper to be set already, as showGallery does; in selection mode
        // the bar is hidden while the gallery is out.
        if (galleryLayoutWrapper.isSelectingMode()) {
            animateButtonsDown();
        }
        invalidateOptionsMenu();
    }

    /**
     * Runs the open animation backwards, from full size to the saved thumbnail values, while the
     * background fades from gallery_bg_color to white.
     */
    void animateGalleryClose() {
        if(!galleryOut)
            return;

        if(animator != null && animator.isRunning()) {
            animator.cancel();
        }

        galleryOut = false;
        final int finalColor = getResources().getColor(R.color.gallery_bg_color);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                finalColor, Color.WHITE);
        colorAnimation.setDuration(300L); // milliseconds
        colorAnimation.addUpdateListener((ValueAnimator animation) -> {
            binding.galleryParent.setBackgroundColor((int) animation.getAnimatedValue());
        });
        colorAnimation.start();

        binding.galleryParent.setPivotX(0.5f);
        binding.galleryParent.setPivotY(0.5f);

        // reverse of the gallery-out animation
        PropertyValuesHolder translationYOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, animOutTransYFrom);
        PropertyValuesHolder translationXOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, animOutTransXFrom);
        PropertyValuesHolder scaleXOut = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, animOutScaleXFrom);
        PropertyValuesHolder scaleYOut = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, animOutScaleYFrom);
        animator = ObjectAnimator.ofPropertyValuesHolder(binding.galleryParent, translationXOut, translationYOut, scaleXOut, scaleYOut);
        animator.setDuration(300);

        // The closing gallery's views; a gallery opened again meanwhile is added after them.
        final int closingViews = binding.galleryParent.getChildCount();
        animator.addListener(new Animator.AnimatorListener() {
            // Set when this animation is cancelled. ObjectAnimator.cancel calls onAnimationCancel
            // and then onAnimationEnd, so the end handler sees the flag.
            boolean reopened;

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Opening the gallery again cancels this animation: only the closed gallery's views
                // go, and the new gallery stays.
                if (reopened) {
                    binding.galleryParent.removeViews(0, closingViews);
                    return;
                }
                // On a normal end, the overlay is emptied and hidden, and its transform is reset
                // to identity so that the next open measures a true position. The wrapper is
                // cleared here only in this case, so a gallery that was reopened keeps its new
                // wrapper.
                binding.galleryParent.removeAllViews();
                binding.galleryParent.setVisibility(View.INVISIBLE);
                binding.galleryParent.setTranslationX(0);
                binding.galleryParent.setTranslationY(0);
                binding.galleryParent.setScaleX(1);
                binding.galleryParent.setScaleY(1);
                galleryLayoutWrapper = null;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                reopened = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
        BaseFragment fragment = getCurrentFragment();
        // Mirrors the open step: in selection mode the fragment's buttons slide back in once the
        // gallery closes.
        if (fragment != null && fragment.isSelectingMode())
            animateButtonsUp();
        invalidateOptionsMenu();
    }

    /**
     * The button contents are always refreshed. The slide runs only when the bar is hidden: a
     * delayed transition animates the bar's bottom edge onto the root's bottom edge.
     */
    public void animateButtonsUp() {
        updateBottomButtons();
        if (!mButtonsOut) {
            TransitionManager.beginDelayedTransition(binding.contraintRoot);
            mConstraintSet.clone(binding.contraintRoot);
            mConstraintSet.clear(R.id.bottom_buttons_list, ConstraintSet.TOP);
            mConstraintSet.connect(R.id.bottom_buttons_list, ConstraintSet.BOTTOM, R.id.contraint_root, ConstraintSet.BOTTOM);
            mConstraintSet.applyTo(binding.contraintRoot);
            mButtonsOut = true;
        }
    }

    public void animateButtonsDown() {
        if (mButtonsOut) {
            // Hides the bar by pinning its top edge to the root's bottom edge, which places it
            // just off screen. Repeated calls do nothing while it is already down.
            TransitionManager.beginDelayedTransition(binding.contraintRoot);
            mConstraintSet.clone(binding.contraintRoot);
            mConstraintSet.clear(R.id.bottom_buttons_list, ConstraintSet.BOTTOM);
            mConstraintSet.connect(R.id.bottom_buttons_list, ConstraintSet.TOP, R.id.contraint_root, ConstraintSet.BOTTOM);
            mConstraintSet.applyTo(binding.contraintRoot);
            mButtonsOut = false;
        }
    }

    /**
     * With no fragment nothing happens, and with an empty selection only a snackbar appears.
     * Otherwise any previous task is cancelled, and the new one runs on the thread pool executor
     * rather than the serial default.
     */
    private void startDelete() {
        BaseFragment fragment = getCurrentFragment();
        if (fragment == null)
            return;
        List<String> allSelected = fragment.getSelectedList();
        if (allSelected == null || allSelected.size() == 0) {
            showSnackbar(R.string.no_item_selected);
            return;
        }
        showProgressDialog();

        if (deleteTask != null) {
            deleteTask.cancel(false);
        }
        deleteTask = new DeleteTask(this);
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, allSelected);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. Other keys return false without reaching the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return false;
    }

    protected void refreshData() {
        BaseFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.refreshData();
    }

    /**
     * Does nothing at all, without any message, when there is no fragment or nothing is selected.
     */
    void handleShare() {
        List<String> paths;
        BaseFragment fragment = getCurrentFragment();
        if (fragment == null)
            return;
        paths = fragment.getSelectedList();
        if (paths == null || paths.size() == 0)
            return;
        FileUtil.shareFiles(paths, this);
    }

    void handleOpenFile() {
        try {
            BaseFragment fragment = getCurrentFragment();
            if (fragment == null)
                return;
            Uri uri;
            String mime = "*/*";
            if (galleryLayoutWrapper != null) {
                String path = galleryLayoutWrapper.getCurrentPath();
                uri = FileProvider.getUriForFile(this, getPackageName(), new File(path));
            } else {
                List<String> paths = fragment.getSelectedList();
                if (paths == null || paths.size() != 1)
                    return;
                String path = paths.get(0);
                File file = new File(path);
                mime = FileUtil.getMime(path);
                uri = FileProvider.getUriForFile(this, getPackageName(), file);
            }
            openFile(uri, mime);
        } catch (Exception e) {
            showSnackbar(R.string.no_apps_to_handle);
        }
    }

    void openFile(Uri dataUri, String mime) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Grants the receiving app read access to the content URI; without it, the viewer
            // could not open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(dataUri, mime);
            startActivity(intent);
        } catch (Exception e) {
            // This catch reports launch failures, such as no activity handling ACTION_VIEW for the
            // type, as no_app_found.
            showSnackbar(R.string.no_app_found);
        }
    }

    public abstract void  bottomButtonClicked(Constants.BottomButtonTypes button);

    @Override
    public Context getContext() {
        return this;
    }
}
