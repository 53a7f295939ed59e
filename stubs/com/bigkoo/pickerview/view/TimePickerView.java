// A small replacement of the wheel date-picker library, written for this project.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.hjq.demo.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date-time picker made of one wheel per field (year, month, day, hour, minute, second, as the
 * builder's type asks), kept inside the builder's date range. Every change is reported to the
 * builder's OnTimeSelectChangeListener.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder mBuilder;
    private final View mRootView;
    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];
    private final Calendar mCalendar = Calendar.getInstance();
    private boolean mKeyBackCancelable = true;
    private Dialog mDialog;

    /**
     * The library calls the builder's OnTimeSelectListener when its submit button is pressed; this
     * stub has no submit button and never calls it, so only change events reach the caller.
     */
    public TimePickerView(TimePickerBuilder builder) {
        mBuilder = builder;
        LayoutInflater inflater = LayoutInflater.from(builder.context);
        ViewGroup wheelParent;
        if (builder.layoutRes != 0) {
            mRootView = inflater.inflate(builder.layoutRes, builder.decorView, false);
            View container = mRootView.findViewById(R.id.timepicker);
            if (container instanceof ViewGroup) {
                wheelParent = (ViewGroup) container;
            } else if (mRootView instanceof ViewGroup) {
                wheelParent = (ViewGroup) mRootView;
            } else {
                throw new IllegalArgumentException("picker layout has no ViewGroup for the wheels");
            }
        } else {
            LinearLayout root = new LinearLayout(builder.context);
            root.setGravity(Gravity.CENTER);
            mRootView = root;
            wheelParent = root;
        }
        if (builder.customListener != null) {
            builder.customListener.customLayout(mRootView);
        }
        createWheels(wheelParent);

        long now = mCalendar.getTimeInMillis();
        if (builder.startDate != null && now < builder.startDate.getTimeInMillis()) {
            mCalendar.setTimeInMillis(builder.startDate.getTimeInMillis());
        } else if (builder.endDate != null && now > builder.endDate.getTimeInMillis()) {
            mCalendar.setTimeInMillis(builder.endDate.getTimeInMillis());
        }
        if (!builder.type[5]) {
            mCalendar.set(Calendar.SECOND, 0);
        }
        updateWheels();

        mRootView.setFocusableInTouchMode(true);
        mRootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                    && mKeyBackCancelable && isShowing()) {
                dismiss();
                return true;
            }
            return false;
        });
    }

    private void createWheels(ViewGroup parent) {
        float density = mBuilder.context.getResources().getDisplayMetrics().scaledDensity;
        int height = (int) (mBuilder.itemVisibleCount * mBuilder.contentTextSize * density
                * mBuilder.lineSpacingMultiplier);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= mBuilder.type.length || !mBuilder.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(mBuilder.context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            if (i > 0) {
                wheel.setFormatter(value -> String.format(Locale.ROOT, "%02d", value));
            }
            // NumberPicker.setTextSize exists only from API 29. Below that, these wheels keep the
            // platform text size, unlike the library, which applies the content text size on every
            // version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        mBuilder.contentTextSize, mBuilder.context.getResources().getDisplayMetrics()));
            }
            wheel.setTranslationX(mBuilder.textXOffset[i]);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height, 1f);
            parent.addView(wheel, lp);
            mWheels[i] = wheel;
        }
    }

    /** Reads the wheels into the calendar, keeps the day and the time in range, reports it. */
    private void onWheelChanged() {
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = mWheels[i] != null ? mWheels[i].getValue() : mCalendar.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        Calendar probe = Calendar.getInstance();
        probe.clear();
        probe.set(values[0], values[1] - 1, 1);
        int day = Math.min(values[2], probe.getActualMaximum(Calendar.DAY_OF_MONTH));
        mCalendar.set(values[0], values[1] - 1, day, values[3], values[4], values[5]);
        mCalendar.set(Calendar.MILLISECOND, 0);
        clampToRange();
        updateWheels();
        if (mBuilder.timeSelectChangeListener != null) {
            mBuilder.timeSelectChangeListener.onTimeSelectChanged(mCalendar.getTime());
        }
    }

    private void clampToRange() {
        if (mBuilder.startDate != null && mCalendar.before(mBuilder.startDate)) {
            mCalendar.setTimeInMillis(mBuilder.startDate.getTimeInMillis());
        } else if (mBuilder.endDate != null && mCalendar.after(mBuilder.endDate)) {
            mCalendar.setTimeInMillis(mBuilder.endDate.getTimeInMillis());
        }
    }

    /** Sets each wheel's bounds from the range and the fields above it, then its value. */
    private void updateWheels() {
        Calendar start = mBuilder.startDate;
        Calendar end = mBuilder.endDate;
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = (field == Calendar.YEAR ? 1900 : mCalendar.getActualMinimum(field)) + offset;
            int max = (field == Calendar.YEAR ? 2100 : mCalendar.getActualMaximum(field)) + offset;
            if (start != null && atStart) {
                min = Math.max(min, start.get(field) + offset);
            }
            if (end != null && atEnd) {
                max = Math.min(max, end.get(field) + offset);
            }
            int value = mCalendar.get(field) + offset;
            atStart = atStart && start != null && value == start.get(field) + offset;
            atEnd = atEnd && end != null && value == end.get(field) + offset;
            NumberPicker wheel = mWheels[i];
            if (wheel != null) {
                wheel.setMinValue(Math.min(min, max));
                wheel.setMaxValue(Math.max(min, max));
                wheel.setValue(value);
            }
        }
    }

    public void setKeyBackCancelable(boolean cancelable) {
        mKeyBackCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    /** Puts the picker into the builder's decor view (or a dialog, or the activity's content). */
    public void show(boolean withAnim) {
        if (isShowing()) {
            return;
        }
        if (mBuilder.isDialog) {
            mDialog = new Dialog(mBuilder.context);
            mDialog.setContentView(mRootView);
            mDialog.setCancelable(mKeyBackCancelable);
            mDialog.show();
            return;
        }
        ViewGroup decor = mBuilder.decorView;
        if (decor == null && mBuilder.context instanceof Activity) {
            decor = ((Activity) mBuilder.context).findViewById(android.R.id.content);
        }
        if (decor == null) {
            return;
        }
        decor.addView(mRootView);
        if (withAnim) {
            mRootView.setAlpha(0f);
            mRootView.animate().alpha(1f).setDuration(200).start();
        }
        mRootView.requestFocus();
    }

    private boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : mRootView.getParent() != null;
    }

    private void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }
}
