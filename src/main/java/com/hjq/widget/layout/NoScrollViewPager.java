package com.hjq.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that the user cannot swipe: pages change only through {@link #setCurrentItem(int)},
 * e.g. from a bottom navigation bar, and then without the sliding animation.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swallows no touches and never pages, so swipes do nothing.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches go to the page's own views.
        return false;
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        // No paging with the arrow or tab keys either.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Every single-argument call jumps without the slide. setCurrentItem(int, boolean) is not
        // overridden and still honours its flag.
        super.setCurrentItem(item, false);
    }
}
