package com.hjq.base;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * Receives the result of an activity started through
 * {@link BaseActivity#startActivityForResult(Intent, ActivityResultListener)}.
 *
 * <p>This is the parent of {@link BaseActivity.ActivityCallback}. It lives outside BaseActivity
 * because a class may not implement an interface nested in itself, and BaseActivity implements
 * this one with an empty body so that any screen can pass itself as the callback.
 */
public interface ActivityResultListener {

    /**
     * @param resultCode the code the started activity passed to setResult (RESULT_CANCELED if none)
     * @param data       the data it passed along, may be null
     */
    void onActivityResult(int resultCode, @Nullable Intent data);
}
