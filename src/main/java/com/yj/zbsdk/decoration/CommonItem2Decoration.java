package com.yj.zbsdk.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Gap above the first item and below every item, with the same gap on the left and right. */
public class CommonItem2Decoration extends RecyclerView.ItemDecoration {
    private final int space;

    public CommonItem2Decoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the first item gets a top gap. The others rely on the bottom gap of the item above,
        // so the gap between two items is one space, not two.
        outRect.top = position == 0 ? space : 0;
        outRect.bottom = space;
        outRect.left = space;
        outRect.right = space;
    }
}
