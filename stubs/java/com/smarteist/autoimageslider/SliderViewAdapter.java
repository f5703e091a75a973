/* Replacement for the smarteist autoimageslider library (not served here): the adapter of a
 * SliderView, making and binding one page per position, RecyclerView-style. */
package com.smarteist.autoimageslider;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * This stub does not extend PagerAdapter, unlike the library's adapter, which does.
 */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    /** Makes the holder of a new page; parent is the pager the page will be added to. */
    public abstract VH onCreateViewHolder(ViewGroup parent);

    /** Shows the item at position in the holder's page. */
    public abstract void onBindViewHolder(VH viewHolder, int position);

    public abstract int getCount();

    /** Tells the slider the items changed: it rebinds the pages it holds and recounts. */
    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /** Holds the view of one page. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
