// A small replacement of the shape-view library's image view, written for this project.
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.demo.R;
import com.hjq.shape.builder.ShapeDrawableBuilder;

/** An ImageView that takes its background shape from the shape attributes. */
public class ShapeImageView extends AppCompatImageView {

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeView);
        // The builder is not kept, so unlike the library's view this one has no
        // getShapeDrawableBuilder.
        ShapeDrawableBuilder builder = new ShapeDrawableBuilder(this, array);
        array.recycle();
        if (builder.isSet()) {
            builder.intoBackground();
        }
    }
}
