package app.share.poster;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

/**
 * Loads one GroMore interstitial for an ad unit and keeps it until {@link #destroy()}. The load
 * result goes to the caller's callback (the GroMore stand-in reports no fill).
 */
public class GMInterstitialAdManager {

    private final Activity mActivity;
    private final GMInterstitialAdLoadCallback mLoadCallback;
    private GMInterstitialAd mInterstitialAd;

    public GMInterstitialAdManager(Activity activity, GMInterstitialAdLoadCallback loadCallback) {
        mActivity = activity;
        mLoadCallback = loadCallback;
    }

    public void loadAd(String adUnitId) {
        // Destroys any earlier ad first, so repeated loads never leave an old GMInterstitialAd
        // alive; only the newest is kept.
        destroy();
        mInterstitialAd = new GMInterstitialAd(mActivity, adUnitId);
        GMAdSlotInterstitial slot = new GMAdSlotInterstitial.Builder()
                .setImageAdSize(600, 600)
                .build();
        mInterstitialAd.loadAd(slot, mLoadCallback);
    }

    public void load(String adUnitId) {
        loadAd(adUnitId);
    }

    /**
     * Null before the first load and after destroy(), so callers must check before showing.
     */
    public GMInterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    /**
     * Does nothing when no ad is held, so it may be called more than once.
     */
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }
}
