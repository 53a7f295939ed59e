package com.hjq.demo.app;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.listener.OnHttpListener;

import app.modules.main.action.DialogMessageTarget;
import app.modules.main.action.DialogMessages;
import okhttp3.Call;

/**
 * Base of the app's screens: the title bar found in the layout, the status bar, a loading dialog shown while
 * requests run, toasts, and the default listener of the requests a screen starts.
 */
public abstract class AppActivity extends BaseActivity
        implements BaseActivity.OnTitleBarListener, DialogMessageTarget, OnHttpListener<Object> {

    /**
     * Cached once found; while none is found, every call walks the view tree again.
     */
    private TitleBar mTitleBar;
    private ImmersionBar mImmersionBar;
    private BaseDialog mDialog;
    /** How many callers want the loading dialog; it goes away when the last one is done. */
    private int mDialogCount;

    @Override
    protected void initLayout() {
        super.initLayout();
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        // The title bar listener is set even when the status bar is disabled.
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    public boolean isStatusBarEnabled() {
        return true;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    @NonNull
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // Built only once; later changes to isStatusBarDarkFont do not reach the cached
            // config.
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .autoDarkModeEnable(true, 0.2f);
    }

    @Nullable
    public TitleBar getTitleBar() {
        if (mTitleBar == null) {
            mTitleBar = findTitleBar(getContentView());
        }
        return mTitleBar;
    }

    /**
     * Searches depth first in child order, so the first TitleBar found wins, even one nested
     * inside an earlier child.
     */
    private static TitleBar findTitleBar(@Nullable ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar bar = findTitleBar((ViewGroup) view);
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @Override
    public void setTitle(@StringRes int id) {
        // Routes through setTitle(CharSequence), so the title bar shows the title too.
        setTitle(getString(id));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onRightClick(View view) {
    }

    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    public void showDialog() {
        // A finishing screen takes no count; its later hideDialog calls stop at 0.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Counted even when the dialog is already showing, so each call needs its own hideDialog.
        // For example, two requests start (2) and one ends (1): the dialog stays until the other
        // ends.
        mDialogCount++;
        if (mDialog == null) {
            ProgressBar progress = new ProgressBar(this);
            mDialog = new BaseDialog.Builder<>(this)
                    .setContentView(progress)
                    .setGravity(Gravity.CENTER)
                    .setCancelable(false)
                    .create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideDialog() {
        // Extra hides leave the count at 0 rather than negative.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        // While the screen is finishing, the dialog is left for onDestroy to dismiss.
        if (mDialogCount == 0 && mDialog != null && mDialog.isShowing() && !isFinishing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void toast(CharSequence text) {
        DialogMessages.toast(this, text);
    }

    @Override
    public void toast(@StringRes int id) {
        DialogMessages.toast(this, id);
    }

    @Override
    public void toast(Object object) {
        DialogMessages.toast(this, object);
    }

    @Override
    public void onStart(Call call) {
        // onStart and onEnd pair one showDialog with one hideDialog for each request.
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
        // Only HttpData results are toasted; any other result shows nothing.
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }
}
