/*
 * Shows a fixed grid of face presets and turns a tap into either applying a preset or asking for a
 * rewarded ad. The constructor builds the whole list once: a labelled custom entry at position 0,
 * then icon-only presets. Each bind sizes the icon, shows or hides the label, and works out from
 * the row position whether the row is locked. It also attaches a click handler that captures that
 * lock state. The activity is held through a soft reference, and binding and clicks both do
 * nothing once it has been collected.
 */
package com.cyvelor.funcamera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelor.common.commonutils.CommonUtilities;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class FacePresetAdapter extends RecyclerView.Adapter<FacePresetAdapter.ViewHolder> {
    /**
     * One row: id is what setFacePreset receives, and a textId of -1 means the row has no label.
     */
    public static class FacePresetModel {
        public int id;
        public int iconId;
        public int textId;
        public FacePresetModel(int id, int iconId, int textId) {
            this.id = id;
            this.iconId = iconId;
            this.textId = textId;
        }
        /**
         * Icon-only rows store -1 as textId, which onBindViewHolder reads as hide the name view.
         */
        public FacePresetModel(int id, int iconId) {
            this.id = id;
            this.iconId = iconId;
            this.textId = -1;
        }
    }

    /**
     * Soft reference, so the list does not keep the activity alive; every use checks get() for
     * null first.
     */
    SoftReference<GlBaseActivity> activitySoftReference;
    List<FacePresetModel> data = new ArrayList<>();

    public FacePresetAdapter(GlBaseActivity activity) {
        activitySoftReference = new SoftReference<>(activity);

        // Position 0 holds id -1, and every later entry has id equal to its position minus one, so
        // there are 48 rows in total.
        data.add(new FacePresetModel(-1, R.drawable.ic_custom, R.string.face_preset_custom));
        data.add(new FacePresetModel(0, R.drawable.preset_big_eyes));
        data.add(new FacePresetModel(1, R.drawable.preset_small_eyes));
        data.add(new FacePresetModel(2, R.drawable.preset_big_mouth));
        data.add(new FacePresetModel(3, R.drawable.preset_alien));
        data.add(new FacePresetModel(4, R.drawable.preset_up_down_eyes));
        data.add(new FacePresetModel(5, R.drawable.preset_squirrel));
        data.add(new FacePresetModel(6, R.drawable.preset_big_nose));

        data.add(new FacePresetModel(7, R.drawable.preset_1));
        data.add(new FacePresetModel(8, R.drawable.preset_2));
        data.add(new FacePresetModel(9, R.drawable.preset_3));
        data.add(new FacePresetModel(10, R.drawable.preset_4));
        data.add(new FacePresetModel(11, R.drawable.preset_5));
        data.add(new FacePresetModel(12, R.drawable.preset_6));
        data.add(new FacePresetModel(13, R.drawable.preset_7));
        data.add(new FacePresetModel(14, R.drawable.preset_8));
        data.add(new FacePresetModel(15, R.drawable.preset_9));
        data.add(new FacePresetModel(16, R.drawable.preset_10));
        data.add(new FacePresetModel(17, R.drawable.preset_11));
        data.add(new FacePresetModel(18, R.drawable.preset_12));
        data.add(new FacePresetModel(19, R.drawable.preset_13));
        data.add(new FacePresetModel(20, R.drawable.preset_14));
        data.add(new FacePresetModel(21, R.drawable.preset_15));
        data.add(new FacePresetModel(22, R.drawable.preset_16));
        data.add(new FacePresetModel(23, R.drawable.preset_17));
        data.add(new FacePresetModel(24, R.drawable.preset_18));
        data.add(new FacePresetModel(25, R.drawable.preset_19));
        data.add(new FacePresetModel(26, R.drawable.preset_20));
        data.add(new FacePresetModel(27, R.drawable.preset_21));
        data.add(new FacePresetModel(28, R.drawable.preset_22));
        data.add(new FacePresetModel(29, R.drawable.preset_23));
        data.add(new FacePresetModel(30, R.drawable.preset_24));

        data.add(new FacePresetModel(31, R.drawable.preset_25));
        data.add(new FacePresetModel(32, R.drawable.preset_26));
        data.add(new FacePresetModel(33, R.drawable.preset_27));
        data.add(new FacePresetModel(34, R.drawable.preset_28));
        data.add(new FacePresetModel(35, R.drawable.preset_29));
        data.add(new FacePresetModel(36, R.drawable.preset_30));
        data.add(new FacePresetModel(37, R.drawable.preset_31));
        data.add(new FacePresetModel(38, R.drawable.preset_32));
        data.add(new FacePresetModel(39, R.drawable.preset_33));
        data.add(new FacePresetModel(40, R.drawable.preset_34));
        data.add(new FacePresetModel(41, R.drawable.preset_35));
        data.add(new FacePresetModel(42, R.drawable.preset_36));
        data.add(new FacePresetModel(43, R.drawable.preset_37));
        data.add(new FacePresetModel(44, R.drawable.preset_38));
        data.add(new FacePresetModel(45, R.drawable.preset_39));
        data.add(new FacePresetModel(46, R.drawable.preset_40));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_face_preset_item,
                parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GlBaseActivity activity = activitySoftReference.get();
        // With no activity the recycled row keeps whatever it showed before.
        if (activity == null) return;
        FacePresetModel item = data.get(position);
        // GONE rather than just empty text, so an unlabelled row takes no space for the name.
        if (item.textId == -1) {
            holder.presetName.setText("");
            holder.presetName.setVisibility(View.GONE);
        } else {
            holder.presetName.setText(item.textId);
            holder.presetName.setVisibility(View.VISIBLE);
        }

        // Only the custom entry takes its size from a dimension resource; every preset gets a
        // fixed 70dp square.
        if (item.id == -1) {
            ViewGroup.LayoutParams params = holder.facePresetIcon.getLayoutParams();
            params.width = activity.getResources().getDimensionPixelOffset(R.dimen.face_preset_icon_size);
            params.height = params.width;
            holder.facePresetIcon.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = holder.facePresetIcon.getLayoutParams();
            params.width = CommonUtilities.dpToPx(70.0f, activity.getResources());
            params.height = params.width;
            holder.facePresetIcon.setLayoutParams(params);
        }

        // Presets are unlocked in groups, each by its own rewarded ad
        boolean isLocked = false;
        // Lock groups by position: 1 to 10 are never locked and get lockIndex -1; 11 to 20, 21 to
        // 30 and 31 to 40 use rewards 2, 3 and 4. Every other position falls through to reward 1
        // with lockIndex 1, which means position 0 and 41 to 47. For example, position 25 gets
        // lockIndex 3 and stays locked until isAdRewarded3 returns true.
        int lockIndex = 1;
        if(position >= 1 && position <= 10) {
            isLocked = false;
            lockIndex = -1;
        } else if(position >= 11 && position <= 20) {
            lockIndex = 2;
            isLocked = !FunCameraSettings.isAdRewarded2(activity);
        } else if(position >= 21 && position <= 30) {
            lockIndex = 3;
            isLocked = !FunCameraSettings.isAdRewarded3(activity);
        } else if(position >= 31 && position <= 40) {
            lockIndex = 4;
            isLocked = !FunCameraSettings.isAdRewarded4(activity);
        } else {
            isLocked = !FunCameraSettings.isAdRewarded1(activity);
        }
        if(isLocked) {
            holder.lockView.setVisibility(View.VISIBLE);
        } else {
            holder.lockView.setVisibility(View.GONE);
        }

        holder.facePresetIcon.setImageResource(item.iconId);

        // Effectively final copies for the anonymous listener, so the lock state is the one seen
        // at bind time, and a reward granted later shows only after the row is bound again.
        boolean finalIsLocked = isLocked;
        int finalLockIndex = lockIndex;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps on a holder that is no longer bound to a position, for example
                // while it is being removed.
                if(holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                GlBaseActivity activity = activitySoftReference.get();
                if(activity == null) return;
                if(finalIsLocked) {
                    // Passes the group index worked out above, 1 to 4; positions 1 to 10 never
                    // reach here because they are never locked.
                    activity.promptRewardAd(finalLockIndex);
                } else {
                    // Uses the item captured at bind time, not a fresh lookup by the current
                    // position.
                    activity.setFacePreset(item.id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the three child views of row_face_preset_item once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView facePresetIcon;
        TextView presetName;
        View lockView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            facePresetIcon = itemView.findViewById(R.id.face_preset_icon);
            presetName = itemView.findViewById(R.id.face_preset_name);
            lockView = itemView.findViewById(R.id.lock_view);
        }
    }
}
