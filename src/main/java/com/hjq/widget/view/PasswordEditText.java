package com.hjq.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.hjq.demo.R;

/**
 * Password field: the text is masked, and an eye button at the end (shown while the field has
 * focus and text) switches between masked and readable.
 */
public class PasswordEditText extends AppCompatEditText {

    private Drawable mShownDrawable;
    private Drawable mHiddenDrawable;

    private boolean mPasswordVisible;

    /** True while a touch that began on the eye button is going on. */
    private boolean mTouchingIcon;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShownDrawable = loadIcon(context, R.drawable.base_ic_password_shown);
        mHiddenDrawable = loadIcon(context, R.drawable.base_ic_password_hidden);
        if ((getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            // A password input type makes TextView switch to a monospace font; keep the font.
            Typeface typeface = getTypeface();
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setTypeface(typeface);
        }
        setPasswordVisible(false);
    }

    @Nullable
    private static Drawable loadIcon(Context context, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    public boolean isPasswordVisible() {
        return mPasswordVisible;
    }

    /**
     * Shows or masks the password; the cursor stays where it was.
     */
    public void setPasswordVisible(boolean visible) {
        mPasswordVisible = visible;
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        if (selectionStart >= 0 && selectionEnd >= 0 && selectionEnd <= length()) {
            setSelection(selectionStart, selectionEnd);
        }
        updateIcon();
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

    private boolean isIconVisible() {
        return mShownDrawable != null && isEnabled() && isFocused() && length() > 0;
    }

    private void updateIcon() {
        // onTextChanged already runs inside the superclass constructor, before the icons exist.
        if (mShownDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = isIconVisible() ? (mPasswordVisible ? mShownDrawable : mHiddenDrawable) : null;
        if (drawables[2] != end) {
            setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    private boolean isOnIcon(float x) {
        int iconWidth = mShownDrawable.getBounds().width() + getCompoundDrawablePadding();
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
                            setPasswordVisible(!mPasswordVisible);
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
