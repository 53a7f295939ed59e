package com.hjq.demo.other;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The same gap (in px) between the items of a grid, across and down; none at the outer edges. In a plain list the
 * gap goes between neighbours.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public GridSpaceDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items being removed have no adapter position and get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        int orientation = RecyclerView.VERTICAL;
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            orientation = ((GridLayoutManager) manager).getOrientation();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            orientation = ((StaggeredGridLayoutManager) manager).getOrientation();
        } else if (manager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) manager).getOrientation();
        }
        // E.g. 3 spans and 30 px give columns (0, 20), (10, 10) and (20, 0) for start and end.
        // Each item gives up 20 px, so widths stay equal and neighbour gaps add to 30.
        int column = position % spanCount;
        int across = column * mSpace / spanCount;
        int acrossEnd = mSpace - (column + 1) * mSpace / spanCount;
        // The first row has no top gap; a plain list (one span) gets a gap above every item but
        // the first.
        int down = position >= spanCount ? mSpace : 0;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(across, down, acrossEnd, 0);
        } else {
            // Horizontal swaps the axes: the gap goes before each column and the across offsets
            // become top and bottom.
            outRect.set(down, across, 0, acrossEnd);
        }
    }
}
