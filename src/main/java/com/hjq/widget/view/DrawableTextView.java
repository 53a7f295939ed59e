package com.hjq.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.demo.R;

/**
 * TextView whose compound drawables (drawableStart, drawableTop…) are drawn at a set size instead
 * of their intrinsic one.
 */
public class DrawableTextView extends AppCompatTextView {

    /** Size of the drawables in pixels; 0 keeps the intrinsic size. */
    private int mDrawableWidth;
    private int mDrawableHeight;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        mDrawableWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_dtv_drawableWidth, 0);
        mDrawableHeight = array.getDimensionPixelSize(R.styleable.DrawableTextView_dtv_drawableHeight, 0);
        array.recycle();
        // Drawables set in XML were already applied by the superclass constructor, so they get the
        // configured size here.
        refreshDrawablesSize();
    }

    /**
     * @param width  in pixels, 0 for the intrinsic width
     * @param height in pixels, 0 for the intrinsic height
     */
    public void setDrawableSize(int width, int height) {
        mDrawableWidth = width;
        mDrawableHeight = height;
        refreshDrawablesSize();
    }

    /**
     * Gives every compound drawable the set size and lays the text out again.
     */
    public void refreshDrawablesSize() {
        // drawableStart/End and drawableLeft/Right are kept apart by TextView, so whichever set
        // the view uses is resized and set back.
        Drawable[] relative = getCompoundDrawablesRelative();
        // A start or end drawable means the relative set is in use. Otherwise left, top, right and
        // bottom are taken from the absolute set.
        if (relative[0] != null || relative[2] != null) {
            resize(relative);
            // setBounds alone does not re-measure the text, so the drawables are set back to make
            // TextView lay out again.
            setCompoundDrawablesRelative(relative[0], relative[1], relative[2], relative[3]);
        } else {
            Drawable[] absolute = getCompoundDrawables();
            resize(absolute);
            setCompoundDrawables(absolute[0], absolute[1], absolute[2], absolute[3]);
        }
    }

    private void resize(Drawable[] drawables) {
        for (Drawable drawable : drawables) {
            if (drawable == null) {
                continue;
            }
            int width = mDrawableWidth > 0 ? mDrawableWidth : drawable.getIntrinsicWidth();
            int height = mDrawableHeight > 0 ? mDrawableHeight : drawable.getIntrinsicHeight();
            // Drawables with no intrinsic size report -1, so a missing size becomes 0 rather than
            // a negative bound.
            drawable.setBounds(0, 0, Math.max(width, 0), Math.max(height, 0));
        }
    }
}
