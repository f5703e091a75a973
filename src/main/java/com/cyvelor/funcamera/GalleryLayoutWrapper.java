/*
 * Builds the gallery screen: a page slider of full-size items driven by GalleryImagesAdapter, and
 * in selecting mode a horizontal strip of selected paths driven by GallerySelectedImagesAdapter.
 * It answers what the current page is, meaning its path and whether it is a video or image. It
 * also gives the owner updateBottomSelectedImages and updateGalleryImages so a selection change
 * made in one view can be pushed into the other. Page changes are reported through
 * galleryImageChanged.
 */
package com.cyvelor.funcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.List;

public class GalleryLayoutWrapper {
    public static final String TAG = GalleryLayoutWrapper.class.getCanonicalName();
    SliderView sliderView;
    Context mContext;
    private View mainView;
    GalleryImagesAdapter adapter;
    GallerySelectedImagesAdapter selectedImagesAdapter;
    GalleryImagesAdapter.Callback mCallback;
    boolean selectingMode;
    /**
     * Hands every argument except showRecent on to the constructor.
     */
    public static GalleryLayoutWrapper newInstance(GalleryImagesAdapter.Callback callback,
                                                   GallerySelectedImagesAdapter.Callback selectedCallback,
                                                   Context context,
                                                   List<GalleryImagesAdapter.GalleryImageData> images,
                                                   List<String> selected,
                                                   boolean showRecent,
                                                   int position,
                                                   boolean selectingMode) {
        return new GalleryLayoutWrapper(context, callback, selectedCallback, images, selected, position, selectingMode);
    }

    public boolean isSelectingMode() {
        return selectingMode;
    }

    public GalleryLayoutWrapper(Context context,
                                GalleryImagesAdapter.Callback callback,
                                GallerySelectedImagesAdapter.Callback selectedCallback,
                                List<GalleryImagesAdapter.GalleryImageData> imageData,
                                List<String> selectedPaths,
                                int position, boolean selectingMode) {
        mCallback = callback;
        mContext = context;
        // Inflated without a parent; the caller adds getMainView to its own layout.
        mainView = LayoutInflater.from(context).inflate(R.layout.gallery_layout, null);
        sliderView = mainView.findViewById(R.id.result_gallery);
        sliderView.getPagerIndicator().setClickable(false);
        adapter = new GalleryImagesAdapter(context, imageData, selectingMode);
        adapter.setCallback(callback);
        sliderView.setSliderAdapter(adapter);
        // With infinite paging off, the page position equals the data index, which getCurrentPath
        // and the isCurrent checks rely on.
        sliderView.setInfiniteAdapterEnabled(false);
        sliderView.setCurrentPagePosition(position);
        // Calls the gallery callback on every page change, so a null callback fails here rather
        // than at construction.
        sliderView.setCurrentPageListener(i -> {
            mCallback.galleryImageChanged();
        });
        sliderView.setSliderTransformAnimation(SliderAnimations.ZOOMOUTTRANSFORMATION);
        RecyclerView selectedList = mainView.findViewById(R.id.selected_list);
        selectedList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The strip adapter exists only in selecting mode; otherwise the strip is hidden and
        // selectedImagesAdapter stays null.
        if(selectingMode) {
            selectedImagesAdapter = new GallerySelectedImagesAdapter(context, selectedCallback, selectedPaths);
            selectedList.setAdapter(selectedImagesAdapter);
        } else {
            selectedList.setVisibility(View.INVISIBLE);
        }
        this.selectingMode = selectingMode;
    }

    /**
     * Out-of-range positions give false here and null from getCurrentPath, through the adapter's
     * bounds checks.
     */
    public boolean isCurrentVideo() {
        int pos = getCurrentPosition();
        return adapter.isVideo(pos);
    }

    public boolean isCurrentImage() {
        int pos = getCurrentPosition();
        return adapter.isImage(pos);
    }

    public String getCurrentPath() {
        int pos = getCurrentPosition();
        return adapter.getPathAtPosition(pos);
    }

    public int getCurrentPosition() {
        return sliderView.getCurrentPagePosition();
    }

    public View getMainView() {
        return mainView;
    }

    /**
     * Only valid in selecting mode, since selectedImagesAdapter is null otherwise.
     */
    public void updateBottomSelectedImages(String path, boolean checked) {
        selectedImagesAdapter.updateSelection(path, checked);
    }

    public void updateGalleryImages(String path, boolean checked) {
        sliderView.getSliderPager().setFirstLayout();
        adapter.updateSelection(path, checked);
    }
}
