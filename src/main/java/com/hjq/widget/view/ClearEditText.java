package com.hjq.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.hjq.demo.R;

/**
 * EditText with a clear button at its end, shown while it has focus and text; tapping the button
 * empties the field.
 */
public class ClearEditText extends EndIconEditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = loadIcon(context, R.drawable.base_ic_input_clear);
        // The superclass constructor already ran updateIcon while mClearDrawable was still null,
        // so it did nothing; this run shows the button if the field starts focused with text.
        updateIcon();
    }

    @Override
    protected Drawable getIcon() {
        return mClearDrawable;
    }

    @Override
    protected void onIconClick() {
        // Clearing the text fires onTextChanged, which hides the button again.
        setText("");
    }
}
