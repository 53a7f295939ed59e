package com.hjq.demo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list without scrolling or recycling, for a few rows inside a scrolling page: the adapter makes and fills
 * one view per item.
 */
public class ListLinearLayout extends LinearLayout {

    private Adapter<?> mAdapter;

    public ListLinearLayout(Context context) {
        this(context, null);
    }

    public ListLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /** Replaces the rows with the adapter's. */
    public void setAdapter(Adapter<?> adapter) {
        mAdapter = adapter;
        // The old rows are removed even when the adapter is null, so passing null empties the
        // list.
        removeAllViews();
        if (adapter != null) {
            adapter.fill(this);
        }
    }

    public Adapter<?> getAdapter() {
        return mAdapter;
    }

    public abstract static class Adapter<T> {

        private final List<T> mData;

        public Adapter(List<T> data) {
            // A null list becomes an empty one; any other list is kept as given, and later changes
            // show only when setAdapter runs again.
            mData = data == null ? new ArrayList<>() : data;
        }

        public int getCount() {
            return mData.size();
        }

        public T getItem(int position) {
            return mData.get(position);
        }

        public abstract View createItemView(Context context, ViewGroup parent);

        public abstract void bindItemView(View view, T data, int position);

        /**
         * Package-private so that rows are only made through setAdapter, after the old ones are
         * removed.
         */
        void fill(ListLinearLayout layout) {
            for (int i = 0; i < mData.size(); i++) {
                // Every fill makes a new view for each item; nothing is reused.
                View view = createItemView(layout.getContext(), layout);
                bindItemView(view, mData.get(i), i);
                layout.addView(view);
            }
        }
    }
}
