package com.hjq.demo.widget.pager_layout_manager;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns, filled row by row, the pages side by side (horizontal) or one under the
 * other (vertical). Reports the number of pages and the page in view to its {@link PageListener}; with a
 * {@link PagerGridSnapHelper} a fling stops on a whole page.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int mRows;
    private final int mColumns;
    private final int mOrientation;
    /**
     * The scroll distance in px along the paging direction, measured from the start of page 0. It
     * is kept within 0..maxOffset().
     */
    private int mOffset;
    /**
     * Both start at -1 so the first notifyPage() reports both values. setPageListener() resets
     * them so that a new listener hears the current state.
     */
    private int mPageCount = -1;
    private int mPageIndex = -1;
    private PageListener mListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // At least 1 each, so the page size is never 0 in the divisions below.
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
        mOrientation = orientation;
    }

    public void setPageListener(PageListener listener) {
        mListener = listener;
        mPageCount = -1;
        mPageIndex = -1;
        notifyPage();
    }

    public int getOnePageSize() {
        return mRows * mColumns;
    }

    public int getTotalPageCount() {
        int count = getItemCount();
        // Rounds up. For example, 10 items in 2x3 pages of 6 make 2 pages.
        return count == 0 ? 0 : (count + getOnePageSize() - 1) / getOnePageSize();
    }

    public int getCurrentPageIndex() {
        int size = pageLength();
        // Rounds to the nearest page. With a page length of 1000, offset 1499 gives page 1 and
        // offset 1500 gives page 2. A length of 0, before layout, gives page 0.
        return size <= 0 ? 0 : (mOffset + size / 2) / size;
    }

    boolean isHorizontal() {
        return mOrientation == HORIZONTAL;
    }

    int getOffset() {
        return mOffset;
    }

    int pageLength() {
        return isHorizontal() ? getWidth() : getHeight();
    }

    private int itemWidth() {
        // Integer division, so leftover pixels stay empty at the end. For example, 1000 px across
        // 3 columns gives 333 each, with 1 px unused.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / mColumns;
    }

    private int itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / mRows;
    }

    private int maxOffset() {
        // The start of the last page. It is 0 when there are no items.
        return Math.max(0, (getTotalPageCount() - 1) * pageLength());
    }

    /** Where item i's page starts, along the paging direction. */
    int pageStartOf(int position) {
        // For example, position 7 with pages of 6 and length 1000 gives 1000.
        return position / getOnePageSize() * pageLength();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        // When the height is not exact, it is derived from item 0 measured at one column's width,
        // times the row count. Every item is assumed to be that tall. AT_MOST still caps it.
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY && state.getItemCount() > 0) {
            // wrap: as high as the rows of the first item
            View child = recycler.getViewForPosition(0);
            int childWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumns;
            child.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int wanted = child.getMeasuredHeight() * mRows + getPaddingTop() + getPaddingBottom();
            // Recycled so that the coming layout can take the view back.
            recycler.recycleView(child);
            height = View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST
                    ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Off so that RecyclerView calls the onMeasure() above.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, all views go, the offset resets and 0 pages are reported. No page is
        // selected.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            notifyPage();
            return;
        }
        // Pre-layout passes leave the current views as they are.
        if (state.isPreLayout()) {
            return;
        }
        // Removing items can shrink the range, so the offset is clamped to keep it from pointing
        // past the last page.
        mOffset = Math.min(mOffset, maxOffset());
        fill(recycler);
        notifyPage();
    }

    private void fill(RecyclerView.Recycler recycler) {
        // Every view is scrapped. The ones still in view are taken back below, and the rest are
        // recycled after the loop.
        detachAndScrapAttachedViews(recycler);
        int width = itemWidth();
        int height = itemHeight();
        int length = pageLength();
        int pageSize = getOnePageSize();
        // Walks every item on each fill and scroll step, not only the visible ones.
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / pageSize;
            int index = i % pageSize;
            int left = getPaddingLeft() + index % mColumns * width;
            int top = getPaddingTop() + index / mColumns * height;
            if (isHorizontal()) {
                left += page * length - mOffset;
            } else {
                top += page * length - mOffset;
            }
            // Skips items wholly outside the view. An item that only touches an edge counts as
            // outside.
            if (left + width <= 0 || left >= getWidth() || top + height <= 0 || top >= getHeight()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            layoutDecorated(child, left, top, left + width, top + height);
        }
        // Copied because recycling a view removes it from the scrap list being walked.
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private void notifyPage() {
        if (mListener == null) {
            return;
        }
        int count = getTotalPageCount();
        if (count != mPageCount) {
            mPageCount = count;
            mListener.onPageSizeChanged(count);
        }
        int index = getCurrentPageIndex();
        // No page is selected while there are no pages.
        if (index != mPageIndex && count > 0) {
            mPageIndex = index;
            mListener.onPageSelect(index);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return isHorizontal();
    }

    @Override
    public boolean canScrollVertically() {
        return !isHorizontal();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // Clamped to 0..maxOffset(). Returning less than the delta tells RecyclerView that an edge
        // was hit.
        int target = Math.max(0, Math.min(maxOffset(), mOffset + delta));
        int consumed = target - mOffset;
        mOffset = target;
        fill(recycler);
        notifyPage();
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // Jumps to the start of the item's page, capped at the last page. requestLayout() redraws
        // at the new offset.
        mOffset = Math.min(pageStartOf(position), maxOffset());
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        androidx.recyclerview.widget.LinearSmoothScroller scroller =
                new androidx.recyclerview.widget.LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the direction (-1, 0 or 1) matters. The scroller keeps moving that way until the
        // target is laid out.
        int distance = pageStartOf(targetPosition) - mOffset;
        int sign = Integer.signum(distance);
        return isHorizontal() ? new PointF(sign, 0) : new PointF(0, sign);
    }

    @Override
    public int computeHorizontalScrollOffset(@NonNull RecyclerView.State state) {
        return isHorizontal() ? mOffset : 0;
    }

    @Override
    public int computeHorizontalScrollRange(@NonNull RecyclerView.State state) {
        // The range is all pages, and the extent below is one page, so the scrollbar shows one
        // thumb per page.
        return isHorizontal() ? getTotalPageCount() * getWidth() : 0;
    }

    @Override
    public int computeHorizontalScrollExtent(@NonNull RecyclerView.State state) {
        return isHorizontal() ? getWidth() : 0;
    }

    @Override
    public int computeVerticalScrollOffset(@NonNull RecyclerView.State state) {
        return isHorizontal() ? 0 : mOffset;
    }

    @Override
    public int computeVerticalScrollRange(@NonNull RecyclerView.State state) {
        return isHorizontal() ? 0 : getTotalPageCount() * getHeight();
    }

    @Override
    public int computeVerticalScrollExtent(@NonNull RecyclerView.State state) {
        return isHorizontal() ? 0 : getHeight();
    }
}
