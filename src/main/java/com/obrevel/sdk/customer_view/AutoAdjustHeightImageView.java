/*
 * Sizes an ImageView so its height follows the aspect ratio of its bitmap at whatever width the
 * layout gives it. The bitmap's pixel size is cached in imageWidth and imageHeight, and both
 * measuring and setting a new drawable scale the height from that cache. New layout params are
 * also passed on to mirrorView, so a companion view gets the same size.
 */
package com.obrevel.sdk.customer_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 根据源图片自适应高度的ImageView<br>
 *　(适用于图片的宽度可以变化的ImageView，但是没有实现控制宽度的功能)
 */
public class AutoAdjustHeightImageView extends ImageView {

	public int imageWidth;
	public int imageHeight;
	/**
	 * Optional view that receives every LayoutParams set on this one; null means none.
	 */
	public View mirrorView;

	public AutoAdjustHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Leaves the cached size unchanged when there is no drawable or it is not a BitmapDrawable
	 * (the cast throws and is swallowed), so an earlier image's size can persist.
	 */
	private void updateBitmapSize(){
		try {
			Drawable d = getDrawable();
			if (d == null) {
				return;
			}
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			imageWidth = b.getWidth();
			imageHeight = b.getHeight();
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateBitmapSize();
		if (imageWidth == 0 || imageHeight == 0) {
			return;
		}
		int measuredWidth = getMeasuredWidth();
		// Example: width 1080 with a 400x300 bitmap gives 1080*300/400 = 810; multiplying before
		// dividing keeps integer precision.
		setMeasuredDimension(measuredWidth, measuredWidth * imageHeight
				/ imageWidth);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBitmapSize();
		if (imageWidth == 0 || imageHeight == 0) {
			return;
		}
		ViewGroup.LayoutParams p = getLayoutParams();
		if (p == null) {
			return;
		}
		int measuredWidth = getMeasuredWidth();
		// Before the first measure pass the width is still 0, so sizing is left to onMeasure.
		if(measuredWidth<=0){
			return;
		}
		p.width = measuredWidth;
		p.height = measuredWidth * imageHeight / imageWidth;		
		setLayoutParams(p);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		if (mirrorView != null) {
			mirrorView.setLayoutParams(params);
		}
	}
}
