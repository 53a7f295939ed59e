package app.share.poster;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * Loads one GroMore reward video for an ad unit and keeps it until {@link #destroy()}. The load
 * result goes to the caller's callback (the GroMore stand-in reports no fill).
 */
public class GMRewardAdManager {

    private final Activity mActivity;
    private final GMRewardedAdLoadCallback mLoadCallback;
    private GMRewardAd mRewardAd;

    public GMRewardAdManager(Activity activity, GMRewardedAdLoadCallback loadCallback) {
        mActivity = activity;
        mLoadCallback = loadCallback;
    }

    /** @param orientation 1 = portrait, 2 = landscape */
    public void loadAd(String adUnitId, int orientation) {
        // Destroys any earlier ad first, so repeated loads never leave an old GMRewardAd alive;
        // only the newest is kept.
        destroy();
        mRewardAd = new GMRewardAd(mActivity, adUnitId);
        GMAdSlotRewardVideo slot = new GMAdSlotRewardVideo.Builder()
                .setOrientation(orientation)
                .build();
        mRewardAd.loadAd(slot, mLoadCallback);
    }

    public void load(String adUnitId, int orientation) {
        loadAd(adUnitId, orientation);
    }

    /**
     * Null before the first load and after destroy(), so callers must check before showing.
     */
    public GMRewardAd getRewardAd() {
        return mRewardAd;
    }

    /**
     * Does nothing when no ad is held, so it may be called more than once.
     */
    public void destroy() {
        if (mRewardAd != null) {
            mRewardAd.destroy();
            mRewardAd = null;
        }
    }
}
