// A small replacement of the zoomable image view library, written for this project.
package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its picture, zooms with a pinch or a double tap (up to 3x), pans when
 * zoomed, and passes single taps and long presses to the click listeners.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            // A double tap toggles between 1x and 2x here, while the library's PhotoView steps
            // through its medium (1.75x) and maximum (3x) scales and then back to the minimum.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1.01f) {
                    mSuppMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() <= 1.01f) {
                    return false;
                }
                mSuppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Every scale type is ignored here, so the picture always fits centred, while the library's
     * PhotoView applies the scale type given and rejects MATRIX.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // the matrix does the fitting and zooming
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mSuppMatrix != null) {
            mSuppMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        factor = target / getScale();
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** Fits the picture in the view, centred. */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps a zoomed picture from leaving gaps at the view's edges, then shows it. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDrawMatrix.mapRect(mRect);
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            mSuppMatrix.postTranslate(edgeShift(mRect.left, mRect.right, width),
                    edgeShift(mRect.top, mRect.bottom, height));
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private static float edgeShift(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled |= mGestureDetector.onTouchEvent(event);
        if (getScale() > 1.01f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }
}
