package com.yj.zbsdk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports reaching its start and its end, and can scroll itself to the end (start()). */
public class CustomScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollToEnd();

        void onScrollToStart();
    }

    private OnScrollChangeListener listener;
    private boolean atEnd;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    /** Scrolls slowly from the top to the end, as the guide's first step. */
    public void start() {
        // Posted so the heights are measured after layout.
        post(() -> {
            // The range is the content height less the view height, 0 when the content fits, e.g.
            // 1200 content in a 2000 view.
            int range = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
            if (range == 0) {
                if (listener != null) {
                    // With nothing to scroll, the end is reported at once.
                    listener.onScrollToEnd();
                }
                return;
            }
            ValueAnimator animator = ValueAnimator.ofInt(0, range);
            animator.setDuration(1500);
            // Each scrollTo passes through onScrollChanged, which reports the end when the
            // animation reaches the range.
            animator.addUpdateListener(a -> scrollTo(0, (Integer) a.getAnimatedValue()));
            animator.start();
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null || getChildCount() == 0) {
            return;
        }
        // The end is reached when the view's bottom meets the content's bottom.
        boolean end = t + getHeight() >= getChildAt(0).getHeight();
        // The end is reported once per arrival; atEnd resets only after leaving it.
        if (end && !atEnd) {
            listener.onScrollToEnd();
        } else if (t == 0) {
            listener.onScrollToStart();
        }
        atEnd = end;
    }
}
