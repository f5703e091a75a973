/*
 * Feeds a RecyclerView of record-ratio icons, and hands each tap back to CameraActivity.setRatio.
 * The list is fixed when the adapter is built: the currently saved ratio comes first, then
 * whichever of 1:1, 4:3 and 16:9 differ from it, in that order. The activity is held through a
 * SoftReference, and view creation and click handling check it before use.
 */
package com.cyvelor.funcamera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held softly so the adapter does not by itself keep the activity reachable; every use checks
     * for null.
     */
    SoftReference<CameraActivity> activitySR;
    /**
     * Ratio constants in display order. For example, with 4:3 saved the list is [4:3, 1:1, 16:9].
     * A saved value matching none of the three gives four entries.
     */
    List<Integer> data;
    public RatioAdapter (CameraActivity activity) {
        activitySR = new SoftReference<>(activity);

        data = new ArrayList<>();
        int current = FunCameraSettings.getRecordRatio(activity);
        data.add(current);
        if(current!= FunCameraSettings.RECORD_RATIO_1_1)
            data.add(FunCameraSettings.RECORD_RATIO_1_1);
        if(current!= FunCameraSettings.RECORD_RATIO_4_3)
            data.add(FunCameraSettings.RECORD_RATIO_4_3);
        if(current!= FunCameraSettings.RECORD_RATIO_16_9)
            data.add(FunCameraSettings.RECORD_RATIO_16_9);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CameraActivity activity = activitySR.get();
        if(activity == null)
            return null;

        LayoutInflater inflater = LayoutInflater.from(activity);

        View view = inflater.inflate(R.layout.row_ratio, parent, false);
        return new RatioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int ratio = data.get(position);
        RatioViewHolder viewHolder = (RatioViewHolder)holder;
        // Captures this row's ratio, so a tap reports the value bound now, even if the holder is
        // later reused.
        viewHolder.itemView.setOnClickListener((View v)->{
                onRatioClick(ratio);
        });
        switch (ratio) {
            case FunCameraSettings.RECORD_RATIO_4_3:
                viewHolder.imgRatioItem.setImageResource(R.drawable.ic_ratio_4_3);
                break;
            case FunCameraSettings.RECORD_RATIO_1_1:
                viewHolder.imgRatioItem.setImageResource(R.drawable.ic_ratio_1_1);
                break;
            case FunCameraSettings.RECORD_RATIO_16_9:
            // Any unrecognised ratio value is drawn with the 16:9 icon.
            default:
                viewHolder.imgRatioItem.setImageResource(R.drawable.ic_ratio_16_9);
                break;
        }
    }

    /**
     * Does nothing once the activity has been collected; the list itself is not reordered after a
     * selection.
     */
    void onRatioClick(int ratio) {
        CameraActivity activity = activitySR.get();
        if(activity == null)
            return;

        activity.setRatio(ratio);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class RatioViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imgRatioItem;
        RatioViewHolder(View itemView) {
            super(itemView);
            imgRatioItem = itemView.findViewById(R.id.img_ratio_item);
        }
    }
}
