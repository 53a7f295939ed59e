// Stand-in for the GDT ad SDK: no ad is ever filled.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/** Events of an interstitial: received, cached, rendered, shown, clicked, closed, or no ad. */
public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onRenderFail();

    void onRenderSuccess();

    void onADClicked();

    void onADExposure();

    void onADOpened();

    void onADClosed();

    void onADLeftApplication();
}
