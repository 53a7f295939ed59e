/*
 * Runs the preparation phase of the red-packet rain dialog that Everyday188Activity.showRainDialog
 * builds and hands in with all its views. Each tick writes the seconds left into the preparation
 * countdown. At the end it hides the preparation layout, shows the rain layout playing the rain
 * animation, and starts an 11-step grab countdown with RainGrabCountDownListener. That listener
 * reads dialog, countdownView, bean and activity back from this object.
 */
package com.obrevel.sdk.everyday_188;

import android.app.AlertDialog;
import android.view.View;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.CountDownTextView;
import com.obrevel.sdk.customer_view.GifView;

import lib.sdk.core.gif.GifResource;
import lib.sdk.core.listener.CountDownListener;

public class RainCountDownListener implements CountDownListener {

    public final Everyday188Activity activity;
    public final CountDownTextView prepareCountdown;
    public final AlertDialog dialog;
    public final View prepareLayout;
    public final View rainLayout;
    public final GifView svgaView;
    public final CountDownTextView countdownView;
    public final DialogBean bean;

    public RainCountDownListener (
            Everyday188Activity activity,
            CountDownTextView prepareCountdown,
            AlertDialog dialog,
            View prepareLayout,
            View rainLayout,
            GifView svgaView,
            CountDownTextView countdownView,
            DialogBean bean
    ) {
        this.activity = activity;
        this.prepareCountdown = prepareCountdown;
        this.dialog = dialog;
        this.prepareLayout = prepareLayout;
        this.rainLayout = rainLayout;
        this.svgaView = svgaView;
        this.countdownView = countdownView;
        this.bean = bean;
    }

    @Override
    public void onTick(int time) {
        prepareCountdown.setText(time + "s后 红包雨 开抢");
    }

    @Override
    public void onFinish() {
        // If the dialog was closed during preparation, nothing more happens: no rain, no grab
        // countdown and no claim.
        if (!dialog.isShowing()) return;
        prepareLayout.setVisibility(View.GONE);
        rainLayout.setVisibility(View.VISIBLE);
        GifResource resource = new GifResource(R.raw.rain);
        svgaView.setMovieResource(resource.resId);
        countdownView.start(11, 1000, new RainGrabCountDownListener(this));
    }
}
