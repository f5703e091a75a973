/*
 * RecyclerView adapter for a fixed list of eleven face custom entries, starting with reset. Each
 * FaceCustomModel pairs an R.id value, used as the entry's key, with an icon and a label; binding
 * shows them, and a click hands the key to GlBaseActivity.setFaceCustom. The activity is held
 * through a SoftReference, so clicks do nothing once it has been collected.
 */
package com.cyvelor.funcamera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class FaceCustomAdapter extends RecyclerView.Adapter<FaceCustomAdapter.ViewHolder>
{
    public static class FaceCustomModel
    {
        /**
         * Used in this adapter only as the key passed to setFaceCustom, not to find a view.
         */
        public int id;
        public int iconId;
        public int textId;
        public FaceCustomModel(int id_, int iconId_, int textId_)
        {
            id = id_;
            iconId = iconId_;
            textId = textId_;
        }
    }
    List<FaceCustomModel> data;
    /**
     * Soft so the adapter does not keep the activity alive on its own.
     */
    SoftReference<GlBaseActivity> activitySoftReference;

    public FaceCustomAdapter(GlBaseActivity activity)
    {
        data = new ArrayList<>();
        activitySoftReference = new SoftReference<>(activity);

        // Order here is display order, so reset is always the first row.
        data.add(new FaceCustomModel(R.id.face_custom_reset, R.drawable.ic_reset, R.string.face_custom_reset));
        data.add(new FaceCustomModel(R.id.face_custom_left_eye, R.drawable.ic_left_eye, R.string.face_custom_left_eye));
        data.add(new FaceCustomModel(R.id.face_custom_right_eye, R.drawable.ic_right_eye, R.string.face_custom_right_eye));
        data.add(new FaceCustomModel(R.id.face_custom_lips, R.drawable.ic_lips, R.string.face_custom_lips));
        data.add(new FaceCustomModel(R.id.face_custom_nose, R.drawable.ic_nose, R.string.face_custom_nose));
        data.add(new FaceCustomModel(R.id.face_custom_left_cheek, R.drawable.ic_left_cheek, R.string.face_custom_left_cheek));
        data.add(new FaceCustomModel(R.id.face_custom_right_cheek, R.drawable.ic_right_cheek, R.string.face_custom_right_cheek));
        data.add(new FaceCustomModel(R.id.face_custom_jaw, R.drawable.ic_jaw, R.string.face_custom_jaw));
        data.add(new FaceCustomModel(R.id.face_custom_left_forehead, R.drawable.ic_left_forehead, R.string.face_custom_left_forehead));
        data.add(new FaceCustomModel(R.id.face_custom_right_forehead, R.drawable.ic_right_forehead, R.string.face_custom_right_forehead));
        data.add(new FaceCustomModel(R.id.face_custom_head_top, R.drawable.ic_head_top, R.string.face_custom_head_top));
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_face_custom_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        FaceCustomModel item = data.get(position);
        holder.customName.setText(item.textId);
        holder.faceCustomIcon.setImageResource(item.iconId);
        // A new listener is set on every bind and captures this bind's item, so a recycled holder
        // reports the entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Ignores clicks on a row whose adapter position is no longer valid.
                if(holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION)
                    return;

                GlBaseActivity activity = activitySoftReference.get();
                if(activity == null)
                    return;
                activity.setFaceCustom(item.id);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Always the eleven entries built in the constructor.
        return data.size();
    }

    /**
     * Looks up the icon and name views once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        AppCompatImageView faceCustomIcon;
        TextView customName;
        ViewHolder(View itemView)
        {
            super(itemView);
            faceCustomIcon = itemView.findViewById(R.id.face_custom_icon);
            customName = itemView.findViewById(R.id.face_custom_name);
        }
    }
}
