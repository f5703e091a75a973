package com.cyvelor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the selected item as text with a drop-down arrow; a click opens the list of items and a
 * pick selects it and reports it to the listener.
 */
public class MaterialSpinner extends AppCompatTextView {
    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }

    /**
     * Replaced as a whole by setItems; each opened popup reads this list.
     */
    List<Object> mItems = new ArrayList<>();
    /**
     * -1 means nothing is selected. It stays -1 while there are no items.
     */
    int mSelectedIndex = -1;
    OnItemSelectedListener mListener;
    ListPopupWindow mPopup;
    final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Path mArrowPath = new Path();
    /**
     * Arrow half-width in pixels: 5 dp, so 15 px at density 3.
     */
    final float mArrowSize;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mArrowSize = 5 * getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // Room on the right for the arrow drawn in onDraw.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (4 * mArrowSize),
                getPaddingBottom());
        setClickable(true);
        setOnClickListener(v -> showList());
    }

    /**
     * Replaces the items and shows the first one, or nothing when there are none.
     */
    @SafeVarargs
    public final <T> void setItems(T... items) {
        mItems = new ArrayList<>(Arrays.asList(items));
        // Reset first, because setSelectedIndex(0) ignores an empty list; without the reset the
        // old index would survive.
        mSelectedIndex = -1;
        setSelectedIndex(0);
        if (mItems.isEmpty())
            setText(null);
    }

    /**
     * Shows the item at index; an index outside the items is ignored.
     */
    public void setSelectedIndex(int index) {
        if (index < 0 || index >= mItems.size())
            return;
        mSelectedIndex = index;
        setText(String.valueOf(mItems.get(index)));
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    void showList() {
        if (mItems.isEmpty())
            return;
        // A new popup and adapter on each open, so the list always shows the current items.
        mPopup = new ListPopupWindow(getContext());
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        mPopup.setOnItemClickListener((parent, view, position, id) -> {
            // The selection is set and the popup closed before the listener runs, so the listener
            // already sees the new getSelectedIndex().
            setSelectedIndex(position);
            mPopup.dismiss();
            if (mListener != null)
                mListener.onItemSelected(MaterialSpinner.this, position, id, mItems.get(position));
        });
        mPopup.show();
        // Set after show(), since the popup's list view is only there while it is showing.
        if (mSelectedIndex >= 0 && mPopup.getListView() != null)
            mPopup.getListView().setSelection(mSelectedIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A small downward triangle in the text colour at the right edge.
        float cx = getWidth() - 2 * mArrowSize;
        float cy = getHeight() / 2f;
        mArrowPaint.setColor(getCurrentTextColor());
        mArrowPath.reset();
        mArrowPath.moveTo(cx - mArrowSize, cy - mArrowSize / 2);
        mArrowPath.lineTo(cx + mArrowSize, cy - mArrowSize / 2);
        mArrowPath.lineTo(cx, cy + mArrowSize / 2);
        mArrowPath.close();
        canvas.drawPath(mArrowPath, mArrowPaint);
    }
}
