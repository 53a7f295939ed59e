// A small replacement of the shape-view library's background builder, written for this project.
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.hjq.demo.R;

/** Holds a view's fill, stroke and corner radius and turns them into its background. */
public class ShapeDrawableBuilder {

    private final View mView;
    private int mSolidColor;
    private int mStrokeColor;
    private int mStrokeWidth;
    private float mRadius;

    public ShapeDrawableBuilder(View view, TypedArray array) {
        mView = view;
        mSolidColor = array.getColor(R.styleable.ShapeView_shape_solidColor, 0);
        mStrokeColor = array.getColor(R.styleable.ShapeView_shape_strokeColor, 0);
        mStrokeWidth = array.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeWidth, 0);
        mRadius = array.getDimension(R.styleable.ShapeView_shape_radius, 0);
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    /** True when an attribute asked for a shape; the view then starts with it as background. */
    public boolean isSet() {
        return mSolidColor != 0 || mStrokeColor != 0 || mStrokeWidth != 0 || mRadius != 0;
    }

    /** Sets the view's background to a drawable made from the current values. */
    public void intoBackground() {
        // Always a plain rectangle with one fill, stroke and radius. The shape library also offers
        // other shapes, gradients and pressed-state colours.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(mSolidColor);
        drawable.setCornerRadius(mRadius);
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        mView.setBackground(drawable);
    }
}
