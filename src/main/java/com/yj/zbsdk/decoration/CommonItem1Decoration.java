package com.yj.zbsdk.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Vertical gap below every item. */
public class CommonItem1Decoration extends RecyclerView.ItemDecoration {
    /**
     * The gap in pixels, as outRect offsets are.
     */
    private final int space;

    public CommonItem1Decoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no gap.
        outRect.bottom = position == RecyclerView.NO_POSITION ? 0 : space;
    }
}
