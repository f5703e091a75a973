/*
 * Builds the main screen's list of buttons and turns taps into actions on MainActivity. The
 * constructor fills data in a fixed order, with an optional rate prompt first. getItemViewType
 * maps that prompt to view type 1 and every other entry to 0, which onCreateViewHolder uses to
 * pick between the two row layouts. Button taps go through a PermissionX request and reach
 * handleMainButton only when every permission is granted. The activity is held through a
 * SoftReference, so each entry point reads it again and does nothing once it is gone.
 */
package com.cyvelor.funcamera;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelor.common.commonutils.CommonUtilities;
import com.permissionx.guolindev.PermissionX;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class MainButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    SoftReference<MainActivity> activitySR;
    /**
     * Row order on screen; positions index straight into this list, so removals go through
     * removeItem to keep the RecyclerView in step.
     */
    List<MainButtonData> data;

    public MainButtonAdapter(MainActivity activity, boolean addStarRate) {
        activitySR = new SoftReference<>(activity);
        data = new ArrayList<>();
        // The prompt goes in at index 0, above the three buttons; its -1 icon and title are never
        // bound because its row uses PromoRateViewHolder.
        if (addStarRate) {
            data.add(new MainButtonData(MainButtonData.MainButtonType.RATE_5_STARS, -1, -1));
        }
        data.add(new MainButtonData(MainButtonData.MainButtonType.CAMERA, R.drawable.ic_camera_main, R.string.main_camera));
        data.add(new MainButtonData(MainButtonData.MainButtonType.OPEN_AN_IMAGE, R.drawable.ic_main_open_image, R.string.main_open_a_image));
        data.add(new MainButtonData(MainButtonData.MainButtonType.SAVED_VIDEOS, R.drawable.ic_main_videos, R.string.main_saved_videos));
    }

    /**
     * True while the rate prompt is still listed; it turns false once any of its three actions
     * removes it.
     */
    public boolean isPrompting() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type == MainButtonData.MainButtonType.RATE_5_STARS) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        MainButtonData data = this.data.get(position);
        // Type 1 selects the rate layout in onCreateViewHolder; CAMERA, OPEN_AN_IMAGE and
        // SAVED_VIDEOS all share type 0.
        if (data.getType() == MainButtonData.MainButtonType.RATE_5_STARS)
            return 1;
        else
            return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MainActivity activity = activitySR.get();
        if (null == activity) {
            return null;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        if (viewType == 0) {
            return new MainButtonViewHolder(layoutInflater.inflate(R.layout.row_main_button, parent,
                    false));
        } else {
            return new PromoRateViewHolder(layoutInflater.inflate(R.layout.row_rate_us,
                    parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MainButtonData data = this.data.get(position);
        if (holder instanceof MainButtonViewHolder) {
            MainButtonViewHolder vh = (MainButtonViewHolder)holder;
            // The listener captures this position's type, so a recycled holder gets the type of
            // whatever row it is rebound to.
            vh.itemView.setOnClickListener(v -> onMainButtonClick(data.type));
            vh.imgMainButton.setImageResource(data.iconId);
            vh.tvMainButton.setText(data.titleId);
        }
        else if (holder instanceof PromoRateViewHolder) {
            PromoRateViewHolder vh = (PromoRateViewHolder)holder;
            // Each prompt action records the choice first and then removes the prompt row, so the
            // buttons below shift up by one.
            vh.tvPromoAction.setOnClickListener(v -> {
                MainActivity activity = activitySR.get();
                if (null == activity) {
                    return;
                }
                rateUs(activity);
                removeItem(MainButtonData.MainButtonType.RATE_5_STARS);
            });
            vh.tvNoThanks.setOnClickListener(v -> {
                MainActivity activity = activitySR.get();
                if (null == activity) {
                    return;
                }
                noThanks(activity);
                removeItem(MainButtonData.MainButtonType.RATE_5_STARS);
            });
            vh.tvMaybeLater.setOnClickListener(v -> {
                MainActivity activity = activitySR.get();
                if (null == activity) {
                    return;
                }
                // Maybe later leaves the prompt-review flag untouched and only raises the stored
                // count by one, e.g. from 3 to 4, before hiding the prompt.
                FunCameraSettings.setEnterMainCount(activity, FunCameraSettings.enterMainCount(activity) + 1);
                removeItem(MainButtonData.MainButtonType.RATE_5_STARS);
            });
        }
    }

    /**
     * Opens the rating screen and clears the stored prompt-review flag.
     */
    void rateUs(Context context) {
        CommonUtilities.openAppRating(context);
        FunCameraSettings.setPromptReview(context, false);
    }
    /**
     * Clears the same flag as rateUs without opening the rating screen.
     */
    void noThanks(Context context) {
        FunCameraSettings.setPromptReview(context, false);
    }

    /**
     * Removes only the first entry of the given type and reports that index so just that row
     * animates out; with no match, nothing changes.
     */
    void removeItem(MainButtonData.MainButtonType type) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type == type) {
                data.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Permissions depend on API level and button: on Q and above, CAMERA asks for camera and
     * microphone and the other buttons for storage read only; below Q, storage write is added, so
     * CAMERA asks for four.
     */
    void onMainButtonClick(MainButtonData.MainButtonType type) {
        final MainActivity activity = activitySR.get();
        if (null == activity)
            return;

        PermissionX.init(activity)
                .permissions((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ?
                        (type == MainButtonData.MainButtonType.CAMERA ?
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO} :
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                        :
                        (type == MainButtonData.MainButtonType.CAMERA ?
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.RECORD_AUDIO} :
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}))
                .onExplainRequestReason((scope, deniedList) ->
                        scope.showRequestReasonDialog(deniedList,
                                activity.getResources().getString(R.string.common_permission_rational),
                                activity.getResources().getString(R.string.common_dialog_ok)))
                .request((allGranted, grantedList, deniedList) -> {
                    // A partial grant does nothing; every requested permission must be accepted
                    // before the button acts.
                    if (allGranted) {
                        handleMainButton(type);
                    }
                });
    }

    /**
     * RATE_5_STARS falls to default, since its row never gets a main-button listener.
     */
    void handleMainButton(MainButtonData.MainButtonType type) {
        MainActivity activity = activitySR.get();
        if (null == activity)
            return;

        switch (type) {
            case CAMERA:
                activity.startCameraActivity();
                break;
            case OPEN_AN_IMAGE:
                activity.pickAPhoto();
                break;
            case SAVED_VIDEOS:
                activity.showSavedImagesList();
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class PromoRateViewHolder extends RecyclerView.ViewHolder {
        TextView tvMaybeLater;
        TextView tvNoThanks;
        TextView tvPromoAction;
        PromoRateViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvMaybeLater = itemView.findViewById(R.id.tv_maybe_later);
            this.tvNoThanks = itemView.findViewById(R.id.tv_no_thanks);
            this.tvPromoAction = itemView.findViewById(R.id.tv_action);
        }
    }

    static class MainButtonViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imgMainButton;
        TextView tvMainButton;
        MainButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            imgMainButton = itemView.findViewById(R.id.img_main_button);
            tvMainButton = itemView.findViewById(R.id.tv_main_button);
        }
    }
}
