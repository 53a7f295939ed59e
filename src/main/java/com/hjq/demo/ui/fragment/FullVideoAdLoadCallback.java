/*
 * Receives load results for a full-screen video ad requested by MineFragment.loadGMFullVideoAd.
 * Once the ad is cached, it shows the ad over the attached activity with a FullVideoAdListener
 * bound to this object. Its package-private fields carry the ad code, id, position, success
 * callback and fragment for that listener to read. A load failure, or a cached ad that is missing
 * or not ready, calls successCallback at once so the caller carries on without an ad.
 */
package com.hjq.demo.ui.fragment;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import app.share.poster.StatReporter;

public class FullVideoAdLoadCallback implements GMFullVideoAdLoadCallback {
    /**
     * Package-private so FullVideoAdListener can read them directly when reporting events.
     */
    final String position;
    final String adCode;
    final String adId;
    final MainFragment.SuccessCallback successCallback;
    final MineFragment fragment;

    public FullVideoAdLoadCallback(MineFragment fragment, String adCode, String adId, String position, MainFragment.SuccessCallback successCallback) {
        this.fragment = fragment;
        this.adCode = adCode;
        this.adId = adId;
        this.position = position;
        this.successCallback = successCallback;
    }

    /**
     * Nothing happens on load; showing waits for onFullVideoCached.
     */
    @Override
    public void onFullVideoAdLoad() {

    }

    @Override
    public void onFullVideoCached() {
        StatReporter.reportAdEvent(fragment.getAttachActivity(), adCode, adId, position, 0);
        // Reads the ad from the fragment's manager field, so loadGMFullVideoAd must assign
        // mGMAdFullVideoManager before loading starts; a null or not-ready ad skips showing and
        // continues the flow.
        if (fragment.mGMAdFullVideoManager.getFullVideoAd() == null || !fragment.mGMAdFullVideoManager.getFullVideoAd().isReady()) {
            successCallback.onSuccess();
            return;
        }
        // The listener is set before showFullAd so that show, click and close events reach it.
        fragment.mGMAdFullVideoManager.getFullVideoAd().setFullVideoAdListener(new FullVideoAdListener(this));
        fragment.mGMAdFullVideoManager.getFullVideoAd().showFullAd(fragment.getAttachActivity());
    }

    @Override
    public void onFullVideoLoadFail(@NonNull AdError adError) {
        // Failure is reported with event code 1 plus the SDK's error code and message, then the
        // flow continues without an ad.
        StatReporter.reportAdFailure(fragment.getAttachActivity(), adCode, adId, position, 1, adError.code, adError.message);
        successCallback.onSuccess();
    }
}
