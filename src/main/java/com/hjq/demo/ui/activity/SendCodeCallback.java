package com.hjq.demo.ui.activity;

import com.hjq.demo.R;
import com.hjq.demo.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

/**
 * SMS-code callback; starts the resend countdown only after the server accepts the request.
 *
 * Reports a successful SMS send and starts the countdown on the activity's view, which is
 * package-visible for this use.
 */
public class SendCodeCallback extends HttpCallback<HttpData<Void>> {
    public final LoginActivity activity;

    private final LoginChangeActivity changeActivity;

    public SendCodeCallback(LoginActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
        this.changeActivity = null;
    }

    public SendCodeCallback(LoginChangeActivity aty,OnHttpListener listener) {
        super(listener);
        activity = null;
        changeActivity = aty;
    }

    @Override
    public void onSucceed(HttpData<Void> result) {
        if (changeActivity != null) {
            changeActivity.toastRes(R.string.common_code_send_hint);
            changeActivity.mCvLoginChangeCountdown.start();
            return;
        }
        activity.toast(R.string.common_code_send_hint);
        // Failure leaves the countdown idle, so the user can tap again right away.
        activity.mCvSecondLoginCountdown.start();
    }
}
