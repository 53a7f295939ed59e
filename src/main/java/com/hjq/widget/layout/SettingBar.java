package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.demo.R;

/**
 * A settings row: a label at the start, a value (text and/or arrow icon) at the end and an
 * optional divider at the bottom. It is clickable and shows the theme's press feedback.
 */
public class SettingBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mRightView;
    private final View mLineView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // The same 15 dp is reused as the divider's side margins, so the line starts and ends in
        // line with the texts.
        int horizontal = dp(15);
        int vertical = dp(14);
        container.setPadding(horizontal, vertical, horizontal, vertical);

        mLeftView = new TextView(context);
        mLeftView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        mLeftView.setSingleLine(true);
        mLeftView.setTextColor(0xFF333333);
        mLeftView.setCompoundDrawablePadding(dp(10));

        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightView.setSingleLine(true);
        mRightView.setTextColor(0xFF999999);
        mRightView.setCompoundDrawablePadding(dp(6));

        // With width 0 and weight 1, the label takes all the width that the value does not use.
        container.addView(mLeftView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        container.addView(mRightView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Centered so that the row stays centered when the bar is given more height than it needs.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        mLineView = new View(context);
        mLineView.setBackgroundColor(0xFFECECEC);
        // The divider is 1 px, not 1 dp, and lies over the container's bottom padding.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM);
        lineParams.leftMargin = horizontal;
        lineParams.rightMargin = horizontal;
        addView(mLineView, lineParams);

        // Read after the views exist, because the setters below write into them.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        mLeftView.setText(array.getString(R.styleable.SettingBar_sb_leftText));
        mRightView.setText(array.getString(R.styleable.SettingBar_sb_rightText));
        setLeftIcon(array.getDrawable(R.styleable.SettingBar_sb_leftIcon));
        setRightIcon(array.getDrawable(R.styleable.SettingBar_sb_rightIcon));
        // Colours are applied only when set, so the defaults above stay otherwise and the fallback
        // colours here are never used.
        if (array.hasValue(R.styleable.SettingBar_sb_leftTextColor)) {
            mLeftView.setTextColor(array.getColor(R.styleable.SettingBar_sb_leftTextColor, Color.BLACK));
        }
        if (array.hasValue(R.styleable.SettingBar_sb_rightTextColor)) {
            mRightView.setTextColor(array.getColor(R.styleable.SettingBar_sb_rightTextColor, Color.GRAY));
        }
        // Defaults to 15 sp. The value text is 1 sp smaller, for example 30 px and 28 px at a
        // scaled density of 2.
        float textSize = array.getDimension(R.styleable.SettingBar_sb_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics()));
        setLineVisible(array.getBoolean(R.styleable.SettingBar_sb_lineVisible, true));
        array.recycle();

        // Only when the layout gave no background. If the theme has no selectable background
        // either, the bar stays without one.
        if (getBackground() == null) {
            TypedValue value = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)
                    && value.resourceId != 0) {
                setBackgroundResource(value.resourceId);
            }
        }
        // Clickable so the press feedback shows even with no click listener set.
        setClickable(true);
        setFocusable(true);
    }

    private int dp(float value) {
        // Cut toward zero. For example, 14 dp at density 1.5 gives 21 px, and 15 dp gives 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public SettingBar setLeftText(@StringRes int id) {
        return setLeftText(getResources().getString(id));
    }

    public SettingBar setLeftText(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public CharSequence getLeftText() {
        return mLeftView.getText();
    }

    public SettingBar setRightText(@StringRes int id) {
        return setRightText(getResources().getString(id));
    }

    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }

    /**
     * @param drawable shown before the label, null for none
     */
    public SettingBar setLeftIcon(@Nullable Drawable drawable) {
        // The drawable is placed relative to text direction, so on a right-to-left layout it sits
        // on the right.
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    /**
     * @param drawable shown after the value (usually an arrow), null for none
     */
    public SettingBar setRightIcon(@Nullable Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public SettingBar setLineVisible(boolean visible) {
        mLineView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
