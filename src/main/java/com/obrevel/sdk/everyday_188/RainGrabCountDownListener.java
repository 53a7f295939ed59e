/*
 * Runs the grab phase of the rain dialog: each tick shows the seconds left, and at the end the
 * packet is claimed with type "3" and the dialog is closed 1000 ms later through
 * RainDismissRunnable.
 */
package com.obrevel.sdk.everyday_188;

import app.core.AppToolkit;
import app.core.AppHost;
import lib.sdk.core.listener.CountDownListener;

public class RainGrabCountDownListener implements CountDownListener {

    public final RainCountDownListener parent;

    public RainGrabCountDownListener(RainCountDownListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTick(int time) {
        parent.countdownView.setText(time + "s");
    }

    @Override
    public void onFinish() {
        // A dialog closed before the end skips both the claim and the delayed dismiss.
        if (!parent.dialog.isShowing()) return;
        parent.activity.presenter.claimReward(parent.bean.id, "3");

        ((AppHost) AppToolkit.instance).getMainHandler().postDelayed(new RainDismissRunnable(this), 1000);
    }
}
