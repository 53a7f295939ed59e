package com.yj.zbsdk.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Vertical gap between items (none above the first). */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public CommonItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the first item lacks a top gap, so gaps lie between items. NO_POSITION (-1) is not
        // 0, so such a view still gets a gap.
        outRect.top = position == 0 ? 0 : space;
    }
}
