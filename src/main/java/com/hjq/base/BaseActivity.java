package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;

import java.io.Serializable;
import java.util.Random;

/**
 * Base of every screen: sets the layout from {@link #getLayoutId()}, then runs {@link #initView()}
 * and {@link #initData()} in that order; adds click, main-thread, keyboard and intent-extra helpers
 * and result callbacks that need no request code.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements ClickAction, HandlerAction, ActivityResultListener {

    /**
     * Callback for {@link #startActivityForResult(Intent, ActivityResultListener)}.
     */
    public interface ActivityCallback extends ActivityResultListener {

        @Override
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    /**
     * Marker for screens that handle their own title bar clicks; the title bar itself is added by
     * subclasses.
     */
    public interface OnTitleBarListener extends com.hjq.bar.OnTitleBarListener {
    }

    /** Result callbacks by the request code they were started with. */
    private SparseArray<ActivityResultListener> mActivityCallbacks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the base class is set up before setContentView.
        initActivity();
    }

    /**
     * The order matters. initView may find views only after the layout is set, and initData may
     * use the views found in initView.
     */
    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    protected void initLayout() {
        int layoutId = getLayoutId();
        // With 0 or less no layout is set, and the subclass must set its content itself before
        // using views.
        if (layoutId > 0) {
            setContentView(layoutId);
        }
    }

    /**
     * @return the layout of this screen, or 0 when a subclass sets its content itself
     */
    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * @return the view that holds this screen's layout
     */
    public ViewGroup getContentView() {
        // This is the frame the layout is put into, not the root view of the layout.
        return findViewById(Window.ID_ANDROID_CONTENT);
    }

    // ---------------------------------------------------------------------------------------
    // Intent extras
    // ---------------------------------------------------------------------------------------

    @Nullable
    public Bundle getBundle() {
        // getExtras gives null when the intent has no extras, and each getter below falls back in
        // that case.
        return getIntent().getExtras();
    }

    public int getInt(String name, int defaultValue) {
        Bundle bundle = getBundle();
        // The default is also returned when the key is missing.
        return bundle == null ? defaultValue : bundle.getInt(name, defaultValue);
    }

    @Nullable
    public String getString(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(name);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <S extends Serializable> S getSerializable(String name) {
        Bundle bundle = getBundle();
        // The cast is unchecked. A value of another type fails with ClassCastException at the
        // caller's assignment, not here.
        return bundle == null ? null : (S) bundle.getSerializable(name);
    }

    // ---------------------------------------------------------------------------------------
    // Starting activities
    // ---------------------------------------------------------------------------------------

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivityForResult(Class<? extends Activity> clazz, @Nullable ActivityResultListener callback) {
        startActivityForResult(new Intent(this, clazz), null, callback);
    }

    public void startActivityForResult(Intent intent, @Nullable ActivityResultListener callback) {
        startActivityForResult(intent, null, callback);
    }

    /**
     * Starts the activity under a free random request code and keeps the callback under that code
     * until the result comes back.
     */
    public void startActivityForResult(Intent intent, @Nullable Bundle options, @Nullable ActivityResultListener callback) {
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new SparseArray<>(1);
        }
        Random random = new Random();
        int requestCode;
        // The code is drawn from 1 to 65535 and redrawn while that code is still waiting for a
        // result.
        do {
            // Fragments may only use the lower 16 bits of a request code, so stay below 2^16.
            requestCode = random.nextInt(0xFFFF) + 1;
        } while (mActivityCallbacks.indexOfKey(requestCode) >= 0);
        // A null callback is still stored. Its code stays reserved, and the result is dropped
        // instead of going to super.
        mActivityCallbacks.put(requestCode, callback);
        // This is the framework overload taking a request code and options.
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ActivityResultListener callback;
        // Only codes issued above are handled here, and every other request code goes on to the
        // normal handling.
        if (mActivityCallbacks != null && mActivityCallbacks.indexOfKey(requestCode) >= 0) {
            callback = mActivityCallbacks.get(requestCode);
            // The code is removed before the callback runs, so a callback that starts another
            // activity may be given the same code.
            mActivityCallbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
            }
            // super is not called for codes this class issued.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty by default; a screen that passes itself to
     * {@link #startActivityForResult(Intent, ActivityResultListener)} overrides this.
     */
    @Override
    public void onActivityResult(int resultCode, @Nullable Intent data) {
    }

    // ---------------------------------------------------------------------------------------
    // Soft keyboard
    // ---------------------------------------------------------------------------------------

    public void showKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        // Focus comes first, because the keyboard is shown for the focused view.
        view.requestFocus();
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        // The window token is used, so any view of the same window can be passed.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Closes the keyboard first, so it does not stay open over the screen below.
     */
    @Override
    public void finish() {
        // When nothing has focus the view is null and hideKeyboard does nothing.
        hideKeyboard(getCurrentFocus());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Tasks posted through HandlerAction are removed before the screen is destroyed, so none
        // of them runs afterwards.
        removeCallbacks();
        super.onDestroy();
    }
}
