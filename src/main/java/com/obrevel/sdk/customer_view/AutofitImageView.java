/*
 * Makes an ImageView's height a fixed fraction of its measured width, using a design height and
 * width read from XML attributes at construction, so images with the design's proportions keep
 * them at any screen width.
 */
package com.obrevel.sdk.customer_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obrevel.sdk.R;

/**
 * 按设计稿中的imageView尺寸 去适配 同样图片或者同比例的图片在不同像素的设备上上ImageView的宽高
 */
public class AutofitImageView extends ImageView {

	public int designHeight ;
	public int designWidth ;

	public AutofitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public AutofitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	public void readAttributes(Context context, AttributeSet attrs) {
		   TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.myns);
		// Defaults are 525 by 720 when the attributes are absent; only their ratio affects the
		// result.
		designHeight = (int)ta.getDimension(R.styleable.myns_height,525);
		designWidth = (int)ta.getDimension(R.styleable.myns_designWidth, 720);
		ta.recycle();
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example with the defaults: a measured width of 1440 gives 1440*525/720 = 1050.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * designHeight
				/ designWidth);
	}
}
