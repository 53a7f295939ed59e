package com.obrevel.sdk.everyday_188;

import lib.sdk.core.app.AppToolkit;
import lib.sdk.core.app.AppToolkitImpl;
import lib.sdk.core.listener.CountDownListener;

/**
 * Drives the 11 s grab phase and opens the rain packet (type "3") when it ends.
 */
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
        // Skips the open request if the dialog was already closed.
        if (!parent.dialog.isShowing()) return;
        parent.activity.presenter.openRedPackage(parent.bean.id, "3");

        ((AppToolkitImpl) AppToolkit.instance).getMainHandler().postDelayed(new RainDismissRunnable(this), 1000);
    }
}
