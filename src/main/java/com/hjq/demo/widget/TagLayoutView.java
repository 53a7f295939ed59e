package com.hjq.demo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out left to right, wrapping to a new line when one is full; the adapter makes and fills each tag view,
 * and a tap on a tag reports its position.
 */
public class TagLayoutView extends ViewGroup {

    private final int mSpacing;
    private TagAdapter<?> mAdapter;

    public TagLayoutView(Context context) {
        this(context, null);
    }

    public TagLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The gap between tags on a line and between lines, for example 24 px at density 3.
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * Unlinks the old adapter so that its notifyDataSetChanged() no longer rebuilds this layout.
     */
    public void setAdapter(TagAdapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.mLayout = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mLayout = this;
        }
        refresh();
    }

    public TagAdapter<?> getAdapter() {
        return mAdapter;
    }

    /**
     * Throws away every tag view and makes a new one per item, with no reuse. Each click listener
     * keeps the position it had at build time, so data changes need notifyDataSetChanged().
     */
    void refresh() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            TagAdapter.ViewHolder holder = new TagAdapter.ViewHolder(mAdapter.createItemView());
            mAdapter.bindItemView(holder, i);
            final int position = i;
            holder.itemView.setOnClickListener(v -> {
                // Reads the adapter at tap time, so a tap after setAdapter(null) does nothing.
                if (mAdapter != null && mAdapter.mListener != null) {
                    mAdapter.mListener.onItemClick(position);
                }
            });
            addView(holder.itemView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so all tags stay on one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A tag that does not fit starts a new line, except when the line is still empty. A
            // tag wider than the line therefore sits alone rather than leaving a blank line above
            // it.
            if (bounded && lineWidth > 0 && lineWidth + mSpacing + w > available) {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This is the same wrap rule as in onMeasure(), since x already holds the spacing
            // after the last tag. Both must change together, or tags would be placed on lines
            // other than the ones measured.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /** Makes and fills the tag views of a {@link TagLayoutView}. */
    public abstract static class TagAdapter<T> {

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        /** One tag's view. */
        public static class ViewHolder {
            public final View itemView;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
            }
        }

        private List<T> mData = new ArrayList<>();
        OnItemClickListener mListener;
        TagLayoutView mLayout;

        public void setData(List<T> data) {
            // A null list becomes an empty one. The given list is kept, not copied, and changes to
            // it show only after notifyDataSetChanged().
            mData = data == null ? new ArrayList<>() : data;
        }

        public List<T> getData() {
            return mData;
        }

        public int getCount() {
            return mData.size();
        }

        public T getItem(int position) {
            return mData.get(position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mListener = listener;
        }

        /** Remakes the tags of the layout showing this adapter. */
        public void notifyDataSetChanged() {
            if (mLayout != null) {
                mLayout.refresh();
            }
        }

        public abstract View createItemView();

        public abstract void bindItemView(ViewHolder holder, int position);
    }
}
