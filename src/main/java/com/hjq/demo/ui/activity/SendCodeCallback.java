package com.hjq.demo.ui.activity;

import com.hjq.demo.R;
import com.hjq.demo.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

/**
 * SMS-code callback; starts the resend countdown only after the server accepts the request.
 */
public class SendCodeCallback extends HttpCallback<HttpData<Void>> {
    public final LoginActivity activity;

    public SendCodeCallback(LoginActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<Void> result) {
        activity.toast(R.string.common_code_send_hint);
        // Failure leaves the countdown idle, so the user can tap again right away.
        activity.mCvSecondLoginCountdown.start();
    }
}
