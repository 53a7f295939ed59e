package com.hjq.demo.ui.fragment;

import com.bytedance.msdk.api.AdError;

import app.share.poster.StatReporter;

/**
 * What the home page's ad callbacks share: the entry's ad (code, id, position), its reports, and the entry's
 * onSuccess that every path (closed, failed, not ready) ends in.
 */
abstract class HomeAdCallback {
    /**
     * Package-private so subclasses can reach the fragment's ad managers and its attached
     * activity.
     */
    final MainFragment fragment;
    private final String adCode;
    private final String adId;
    private final String position;
    final MainFragment.SuccessCallback successCallback;

    HomeAdCallback(MainFragment fragment, String adCode, String adId, String position, MainFragment.SuccessCallback successCallback) {
        this.fragment = fragment;
        this.adCode = adCode;
        this.adId = adId;
        this.position = position;
        this.successCallback = successCallback;
    }

    void report(int event) {
        // Each event goes out with this callback's code, id and position; the event number is
        // passed through unchanged.
        StatReporter.reportAdEvent(fragment.getAttachActivity(), adCode, adId, position, event);
    }

    /** A failed load is reported and the entry opens. */
    void loadFailed(AdError adError) {
        // adError must not be null, because its code and message are read directly.
        StatReporter.reportAdFailure(fragment.getAttachActivity(), adCode, adId, position, 1, adError.code, adError.message);
        successCallback.onSuccess();
    }
}
