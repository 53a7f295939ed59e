package com.hjq.demo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hjq.demo.R;

/**
 * A row of dots, one per page, the current page's dot in the accent colour.
 */
public class IndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private int mPageCount;
    private int mSelectedPage;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 6 * density;
    }

    public void setPageCount(int count) {
        // A negative count becomes 0; the selected page is clamped to the last page, or to 0 when
        // there are no pages.
        mPageCount = Math.max(0, count);
        if (mSelectedPage >= mPageCount) {
            mSelectedPage = Math.max(0, mPageCount - 1);
        }
        // The width depends on the page count, so layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setSelectedPage(int page) {
        // Not clamped: an out-of-range page simply leaves no dot highlighted.
        mSelectedPage = page;
        invalidate();
    }

    /** The same as {@link #setSelectedPage(int)}. */
    public void setCurrentPage(int page) {
        setSelectedPage(page);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2, radius 6 and gap 12, three pages need 3 × 12 + 2 × 12 = 60 px plus
        // padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + mPageCount * 2 * mRadius
                + Math.max(0, mPageCount - 1) * mGap);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageCount <= 0) {
            return;
        }
        float total = mPageCount * 2 * mRadius + (mPageCount - 1) * mGap;
        // The row is centred on the full width, ignoring padding; x starts at the first dot's
        // centre.
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mPageCount; i++) {
            // The colour is set per dot on every draw, so a selection change needs only
            // invalidate.
            mPaint.setColor(ContextCompat.getColor(getContext(),
                    i == mSelectedPage ? R.color.appcore_indicator_selected : R.color.appcore_indicator_normal));
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
