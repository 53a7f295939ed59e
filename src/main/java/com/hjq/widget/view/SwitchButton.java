package com.hjq.widget.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Checkable;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.hjq.demo.R;

/**
 * On/off switch drawn as a rounded track with a round thumb; a click toggles it, and every change
 * of state (from a click or from {@link #setChecked(boolean)}) goes to the listener.
 */
public class SwitchButton extends android.view.View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked);
    }

    private static final long ANIMATION_DURATION = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();
    private final ArgbEvaluator mColorEvaluator = new ArgbEvaluator();

    private int mCheckedColor;
    private int mUncheckedColor;
    private int mThumbColor = 0xFFFFFFFF;

    private boolean mChecked;
    /** Thumb position: 0 at the unchecked end, 1 at the checked end. */
    private float mProgress;
    @Nullable
    private ValueAnimator mAnimator;

    @Nullable
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyleAttr, 0);
        mChecked = array.getBoolean(R.styleable.SwitchButton_android_checked, false);
        mCheckedColor = array.getColor(R.styleable.SwitchButton_sw_checkedColor, 0xFF51D367);
        mUncheckedColor = array.getColor(R.styleable.SwitchButton_sw_uncheckedColor, 0xFFE3E3E3);
        array.recycle();
        // The thumb starts at the configured state without animating.
        mProgress = mChecked ? 1 : 0;
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48×28 dp plus padding; resolveSize still honours exact or at-most sizes from
        // the parent.
        int width = resolveSize(getPaddingLeft() + getPaddingRight() + dp(48), widthMeasureSpec);
        int height = resolveSize(getPaddingTop() + getPaddingBottom() + dp(28), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // When padding leaves no room, nothing is drawn.
        if (right <= left || bottom <= top) {
            return;
        }
        float height = bottom - top;
        // A radius of half the height gives the track fully round ends.
        float radius = height / 2;
        int alpha = isEnabled() ? 255 : 128;

        mTrackRect.set(left, top, right, bottom);
        mPaint.setStyle(Paint.Style.FILL);
        // The track colour blends with the thumb position; at progress 0.5 it is halfway between
        // the unchecked and checked colours.
        mPaint.setColor((Integer) mColorEvaluator.evaluate(mProgress, mUncheckedColor, mCheckedColor));
        // setColor replaces the alpha, so the alpha is applied after it. A disabled switch draws
        // at half opacity (128 of 255).
        mPaint.setAlpha(alpha);
        canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);

        // The thumb sits inside the track with a gap of height/14, at least 1 px. For a track 84
        // px high, the gap is 6 and the thumb radius is 36.
        float inset = Math.max(1, height / 14);
        float thumbRadius = radius - inset;
        float startX = left + radius;
        float endX = right - radius;
        // In RTL the checked end is on the left, so the position is mirrored.
        float progress = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? 1 - mProgress : mProgress;
        mPaint.setColor(mThumbColor);
        mPaint.setAlpha(alpha);
        canvas.drawCircle(startX + (endX - startX) * progress, top + radius, thumbRadius, mPaint);
    }

    @Override
    public boolean performClick() {
        // Toggled before super.performClick, so click listeners already see the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    /**
     * Sets the state, moving the thumb over if the switch is on screen; the listener hears of it
     * only when the state really changes.
     */
    @Override
    public void setChecked(boolean checked) {
        // Setting the same state is a no-op, which keeps the listener from hearing repeats.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        // The state is stored before animating and notifying, so the listener reads the new value
        // from isChecked().
        animateThumb(checked ? 1 : 0);
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    private void animateThumb(float target) {
        // A new animation starts from the current mProgress, so reversing mid-way continues from
        // where the thumb is.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Off screen or not yet laid out, the thumb jumps straight to its place.
        if (!ViewCompat.isLaidOut(this) || getWindowVisibility() != VISIBLE) {
            mProgress = target;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A cancelled animation would leave the thumb part-way, so it is snapped to match the
        // state.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
            mProgress = mChecked ? 1 : 0;
        }
        super.onDetachedFromWindow();
    }
}
