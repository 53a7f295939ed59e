package com.hjq.demo.manager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical wheel picker for a list: shows a few rows, the middle one is the picked one, rows fade and shrink away
 * from the middle, and scrolling stops with a row in the middle. Tells its listener which row is picked.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    public interface OnPickerListener {
        void onPickerScrolled(RecyclerView recyclerView, int position);
    }

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private final int mMaxItem;
    private final float mScale;
    private RecyclerView mRecyclerView;
    private OnPickerListener mListener;

    private PickerLayoutManager(Context context, int maxItem, float scale) {
        super(context, VERTICAL, false);
        // An even count is raised by one so a single row sits in the middle, e.g. 4 becomes 5.
        mMaxItem = maxItem % 2 == 0 ? maxItem + 1 : maxItem;
        mScale = scale;
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mListener = listener;
    }

    /** The adapter position of the middle row, or 0 when there is none. */
    public int getPickedPosition() {
        View view = mSnapHelper.findSnapView(this);
        // Also 0 when no row is attached, so an empty list reports row 0.
        return view == null ? 0 : getPosition(view);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // The rows must draw inside the top and bottom padding set in onMeasure, or the first and
        // last rows vanish at the edges.
        view.setClipToPadding(false);
        // Snaps a row to the centre when a drag or fling ends.
        mSnapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Dropped so the detached view is not held; padding and listener calls are skipped until
        // it is attached again.
        mRecyclerView = null;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Off so that onMeasure below sizes the list from one row's height.
        return false;
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        // An empty list keeps the size it is offered.
        if (state.getItemCount() > 0) {
            View child = recycler.getViewForPosition(0);
            // measured against the width this measure pass offers (the layout's own width is not known yet)
            child.measure(getChildMeasureSpec(width, View.MeasureSpec.getMode(widthSpec),
                    getPaddingLeft() + getPaddingRight(), child.getLayoutParams().width, false),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int itemHeight = child.getMeasuredHeight();
            // Handed back so the real layout can reuse the measured view.
            recycler.recycleView(child);
            // E.g. 48 px rows and 5 rows give 240 px, with 96 px of padding top and bottom so the
            // first and last rows can reach the middle.
            height = itemHeight * mMaxItem;
            int padding = itemHeight * (mMaxItem / 2);
            // Only on a change, since setPadding requests another layout.
            if (mRecyclerView != null && mRecyclerView.getPaddingTop() != padding) {
                mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), padding,
                        mRecyclerView.getPaddingRight(), padding);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Rows are reshaded after every layout and scroll so scale and alpha follow their
        // positions.
        shade();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        shade();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Reports only once scrolling has stopped, and only while attached.
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null && mRecyclerView != null) {
            mListener.onPickerScrolled(mRecyclerView, getPickedPosition());
        }
    }

    /** Rows away from the middle shrink and fade. */
    private void shade() {
        float middle = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float center = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // Distance from the middle as a share of half the height, capped at 1: 0 for the
            // middle row, 1 at or beyond the edge.
            float ratio = middle <= 0 ? 0 : Math.min(1f, Math.abs(middle - center) / middle);
            // E.g. with mScale 0.6, the middle row is 1 and the edge rows 0.6; alpha runs from 1
            // down to 0.4.
            float scale = 1f - (1f - mScale) * ratio;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(1f - 0.6f * ratio);
        }
    }

    public static final class Builder {

        private final Context mContext;
        /**
         * Defaults: three rows, outer rows at 0.6 size.
         */
        private int mMaxItem = 3;
        private float mScale = 0.6f;

        public Builder(Context context) {
            mContext = context;
        }

        /** How many rows show (an odd number). */
        public Builder setMaxItem(int maxItem) {
            mMaxItem = maxItem;
            return this;
        }

        /** Size of the outermost rows relative to the middle one. */
        public Builder setScale(float scale) {
            mScale = scale;
            return this;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(mContext, mMaxItem, mScale);
        }
    }
}
