package com.hjq.demo.widget.pager_layout_manager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Makes a list laid out by {@link PagerGridLayoutManager} stop on whole pages: a fling goes one page on, a slow drag
 * settles on the nearest page.
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        int[] out = new int[2];
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return out;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int position = manager.getPosition(targetView);
        // The distance from the current offset to the start of the view's page. It is negative
        // when that page lies behind.
        int distance = manager.pageStartOf(position) - manager.getOffset();
        if (manager.isHorizontal()) {
            out[0] = distance;
        } else {
            out[1] = distance;
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        // The first item of the page nearest the offset is preferred, then any item on that page.
        // If none is attached, the result is null and no snap happens.
        int firstOfPage = manager.getCurrentPageIndex() * manager.getOnePageSize();
        View best = null;
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            if (child == null) {
                continue;
            }
            int position = manager.getPosition(child);
            if (position == firstOfPage) {
                return child;
            }
            if (best == null && position / manager.getOnePageSize() == manager.getCurrentPageIndex()) {
                best = child;
            }
        }
        return best;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int pages = manager.getTotalPageCount();
        if (pages == 0) {
            return RecyclerView.NO_POSITION;
        }
        int length = manager.pageLength();
        // Rounds down to the page whose start is at or before the offset, unlike
        // getCurrentPageIndex(), which rounds.
        int current = length <= 0 ? 0 : manager.getOffset() / length;
        int velocity = manager.isHorizontal() ? velocityX : velocityY;
        // A forward fling goes to the next page. A zero or backward velocity settles on the page
        // rounded down to.
        int page = velocity > 0 ? current + 1 : current;
        // Clamped so that a fling past the last page stays on it.
        page = Math.max(0, Math.min(pages - 1, page));
        // The target is the first item of the chosen page.
        return page * manager.getOnePageSize();
    }
}
