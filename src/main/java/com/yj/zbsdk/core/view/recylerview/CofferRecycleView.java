package com.yj.zbsdk.core.view.recylerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView nested in a list row: it does not scroll itself and measures all its items. */
public class CofferRecycleView extends RecyclerView {

    public CofferRecycleView(Context context) {
        super(context);
        // Nested scrolling is off, so scrolling goes to the outer list.
        setNestedScrollingEnabled(false);
    }

    public CofferRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST with a very large height lets the layout measure every item to its full content
        // height. The shift keeps the size inside MeasureSpec's size bits.
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expand);
    }
}
