package com.hjq.demo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that can sit inside a list scrolling the other way: while the finger moves mostly along this list's own
 * direction, the parents do not take the gesture.
 */
public class MyRecyclerView extends RecyclerView {

    private float mDownX;
    private float mDownY;

    public MyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // The gesture is claimed at the down event, before any parent can intercept a
                // move.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                LayoutManager manager = getLayoutManager();
                // With no layout manager the list counts as vertical.
                boolean horizontal = manager != null && manager.canScrollHorizontally();
                // Ties go to this list: a diagonal move with dx equal to dy stays here.
                boolean own = horizontal ? dx >= dy : dy >= dx;
                getParent().requestDisallowInterceptTouchEvent(own);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The claim is released on up and cancel, so the parents can take the next
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
