/*
 * Closes the rain dialog; RainGrabCountDownListener posts it 1000 ms after the grab countdown ends
 * and the reward is claimed.
 */
package com.obrevel.sdk.everyday_188;

public class RainDismissRunnable implements Runnable {

    public final RainGrabCountDownListener grabListener;

    public RainDismissRunnable(RainGrabCountDownListener grabListener) {
        this.grabListener = grabListener;
    }

    @Override
    public void run() {
        grabListener.parent.dialog.dismiss();
    }
}
