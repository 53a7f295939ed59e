/*
 * Handles the reply to the phone-number existence check: once that request succeeds, it asks the
 * register activity to request an SMS code, so the two requests always run in that order.
 */
package com.hjq.demo.ui.activity;

import com.hjq.demo.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

/**
 *    desc   : 检查手机号是否存在
 */
class CheckMobileCallback extends HttpCallback<HttpData<Void>> {

    private final RegisterActivity activity;

    CheckMobileCallback(RegisterActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<Void> data) {
        activity.getSmsCode();
    }
}
