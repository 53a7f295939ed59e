// Stand-in for the GroMore ad SDK: no ad is ever filled.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import com.bytedance.msdk.api.AdError;

/** Result of GMFullVideoAd.loadAd: loaded, then cached; or failed. */
public interface GMFullVideoAdLoadCallback {
    void onFullVideoAdLoad();

    void onFullVideoCached();

    void onFullVideoLoadFail(AdError adError);
}
