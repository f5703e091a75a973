/*
 * RecyclerView adapter for the gallery's bottom action bar: each item is a BottomButtonTypes value
 * shown as an icon loaded with Glide plus a label, and a tap reports that value to the Callback.
 * The list starts empty and is replaced as a whole by updateBottomButtons, which redraws every
 * row.
 */
package com.cyvelor.funcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BottomButtonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Context context;
    List<Constants.BottomButtonTypes> data;
    Callback callback;

    public interface Callback
    {
        void bottomButtonClicked(Constants.BottomButtonTypes type);
    }

    public BottomButtonsAdapter(Context context, Callback callback)
    {
        this.context = context;
        data = new ArrayList<>();
        this.callback = callback;
    }

    public void updateBottomButtons(List<Constants.BottomButtonTypes> data)
    {
        // A null list is ignored and the current buttons stay; a non-null list is kept by
        // reference, so later changes to it show up on the next bind.
        if(data != null)
        {
            this.data = data;
            notifyDataSetChanged();
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        BottomButtonViewHolder bottomButtonViewHolder = (BottomButtonViewHolder)holder;
        Constants.BottomButtonTypes type = data.get(position);
        bindHolder(bottomButtonViewHolder, type);
        // The listener captures this position's type, so rebinding the holder replaces it with the
        // new type.
        bottomButtonViewHolder.itemView.setOnClickListener((v) -> {
            if(callback != null)
                callback.bottomButtonClicked(type);
        });
    }

    void bindHolder(BottomButtonViewHolder holder, Constants.BottomButtonTypes type)
    {
        // Share is the fallback: BUTTON_SHARE and BUTTON_NONE, which has no case of its own, both
        // show the share icon and send label.
        int iconId = R.drawable.ic_share;
        int stringId = R.string.main_button_send;
        switch(type)
        {
            case BUTTON_DELETE:
                iconId = R.drawable.ic_delete;
                stringId = R.string.main_button_delete;
                break;
            case BUTTON_OPEN:
                iconId = R.drawable.ic_open;
                stringId = R.string.main_button_open;
                break;
            case BUTTON_SHARE:
                break;
        }
        Glide.with(context).load(iconId).into(holder.imageView);
        holder.title.setText(stringId);
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflated without attaching, as RecyclerView adds the row itself.
        return new BottomButtonViewHolder(LayoutInflater.from(context).inflate(R.layout.bottom_button_layout, parent, false));
    }

    static class BottomButtonViewHolder extends RecyclerView.ViewHolder
    {
        AppCompatImageView imageView;
        TextView title;
        BottomButtonViewHolder(@NonNull View itemView)
        {
            super(itemView);
            imageView = itemView.findViewById(R.id.gallery_button_icon);
            title = itemView.findViewById(R.id.gallery_button_title);
        }

    }
}
