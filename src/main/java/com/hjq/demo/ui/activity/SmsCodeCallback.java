/*
 * On a successful SMS-code request, shows the code-sent toast on the register screen and starts
 * its countdown view. This callback is reached only through getSmsCode, after the existence check
 * has succeeded.
 */
package com.hjq.demo.ui.activity;

import com.hjq.demo.R;
import com.hjq.demo.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

/**
 *    desc   : 获取短信验证码
 */
class SmsCodeCallback extends HttpCallback<HttpData<Void>> {

    private final RegisterActivity activity;

    SmsCodeCallback(RegisterActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<Void> data) {
        activity.toast(R.string.common_code_send_hint);
        activity.mCvRegisterCountdown.start();
    }
}
