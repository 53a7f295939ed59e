package app.share.poster;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * Loads GroMore native express (feed) ads for an ad unit. The loaded ads go to the caller's
 * callback (the GroMore stand-in reports no fill); the caller owns and destroys them.
 */
public class GMFeedAdManager {

    private final Activity mActivity;
    private final GMNativeAdLoadCallback mLoadCallback;
    private GMUnifiedNativeAd mNativeAd;

    public GMFeedAdManager(Activity activity, GMNativeAdLoadCallback loadCallback) {
        mActivity = activity;
        mLoadCallback = loadCallback;
    }

    /**
     * @param adCount     how many ads to ask for
     * @param adStyleType the express style of the slot
     */
    public void loadAd(String adUnitId, int adCount, int adStyleType) {
        destroy();
        mNativeAd = new GMUnifiedNativeAd(mActivity, adUnitId);
        GMAdSlotNative slot = new GMAdSlotNative.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setAdStyleType(adStyleType)
                .setImageAdSize(ScreenUtils.getScreenWidth(), 0)
                .setAdCount(adCount)
                .build();
        mNativeAd.loadAd(slot, mLoadCallback);
    }

    public void load(String adUnitId, int adCount, int adStyleType) {
        loadAd(adUnitId, adCount, adStyleType);
    }

    public GMUnifiedNativeAd getNativeAd() {
        return mNativeAd;
    }

    public void destroy() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }
}
