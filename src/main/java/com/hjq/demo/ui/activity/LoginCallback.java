/*
 * Handles the reply to the register request and ties it to the register screen's loading dialog.
 * onStart shows the dialog, and a failure hides it before the base class handles the error. A
 * success passes the access token, the typed mobile number and the user detail to loginSuccess,
 * which hides the dialog itself.
 */
package com.hjq.demo.ui.activity;

import com.hjq.demo.http.entity.LoginData;
import com.hjq.demo.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 *    desc   : 登录
 */
class LoginCallback extends HttpCallback<HttpData<LoginData>> {

    private final RegisterActivity activity;

    LoginCallback(RegisterActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<LoginData> data) {
        // The mobile number is read from the activity's package-visible field when the reply
        // arrives, not from the request that was sent.
        activity.loginSuccess(data.getData().getToken().getAccessToken(), activity.mEtRegisterMobile.getText().toString(),
                data.getData().getData().getUserDetail());
    }

    @Override
    public void onFail(Exception e) {
        activity.hideDialog();
        super.onFail(e);
    }

    @Override
    public void onStart(Call call) {
        activity.showDialog();
        super.onStart(call);
    }
}
