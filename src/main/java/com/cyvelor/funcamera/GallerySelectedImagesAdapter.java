/*
 * Shows the currently selected paths as a horizontal strip of thumbnails. Each thumbnail has a
 * close button that reports its path through a softly held callback. updateSelection adds or
 * removes a path so each path appears at most once, and refreshes only when the list really
 * changes. The close button only reports the path; the row goes away when updateSelection is later
 * called with checked false.
 */
package com.cyvelor.funcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class GallerySelectedImagesAdapter extends RecyclerView.Adapter<GallerySelectedImagesAdapter.GallerySelectedViewHolder> {
    public interface Callback{
        void imageUnselected(String path);
    }

    public static class GalleryImageData {
        String path;
        boolean checked;

        public GalleryImageData(String path, boolean checked) {
            this.path = path;
            this.checked = checked;
        }
    }
    /**
     * Stores the caller's list when one is given, so updateSelection adds to and removes from that
     * same list.
     */
    private List<String> data;
    private Context context;
    /**
     * Soft reference, so close taps do nothing once the callback is collected.
     */
    SoftReference<Callback> callbackSR;

    public GallerySelectedImagesAdapter(Context context, Callback callback, List<String> data) {
        this.data = data;
        if(this.data == null) {
            this.data = new ArrayList<>();
        }
        this.context = context;
        this.callbackSR = new SoftReference<>(callback);
    }

    /**
     * Adding a path already present, or removing one that is absent, does nothing and skips the
     * refresh; remove drops only the first match.
     */
    public void updateSelection(String path, boolean checked) {
        if(checked) {
            if(!data.contains(path)) {
                data.add(path);
                notifyDataSetChanged();
            }
        } else {
            if(data.contains(path)) {
                data.remove(path);
                notifyDataSetChanged();
            }
        }
    }

    static class GallerySelectedViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView;
        AppCompatImageView closeImage;
        public GallerySelectedViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_item);
            closeImage = itemView.findViewById(R.id.img_close);
        }
    }

    @NonNull
    @Override
    public GallerySelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_gallery_selected_item, parent, false);
        return new GallerySelectedViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GallerySelectedViewHolder holder, int position) {
        // Skips holders that are no longer bound to a position.
        if(holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        if(position >= 0 && position < data.size()) {
            String path = data.get(position);
            int resId = R.drawable.ic_file_photo;
            if(path.endsWith(".mp4")) {
                resId = R.drawable.ic_file_video;
            }
            holder.imageView.setImageResource(resId);
            // The icon set just before shows until Glide finishes and stays as the error image.
            Glide.with(context).load(path).error(resId).into(holder.imageView);
            holder.closeImage.setOnClickListener(v -> {
                if(callbackSR == null) return;
                Callback callback = callbackSR.get();
                if(callback != null) {
                    // Reads the path by the bind-time position at click time, so it relies on the
                    // list not having shifted since the last bind.
                    callback.imageUnselected(data.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
