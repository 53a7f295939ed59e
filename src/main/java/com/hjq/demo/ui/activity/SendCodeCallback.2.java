package com.hjq.demo.ui.activity;

import com.hjq.demo.R;
import com.hjq.demo.http.model.HttpData;

import i.p.e.q.a_2;
import i.p.e.q.e;

/**
 * Reports a successful SMS send and starts the countdown on the activity's view, which is
 * package-visible for this use.
 */
public class SendCodeCallback extends a_2<HttpData<Void>> {

    private final LoginChangeActivity activity;

    public SendCodeCallback(LoginChangeActivity aty,e listener) {
        super(listener);
        activity = aty;
    }

    @Override
    public void onSucceed(HttpData<Void> data) {
        activity.toastRes(R.string.common_code_send_hint);
        activity.mCvLoginChangeCountdown.start();
    }
}
