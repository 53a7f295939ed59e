/*
 * A TextView that animates a number from 0 up to a target value, showing each step with two
 * decimals.
 */
package com.obrevel.sdk.customer_view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

/**
 * 数字增长动画
 */
public class CountView extends TextView {

    public float value;
    public int duration = 500;

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void animateTo(float to) {
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(this, "number", new float[] { 0, to });
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public float getNumber() {
        return this.value;
    }

    public void setNumber(float value) {
        this.value = value;
        // Format as you want.
        setText(String.format("%.2f", value));
    }
}
