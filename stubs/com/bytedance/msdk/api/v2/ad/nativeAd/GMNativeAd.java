// Stand-in for the GroMore ad SDK: no ad is ever filled.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

/**
 * One loaded native express ad, as handed to GMNativeAdLoadCallback.onAdLoaded. The stand-in
 * never fills a load, so no instance is ever handed out.
 */
public interface GMNativeAd {
    boolean hasDislike();

    void setDislikeCallback(Activity activity, GMDislikeCallback callback);

    void setNativeAdListener(GMNativeExpressAdListener listener);

    /** Renders the ad; the result goes to the listener's onRenderSuccess / onRenderFail. */
    void render();

    View getExpressView();

    void destroy();
}
