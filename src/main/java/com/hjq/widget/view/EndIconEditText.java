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

/**
 * EditText with a button at its end, shown while it is enabled, has focus and text; a tap on the button (the end
 * padding counts as part of it) runs {@link #onIconClick()}.
 */
public abstract class EndIconEditText extends AppCompatEditText {

    /** True while a touch that began on the button is going on. */
    private boolean mTouchingIcon;

    public EndIconEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The button's icon now, or null before the icons exist (the superclass constructor already asks). */
    @Nullable
    protected abstract Drawable getIcon();

    protected abstract void onIconClick();

    @Nullable
    static Drawable loadIcon(Context context, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateIcon();
    }

    private boolean isIconVisible() {
        // Each condition has its own trigger that calls updateIcon: focus, text, enabled, and the
        // icon's own state in subclasses.
        return getIcon() != null && isEnabled() && isFocused() && length() > 0;
    }

    protected void updateIcon() {
        Drawable icon = getIcon();
        // Also covers calls from the superclass constructor, made before a subclass has loaded its
        // icons.
        if (icon == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = isIconVisible() ? icon : null;
        // Compared by reference, so the drawables are only set again when the end icon actually
        // changes.
        if (drawables[2] != end) {
            setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    private boolean isOnIcon(float x) {
        // Only called while the icon is visible, so getIcon() is not null here. The hit area runs
        // from the end edge through the padding, the icon and the drawable padding. For example,
        // with width 400, right padding 20, icon 48 and drawable padding 8, any x ≥ 324 counts.
        int iconWidth = getIcon().getBounds().width() + getCompoundDrawablePadding();
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return x <= getPaddingLeft() + iconWidth;
        }
        return x >= getWidth() - getPaddingRight() - iconWidth;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIconVisible()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A press on the button is consumed, so the EditText neither moves the cursor
                    // nor starts a selection.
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
                        // The click only fires if the finger is released over the button; sliding
                        // off cancels it but still swallows the gesture.
                        if (isOnIcon(event.getX())) {
                            onIconClick();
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
            // If the button disappears mid-gesture, the gesture goes back to normal text handling.
            mTouchingIcon = false;
        }
        return super.onTouchEvent(event);
    }
}
