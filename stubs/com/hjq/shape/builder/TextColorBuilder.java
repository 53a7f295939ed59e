// A small replacement of the shape-view library's text colour builder, written for this project.
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.widget.TextView;

import com.hjq.demo.R;

/** Holds a text view's colour until {@link #intoTextColor()} applies it. */
public class TextColorBuilder {

    private final TextView mView;
    private int mTextColor;

    public TextColorBuilder(TextView view, TypedArray array) {
        mView = view;
        mTextColor = array.getColor(R.styleable.ShapeView_shape_textColor, view.getCurrentTextColor());
    }

    public TextColorBuilder setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public void intoTextColor() {
        // Only one flat colour; the library also offers gradient text.
        mView.setTextColor(mTextColor);
    }
}
