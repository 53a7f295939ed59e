package com.hjq.demo.ui.activity;

import com.hjq.demo.R;
import com.hjq.demo.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

/**
 * Reports a successful SMS send and starts the countdown on the activity's view, which is
 * package-visible for this use.
 */
public class SendCodeCallback extends HttpCallback<HttpData<Void>> {

    private final LoginChangeActivity activity;

    public SendCodeCallback(LoginChangeActivity aty,OnHttpListener listener) {
        super(listener);
        activity = aty;
    }

    @Override
    public void onSucceed(HttpData<Void> data) {
        activity.toastRes(R.string.common_code_send_hint);
        activity.mCvLoginChangeCountdown.start();
    }
}
