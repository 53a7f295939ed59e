package com.hjq.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.hjq.demo.R;

/**
 * EditText with a clear button at its end, shown while it has focus and text; tapping the button
 * empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    /** True while a touch that began on the clear button is going on. */
    private boolean mTouchingIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.base_ic_input_clear);
        if (mClearDrawable != null) {
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearIcon();
    }

    private boolean isClearIconVisible() {
        return mClearDrawable != null && isEnabled() && isFocused() && length() > 0;
    }

    private void updateClearIcon() {
        // onTextChanged already runs inside the superclass constructor, before the icon exists.
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = isClearIconVisible() ? mClearDrawable : null;
        if (drawables[2] != end) {
            setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    /**
     * @return whether x lies on the clear button (the end padding counts as part of it)
     */
    private boolean isOnIcon(float x) {
        int iconWidth = mClearDrawable.getBounds().width() + getCompoundDrawablePadding();
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return x <= getPaddingLeft() + iconWidth;
        }
        return x >= getWidth() - getPaddingRight() - iconWidth;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClearIconVisible()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchingIcon = isOnIcon(event.getX());
                    if (mTouchingIcon) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mTouchingIcon) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mTouchingIcon) {
                        mTouchingIcon = false;
                        if (isOnIcon(event.getX())) {
                            setText("");
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mTouchingIcon = false;
                    break;
                default:
                    break;
            }
        } else {
            mTouchingIcon = false;
        }
        return super.onTouchEvent(event);
    }
}
