/*
 * Feeds a page slider with one page per gallery item. The type comes from the path extension:
 * ".mp4" pages show a Glide thumbnail with a play button that calls playVideo. Other pages go to a
 * subsampling image view. In selecting mode each page shows a checkbox that flips the item's
 * checked flag in the shared data list and reports the new state through galleryImageClicked.
 * updateSelection lets outside code push a checked change back into the same list.
 */
package com.cyvelor.funcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.cyvelor.funcamera.databinding.RowGalleryBinding;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.lang.ref.SoftReference;
import java.util.List;

public class GalleryImagesAdapter extends SliderViewAdapter<GalleryImagesAdapter.GalleryImageViewHolder> {
    /**
     * May stay null; every call through it is guarded.
     */
    private Callback callback;
    private List<GalleryImageData> data;
    /**
     * Soft reference to the context, so a bind after it is collected does nothing.
     */
    private SoftReference<Context> contextSR;
    boolean selectingMode;
    /**
     * galleryImageClicked comes from the checkbox and playVideo from the play icon;
     * galleryImageChanged is fired by GalleryLayoutWrapper on page changes, not here.
     */
    public interface Callback {
        void galleryImageClicked(String path, boolean checked);
        void galleryImageChanged();
        void playVideo(String path);
    }

    public GalleryImagesAdapter(Context context, List<GalleryImageData> data, boolean selectingMode) {
        this.data = data;
        this.contextSR = new SoftReference<>(context);
        this.selectingMode = selectingMode;
    }

    /**
     * Returns null for a null list or an index outside 0 to size minus one.
     */
    public String getPathAtPosition(int pos) {
        if(data == null) return null;
        if(pos < 0 || pos >= data.size()) return null;
        return data.get(pos).path;
    }

    /**
     * Updates only the first item whose path matches, skips items with a null path, and notifies
     * once; if nothing matches, nothing changes.
     */
    public void updateSelection(String path, boolean checked) {
        if(data == null) return;
        for(int i = 0 ; i < data.size() ; i ++) {
            GalleryImageData image = data.get(i);
            if(image.path == null) continue;
            if(image.path.equals(path)) {
                image.checked = checked;
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Keeps the given list itself, so later checkbox toggles write into the caller's objects.
     */
    public void setData(List<GalleryImageData> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<GalleryImageData> getData() {
        return data;
    }

    /**
     * No bounds check: an out-of-range pos throws.
     */
    public boolean isSelected(int pos) {
        return data.get(pos).checked;
    }

    @Override
    public GalleryImageViewHolder onCreateViewHolder(ViewGroup parent) {
        RowGalleryBinding binding = RowGalleryBinding.inflate(LayoutInflater.from(parent.getContext()));
        return new GalleryImageViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(GalleryImageViewHolder holder, final int position) {
        Context context = contextSR.get();
        if(context == null) return;
        String path = data.get(position).path;
        // The photo icon is the default and also the placeholder shown while Glide loads a video
        // frame.
        int resId = R.drawable.ic_file_photo;
        if(path.endsWith(".mp4")) {
            resId = R.drawable.ic_file_video;
        }
        holder.binding.imgImageView.setImageResource(resId);

        // Video pages hide the subsample view and let Glide draw a frame into the plain image
        // view, falling back to the video icon on error.
        if(resId == R.drawable.ic_file_video) {
            holder.binding.imgSubsampleView.setVisibility(View.INVISIBLE);
            holder.binding.imgImageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(path).error(resId).into(holder.binding.imgImageView);
            holder.binding.playIcon.setVisibility(View.VISIBLE);
            holder.binding.playIcon.setOnClickListener(v -> {
                if(callback != null) {
                    callback.playVideo(path);
                }
            });
        } else {
            // Image pages must hide the play icon that a recycled video page may have left
            // visible.
            holder.binding.imgSubsampleView.setVisibility(View.VISIBLE);
            holder.binding.imgImageView.setVisibility(View.INVISIBLE);
            holder.binding.playIcon.setVisibility(View.GONE);
            holder.binding.imgSubsampleView.setImage(ImageSource.uri(path));
        }
        if(selectingMode) {
            holder.binding.imgGalleryCheckbox.setVisibility(View.VISIBLE);
            // The listener captures the bind-time position, flips checked and redraws the icon
            // directly without a data-set notification, then reports the new state.
            holder.binding.imgGalleryCheckbox.setOnClickListener(v -> {
                if(position >= 0 && position < data.size()) {
                    data.get(position).checked = !data.get(position).checked;
                    if(data.get(position).checked) {
                        holder.binding.imgGalleryCheckbox.setImageResource(R.drawable.ic_checked);
                    } else {
                        holder.binding.imgGalleryCheckbox.setImageResource(R.drawable.ic_unchecked);
                    }
                    if(callback != null) {
                        callback.galleryImageClicked(path, data.get(position).checked);
                    }
                }
            });
            // Set on every bind because pages are recycled and the icon must match this item's
            // flag.
            if (data.get(position).checked) {
                holder.binding.imgGalleryCheckbox.setImageResource(R.drawable.ic_checked);
            } else {
                holder.binding.imgGalleryCheckbox.setImageResource(R.drawable.ic_unchecked);
            }
        } else {
            holder.binding.imgGalleryCheckbox.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both checks go by extension only, so a ".png" path is neither a video nor an image here.
     */
    public boolean isVideo(int pos) {
        if(pos >= 0 && pos < data.size()) {
            if(data.get(pos).path.endsWith(".mp4")) return true;
        }
        return false;
    }

    public boolean isImage(int pos) {
        if(pos >= 0 && pos < data.size()) {
            if(data.get(pos).path.endsWith(".jpg")) return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    static class GalleryImageViewHolder extends ViewHolder {
        RowGalleryBinding binding;
        public GalleryImageViewHolder(RowGalleryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * checked is changed in place by the checkbox and by updateSelection.
     */
    public static class GalleryImageData {
        String path;
        boolean checked;
        public GalleryImageData(String path, boolean checked) {
            this.path = path;
            this.checked = checked;
        }
    }
}
