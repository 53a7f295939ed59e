package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.hjq.demo.R;

/**
 * Password field: the text is masked, and an eye button at the end (shown while the field has
 * focus and text) switches between masked and readable.
 */
public class PasswordEditText extends EndIconEditText {

    private Drawable mShownDrawable;
    private Drawable mHiddenDrawable;

    private boolean mPasswordVisible;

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
        // Only text-class fields are switched to the password variation. Number and other classes
        // keep their input type.
        if ((getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            // A password input type makes TextView switch to a monospace font; keep the font.
            Typeface typeface = getTypeface();
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setTypeface(typeface);
        }
        // Starts masked and sets the matching eye icon.
        setPasswordVisible(false);
    }

    public boolean isPasswordVisible() {
        return mPasswordVisible;
    }

    /**
     * Shows or masks the password; the cursor stays where it was.
     */
    public void setPasswordVisible(boolean visible) {
        mPasswordVisible = visible;
        // The selection is read before the transformation changes and put back after it.
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // -1 means there is no selection. The end must also fit the current text or setSelection
        // would throw.
        if (selectionStart >= 0 && selectionEnd >= 0 && selectionEnd <= length()) {
            setSelection(selectionStart, selectionEnd);
        }
        updateIcon();
    }

    @Override
    protected Drawable getIcon() {
        // Null until the constructor has loaded the icons, so earlier updateIcon calls from the
        // superclass return early.
        return mShownDrawable == null ? null : mPasswordVisible ? mShownDrawable : mHiddenDrawable;
    }

    @Override
    protected void onIconClick() {
        setPasswordVisible(!mPasswordVisible);
    }
}
