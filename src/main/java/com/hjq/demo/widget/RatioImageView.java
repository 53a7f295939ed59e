package com.hjq.demo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.demo.R;

/**
 * An image view whose height is its width times a ratio (attribute {@code ratio}, height / width); a ratio of 0
 * measures as a plain image view.
 */
public class RatioImageView extends AppCompatImageView {

    private float mRatio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        mRatio = array.getFloat(R.styleable.RatioImageView_ratio, 0f);
        array.recycle();
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    public float getRatio() {
        return mRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first, so the width is the one the parent allowed, and the ratio
        // only replaces the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of 0 or less keeps the height from the parent's measure.
        if (mRatio > 0) {
            int width = getMeasuredWidth();
            // The height is cut toward zero. For example, width 300 with ratio 0.5 gives 150, and
            // ratio 0.333 gives 99.
            setMeasuredDimension(width, (int) (width * mRatio));
        }
    }
}
