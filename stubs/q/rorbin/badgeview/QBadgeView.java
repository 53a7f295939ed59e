// A small replacement of the badge-view library, written for this project.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Badge drawn in the overlay of the target view given to {@link #bindTarget(View)}, so the
 * target keeps its place in the layout.
 */
public class QBadgeView extends View implements Badge {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();
    private final BadgeDrawable mDrawable = new BadgeDrawable();
    private View mTarget;
    private int mBadgeNumber;
    private int mGravity = Gravity.TOP | Gravity.END;

    public QBadgeView(Context context) {
        super(context);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        mBackgroundPaint.setColor(0xFFE84E40);
    }

    /**
     * The badge is drawn in the target's overlay and the layout is left as it is; the library
     * instead puts the target and the badge into a new container in the target's place.
     */
    public Badge bindTarget(View target) {
        if (mTarget != null) {
            mTarget.getOverlay().remove(mDrawable);
        }
        mTarget = target;
        target.getOverlay().add(mDrawable);
        mDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                mDrawable.setBounds(0, 0, r - l, b - t));
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mBadgeNumber = badgeNum;
        refresh();
        return this;
    }

    /** The number shown (0: none). */
    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        // Any gravity is taken here; the library throws for a gravity outside its supported set.
        mGravity = gravity;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        mTextPaint.setTextSize(isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()) : size);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        mTextPaint.setColor(color);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        refresh();
        return this;
    }

    private void refresh() {
        mDrawable.invalidateSelf();
        if (mTarget != null) {
            mTarget.invalidate();
        }
    }

    /** The text shown, or null for a dot (negative) or nothing (0). */
    @Nullable
    String getBadgeText() {
        if (mBadgeNumber <= 0) {
            return null;
        }
        return mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
    }

    private void drawBadge(Canvas canvas, Rect bounds) {
        if (mBadgeNumber == 0) {
            return;
        }
        String text = getBadgeText();
        float textHeight = mTextPaint.descent() - mTextPaint.ascent();
        float height = text == null ? textHeight * 0.6f : textHeight * 1.1f;
        float width = text == null ? height : Math.max(height, mTextPaint.measureText(text) + height * 0.6f);
        int absolute = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection());
        float left;
        switch (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                left = bounds.left;
                break;
            case Gravity.CENTER_HORIZONTAL:
                left = bounds.centerX() - width / 2;
                break;
            default:
                left = bounds.right - width;
        }
        float top;
        switch (absolute & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                top = bounds.bottom - height;
                break;
            case Gravity.CENTER_VERTICAL:
                top = bounds.centerY() - height / 2;
                break;
            default:
                top = bounds.top;
        }
        mBadgeRect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(mBadgeRect, height / 2, height / 2, mBackgroundPaint);
        if (text != null) {
            float baseline = mBadgeRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(text, mBadgeRect.centerX(), baseline, mTextPaint);
        }
    }

    private final class BadgeDrawable extends Drawable {

        @Override
        public void draw(@NonNull Canvas canvas) {
            drawBadge(canvas, getBounds());
        }

        @Override
        public void setAlpha(int alpha) {
            mBackgroundPaint.setAlpha(alpha);
            mTextPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            mBackgroundPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
