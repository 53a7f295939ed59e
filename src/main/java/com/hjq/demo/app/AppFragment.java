/*
 * Base fragment that sends loading-dialog and toast calls to its host activity and acts as a
 * default HTTP listener. onStart shows the host's dialog when isShowLoading is set, and onEnd
 * always calls hideDialog. onSucceed toasts the HttpData message, and onFail toasts the exception
 * message. Once the fragment has no attached activity, the dialog methods do nothing (or report
 * false), so callbacks that arrive after detach are dropped.
 */
package com.hjq.demo.app;

import com.hjq.base.BaseFragment;
import com.hjq.demo.http.model.HttpData;

import app.modules.main.action.DialogMessageTarget;
import app.modules.main.action.DialogMessages;
import com.hjq.http.listener.OnHttpListener;
import lib.toolkit.http.listener.HttpResultHelper;

import okhttp3.Call;

public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A> implements DialogMessageTarget, OnHttpListener<Object> {
    /**
     * Read by onStart for each request. Set it to false before starting a request to skip the
     * loading dialog for that request and any later ones.
     */
    public boolean isShowLoading = true;

    // =======================================
    // AppActivity 对话框相关方法 |
    // =======================================

    public void showDialog() {
        AppActivity attachActivity = (AppActivity) getAttachActivity();
        // A request can finish after the fragment detaches, so this check turns the call into a
        // no-op instead of dereferencing null.
        if (attachActivity == null) {
            return;
        }
        attachActivity.showDialog();
    }

    public void hideDialog() {
        AppActivity attachActivity = (AppActivity) getAttachActivity();
        if (attachActivity == null) {
            return;
        }
        attachActivity.hideDialog();
    }

    public boolean isShowDialog() {
        AppActivity attachActivity = (AppActivity) getAttachActivity();
        if (attachActivity == null) {
            return false;
        }
        return attachActivity.isShowDialog();
    }


    /**
     * 设置是否显示等待框
     */
    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    // ================================
    // DialogMessageTarget 接口方法 ======|
    // ================================

    @Override
    public void toast(CharSequence text) {
        DialogMessages.toast(this, text);
    }

    @Override
    public void toast(int id) {
        DialogMessages.toast(this, id);
    }

    @Override
    public void toast(Object object) {
        DialogMessages.toast(this, object);
    }

    // ================================
    // Http 多功能监听器 回调方法 ==========|
    // ================================

    @Override
    public void onStart(Call call) {
        if (isShowLoading) {
            showDialog();
        }
    }

    @Override
    public void onSucceed(Object data) {
        // Any result that is not HttpData, including null, is ignored, so plain beans produce no
        // toast.
        if (!(data instanceof HttpData)) {
            return;
        }
        toast(((HttpData) data).getMessage());
    }

    @Override
    public void onSucceed(Object data, boolean flag) {
        HttpResultHelper.onSucceed(this, data, flag);
    }

    @Override
    public void onFail(Exception e) {
        // The String message resolves to the CharSequence overload of toast.
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

}
