package com.hjq.base.action;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * Click helpers for anything that can look up its own views (activity, fragment, dialog builder):
 * one listener, by default the host itself, is set on several views at once.
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    /**
     * The host itself becomes the listener, so its onClick receives all these clicks.
     */
    default void setOnClickListener(@IdRes int... ids) {
        setOnClickListener(this, ids);
    }

    /**
     * A null listener clears the click listener of every view found.
     */
    default void setOnClickListener(@Nullable View.OnClickListener listener, @IdRes int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            // An id that is not in the current layout is skipped.
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    default void setOnClickListener(View... views) {
        setOnClickListener(this, views);
    }

    default void setOnClickListener(@Nullable View.OnClickListener listener, View... views) {
        for (View view : views) {
            // Null entries are skipped, so views not yet bound can be passed.
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Same as {@link #setOnClickListener(View...)}; some screens use this plural name.
     */
    default void setOnClickListeners(View... views) {
        setOnClickListener(this, views);
    }

    /**
     * Hosts override this to tell the registered views apart; by default a click does nothing.
     */
    @Override
    default void onClick(View view) {
    }
}
