package com.hjq.demo.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables a screen's main button only while every watched input has text and the listener (if any) agrees, e.g.
 * {@code InputWatcher.with(this).addView(phone).addView(code).setMain(button).build()}.
 */
public final class InputWatcher implements TextWatcher {

    /** A further check of the inputs, run on every change once all of them have text. */
    public interface OnInputTextListener {
        boolean onInputChange(InputWatcher watcher);
    }

    private final List<TextView> mViews = new ArrayList<>();
    private View mMainView;
    private OnInputTextListener mListener;

    private InputWatcher() {}

    /**
     * The activity is neither used nor kept.
     */
    public static InputWatcher with(Activity activity) {
        return new InputWatcher();
    }

    public InputWatcher addView(TextView view) {
        // Null views are skipped, so a missing input never blocks the button.
        if (view != null) {
            mViews.add(view);
        }
        return this;
    }

    /** The same as {@link #addView(TextView)}. */
    public InputWatcher add(TextView view) {
        return addView(view);
    }

    public InputWatcher setMain(View view) {
        mMainView = view;
        return this;
    }

    /** The same as {@link #setMain(View)}. */
    public InputWatcher setMainView(View view) {
        return setMain(view);
    }

    /** The same as {@link #setMain(View)}. */
    public InputWatcher into(View view) {
        return setMain(view);
    }

    public InputWatcher setListener(OnInputTextListener listener) {
        mListener = listener;
        return this;
    }

    /** Starts watching and sets the main view's state now. */
    public InputWatcher build() {
        for (TextView view : mViews) {
            // Removed first so calling build() again does not register this watcher twice on a
            // view.
            view.removeTextChangedListener(this);
            view.addTextChangedListener(this);
        }
        notifyChanged();
        return this;
    }

    /** The same as {@link #build()}. */
    public InputWatcher apply() {
        return build();
    }

    public void notifyChanged() {
        // Without a main view there is nothing to enable, so nothing is checked.
        if (mMainView == null) {
            return;
        }
        for (TextView view : mViews) {
            // One empty input disables the button and the listener is not asked.
            if (view.getText() == null || view.getText().toString().isEmpty()) {
                setEnabled(false);
                return;
            }
        }
        // With every input filled, no listener means enabled; otherwise the listener decides.
        setEnabled(mListener == null || mListener.onInputChange(this));
    }

    private void setEnabled(boolean enabled) {
        // Returns early when the state is already right, so alpha is touched only on a change.
        if (mMainView.isEnabled() == enabled) {
            return;
        }
        mMainView.setEnabled(enabled);
        mMainView.setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit of any watched view rechecks all of them.
        notifyChanged();
    }
}
