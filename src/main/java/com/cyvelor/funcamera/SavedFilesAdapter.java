/*
 * Binds a list of file paths to a grid of thumbnails and keeps a set of selected paths. While
 * selecting mode is on, checkbox taps add or remove a path and report back through Callback. The
 * host uses updateMenu and childSelectionToggled from that interface to refresh its menu and
 * buttons. Selecting mode starts either through setSelectingMode or through a long press on a row
 * that isn't selected. setData replaces the list and clears the selection. The callback is held
 * through a SoftReference, so each caller checks for null and skips the notification if the
 * reference has been cleared.
 */
package com.cyvelor.funcamera;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SavedFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; every reader treats null as an empty list, and getItemCount then reports 0.
     */
    List<String> data;
    /**
     * LinkedHashSet ignores duplicate paths and keeps insertion order, so getSelectedPathList
     * returns paths in the order they were selected.
     */
    Set<String> selectedFiles;
    boolean selectingMode = false;
    private Context context;
    private SoftReference<Callback> callbackSR;

    public SavedFilesAdapter(final Callback callback, List<String> data, final Context context) {
        this.data = data;
        this.context = context;
        selectedFiles = new LinkedHashSet<>();
        this.callbackSR = new SoftReference<>(callback);
    }

    /**
     * Returns null, not an empty list, when nothing is selected, and callers test for null.
     * Otherwise it returns a new list, so the caller can change it without affecting the set.
     */
    public List<String> getSelectedPathList() {
        if (selectedFiles.size() == 0)
            return null;

        List<String> list = new ArrayList<>();
        for (String str : selectedFiles) {
            list.add(str);
        }
        return list;
    }

    /**
     * Only a path is known here, not a position, so the whole list is rebound. Adding a path
     * already in the set leaves the set unchanged.
     */
    public void updateSelection(final String path, boolean selected) {
        if (selected)
            selectedFiles.add(path);
        else
            selectedFiles.remove(path);

        notifyDataSetChanged();
    }

    /**
     * Does not notify, so a visible row keeps its checked look until it is next rebound.
     */
    public void removeSelectedItem(String item) {
        selectedFiles.remove(item);
    }

    /**
     * The selection is cleared first so that paths from the previous list are not kept as
     * selected.
     */
    public void setData(List<String> data) {
        selectedFiles.clear();
        this.data = data;
        notifyDataSetChanged();
    }

    public void setCallback(final Callback callback) {
        this.callbackSR = new SoftReference<>(callback);
    }

    /**
     * True for an empty non-null list, because the loop never runs; false when data is null.
     */
    public boolean allSelected() {
        if (data == null)
            return false;

        for (String path : data) {
            if (!selectedFiles.contains(path))
                return false;
        }
        return true;
    }

    /**
     * Builds one entry per path, in data order, each carrying whether that path is selected.
     * Returns null for a null or empty list.
     */
    public List<GalleryImagesAdapter.GalleryImageData> getGalleryData() {
        if (data == null || data.size() == 0)
            return null;
        List<GalleryImagesAdapter.GalleryImageData> list = new ArrayList<>();
        for (String path : data) {
            boolean checked = selectedFiles.contains(path);
            list.add(new GalleryImagesAdapter.GalleryImageData(path, checked));
        }
        return list;
    }

    public boolean isSelectingMode() {
        return selectingMode;
    }

    /**
     * Leaving selecting mode clears the selection; entering it keeps any existing selection. The
     * menu callback runs before the rows are rebound.
     */
    public void setSelectingMode(boolean selectingMode) {
        this.selectingMode = selectingMode;
        if (!selectingMode) {
            selectedFiles.clear();
        }
        final Callback callback = getCallback();
        if (callback != null)
            callback.updateMenu();
        notifyDataSetChanged();
    }

    Callback getCallback() {
        if (callbackSR == null)
            return null;
        return callbackSR.get();
    }

    /**
     * When data is null it returns right after clearing, without notifying the views or the
     * callback.
     */
    public void selectAll() {
        selectedFiles.clear();
        if (data == null)
            return;

        for (String path : data) {
            selectedFiles.add(path);
        }
        notifyDataSetChanged();

        final Callback callback = getCallback();
        if (callback != null)
            callback.updateMenu();
    }

    /**
     * Same pattern as selectAll: the set is cleared even when data is null, but views and the menu
     * are refreshed only when there is a list.
     */
    public void unselectAll() {
        selectedFiles.clear();

        if (data == null)
            return;

        notifyDataSetChanged();

        final Callback callback = getCallback();
        if (callback != null)
            callback.updateMenu();
    }

    @Override
    public int getItemCount() {
        if (data == null)
            return 0;
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new SavedFileVH(LayoutInflater.from(context).inflate(R.layout.row_saved_file_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (data == null)
            return;
        SavedFileVH holder = (SavedFileVH) viewHolder;
        onBindChildHolder(holder, position);
    }

    /**
     * The .mp4 suffix check is case-sensitive and picks the video icon; any other path gets the
     * photo icon. That icon is set only as the error drawable. DiskCacheStrategy.ALL caches both
     * the source and the resized result on disk.
     */
    static void glideLoad(final Context context, String path, AppCompatImageView imageView) {
        // Fallback icon shown when the thumbnail can't be loaded
        int placeHolder = R.drawable.ic_file_photo;
        if (path.endsWith(".mp4")) {
            placeHolder = R.drawable.ic_file_video;
        }
        RequestBuilder<Drawable> load = Glide.with(context).load(path);
        load = load.diskCacheStrategy(DiskCacheStrategy.ALL);
        load.error(placeHolder).into(imageView);
    }

    /**
     * Builds a MediaStore Files content URI on the "external" volume with the given row id
     * appended.
     */
    public static Uri getUri(long id) {
        return MediaStore.Files.getContentUri("external", id);
    }

    /**
     * Returns -1 when the cursor has no _ID column.
     */
    public static long getId(Cursor data) {
        int index = data.getColumnIndex(MediaStore.Files.FileColumns._ID);
        if (index < 0)
            return -1;
        return data.getLong(index);
    }

    /**
     * Returns null when the cursor has no bucket display name column.
     */
    public static String getAlbumName(Cursor data) {
        int index = data.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME);
        if (index < 0)
            return null;
        return data.getString(index);
    }

    /**
     * Returns early for a null list, a position out of range or a null path. Listeners are set
     * again on every bind, so a recycled holder never keeps a previous row's handlers. Each lambda
     * captures the position and path of this bind.
     */
    void onBindChildHolder(final SavedFileVH holder, int position) {
        if (data == null)
            return;

        if (position < 0 || position >= data.size())
            return;

        final String filePath = data.get(position);
        if (filePath == null)
            return;

        glideLoad(context, filePath, holder.imageView);

        // In selecting mode the checkbox is always visible; the overlay mask is shown only on
        // selected rows.
        if (selectingMode) {
            holder.checkboxImage.setVisibility(View.VISIBLE);
            if (selectedFiles.contains(filePath)) {
                holder.checkboxImage.setImageResource(R.drawable.ic_checked);
                holder.selectedMask.setVisibility(View.VISIBLE);
            } else {
                holder.checkboxImage.setImageResource(R.drawable.ic_unchecked);
                holder.selectedMask.setVisibility(View.INVISIBLE);
            }
            // A tap toggles this path in the set and rebinds only this row. It then reports
            // automatic=false, because the user chose the change directly.
            holder.checkboxImage.setOnClickListener(view -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;

                if (selectedFiles.contains(filePath))
                    selectedFiles.remove(filePath);
                else
                    selectedFiles.add(filePath);
                notifyItemChanged(position);
                final Callback callback = getCallback();
                if (callback != null) {
                    callback.childSelectionToggled(position, false);
                    callback.updateMenu();
                }
            });
        } else {
            holder.checkboxImage.setVisibility(View.INVISIBLE);
            holder.selectedMask.setVisibility(View.INVISIBLE);
        }

        // The play badge depends only on the .mp4 suffix.
        if (filePath.endsWith(".mp4")) {
            holder.imgPlay.setVisibility(View.VISIBLE);
        } else {
            holder.imgPlay.setVisibility(View.INVISIBLE);
        }

        // A long press outside selecting mode sets the field directly and starts a selection
        // holding only this path. It then reports automatic=true and rebinds all rows so every
        // checkbox appears. In selecting mode the press is still consumed (returns true) but
        // changes nothing.
        holder.itemView.setOnLongClickListener(view -> {
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION)
                return false;

            if (!selectingMode) {
                selectingMode = true;
                selectedFiles.clear();
                selectedFiles.add(filePath);
                final Callback callback = getCallback();
                if (callback != null) {
                    callback.childSelectionToggled(position, true);
                    callback.updateMenu();
                }
                notifyDataSetChanged();
            }
            return true;
        });

        // A normal click never changes the selection here; the callback decides what to do with
        // the view, position and path.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION)
                    return;

                final Callback callback = getCallback();
                if (callback != null)
                    callback.childClicked(v, position, filePath);
            }
        });
    }

    /**
     * True only for exactly one selected path ending in ".mp4". The check is case-sensitive, so
     * "clip.MP4" gives false.
     */
    public boolean singleVideoSelected() {
        if (selectedFiles.size() == 1) {
            String name = selectedFiles.iterator().next();
            if (name != null && name.endsWith(".mp4"))
                return true;
        }
        return false;
    }

    /**
     * Same rule as singleVideoSelected but for the ".jpg" suffix; ".jpeg" or ".JPG" give false.
     */
    public boolean singlePhotoSelected() {
        if (selectedFiles.size() == 1) {
            String name = selectedFiles.iterator().next();
            if (name != null && name.endsWith(".jpg"))
                return true;
        }
        return false;
    }

    /**
     * True at two or more selected paths.
     */
    public boolean multiSelected() {
        return selectedFiles.size() > 1;
    }

    public boolean noneSelected() {
        return selectedFiles.size() == 0;
    }

    /**
     * Implemented by the hosting fragment to receive row clicks, selection changes and requests to
     * refresh the menu.
     */
    public interface Callback {
        void childClicked(View v, int position, String filePath);

        /**
         * automatic is true when a long press started selecting mode and false for a checkbox tap.
         */
        void childSelectionToggled(int position, boolean automatic);

        void updateMenu();
    }

    /**
     * Turns both change and invalidation signals into a full rebind of this adapter.
     */
    private class NotifyingDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            SavedFilesAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            SavedFilesAdapter.this.notifyDataSetChanged();
        }

    }

    /**
     * Looks up the four child views once per holder so binding does not search the layout each
     * time.
     */
    public class SavedFileVH extends RecyclerView.ViewHolder {
        AppCompatImageView imageView;
        AppCompatImageView checkboxImage;
        View selectedMask;
        View imgPlay;

        public SavedFileVH(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_child_item);
            checkboxImage = itemView.findViewById(R.id.img_checkbox);
            selectedMask = itemView.findViewById(R.id.selected_mask);
            imgPlay = itemView.findViewById(R.id.img_play);
        }
    }

}
