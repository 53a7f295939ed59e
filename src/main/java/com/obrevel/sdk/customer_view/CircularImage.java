/*
 * Draws the view's bitmap drawable inside a circle instead of the usual rectangle. onDraw wraps
 * the bitmap in a shader, stretches it to the view's size and fills the largest centered circle
 * with it; a missing drawable or one that is not a BitmapDrawable draws nothing.
 */
package com.obrevel.sdk.customer_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImage extends ImageView {
	
	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Reused on every draw; its shader is replaced each time.
	 */
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	@Override
	public void onDraw(Canvas canvas) {

		Drawable drawable = getDrawable();

		if (drawable == null) {
			return;
		}

		Bitmap b =  (drawable instanceof BitmapDrawable) ?  ((BitmapDrawable) drawable).getBitmap() : null;
		if(b==null){
			return;
		}
		RectF rectF= new RectF(drawable.getBounds()); 
		BitmapShader b2 = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		try {
			Matrix m = new Matrix();

			// Maps drawable bounds to view size, so 100x100 bounds in a 200x200 view scale by 2; x
			// and y scale separately, so a non-square view stretches the image rather than
			// cropping it.
			m.setScale(getWidth() / rectF.right, getHeight()
					/ rectF.bottom);
			

			b2.setLocalMatrix(m);

		} catch (Exception ex) {

		}
		paint.setShader(b2);

		// Half the shorter side, so the circle fits inside both dimensions around the view's
		// center.
		float radius = Math.min(getWidth(), getHeight()) / 2.0f;
		canvas.drawCircle((getRight() - getLeft()) * 0.5f,
				(getBottom() - getTop()) * 0.5f, radius, paint);

	}
}
