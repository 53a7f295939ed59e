/*
 * Handles the ad-strategy reply for a tap on one of the two withdraw entrances of MineFragment. It
 * picks the ad config that matches the tapped view, then either opens the page at once or asks the
 * fragment to load an ad. In the ad case it hands over a callback that opens the page later. The
 * view id given to the constructor drives both the choice of config and the page finally opened
 * through MineFragment.enterPage. Ad loading itself lives in the fragment's loadGM* methods, each
 * of which receives a lambda pointing at one of the enterPageAfter* helpers here.
 */
package com.hjq.demo.ui.fragment;

import android.text.TextUtils;

import com.hjq.demo.R;
import com.hjq.demo.http.api.AdStrategyApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

public class AdStrategyCallback extends HttpCallback<HttpData<AdStrategyApi.Bean>> {
    private final MineFragment fragment;
    /**
     * View id of the tapped entrance; it selects the ad config and is passed back to enterPage
     * once any ad is done.
     */
    private final int id;

    /**
     * The listener goes to HttpCallback's constructor; MineFragment passes its attached activity
     * cast to OnHttpListener.
     */
    public AdStrategyCallback(MineFragment activity, OnHttpListener l, int id) {
        super(l);
        this.fragment = activity;
        this.id = id;
    }

    private void enterPageAfterRewardAd(int id) {
        fragment.enterPage(id);
    }

    private void enterPageAfterFullVideoAd(int id) {
        fragment.enterPage(id);
    }

    private void enterPageAfterInterstitialAd(int id) {
        fragment.enterPage(id);
    }

    private void enterPageAfterBannerAd(int id) {
        fragment.enterPage(id);
    }

    private void enterPageAfterExpressAd(int id) {
        fragment.enterPage(id);
    }

    @Override
    public void onSucceed(HttpData<AdStrategyApi.Bean> result) {
        // With no payload, neither an ad nor the page follows, so the tap has no visible effect.
        if (result.getData() == null) {
            return;
        }

        AdStrategyApi.Bean.ADBean ad = null;
        if (id == R.id.tv_withdraw) {
            ad = result.getData().getWithdrawEntrance();
        } else if (id == R.id.tv_coins_withdraw) {
            ad = result.getData().getCoinEntrance();
        }
        // A missing config or an empty ad code means no ad for this entrance, so the page opens
        // straight away.
        if (ad == null || TextUtils.isEmpty(ad.getAdCode())) {
            fragment.enterPage(id);
            return;
        }

        // Only this ad source is handled; for any other source, or a type code outside 102 to 106,
        // nothing further runs and the page is not opened.
        if ("GM_BYTE_DANCE".equals(ad.getAdSource())) {
            // Each type code picks one fragment loader; e.g. 105 loads a full-screen video, and
            // once it closes or fails, enterPageAfterFullVideoAd opens the page for the same id.
            switch (ad.getAdCodeType()) {
                case 102:
                    fragment.loadGMBannerAd(ad.getAdCode(), ad.getAdId(), ad.getPosition(), () -> enterPageAfterBannerAd(id));
                    break;
                case 103:
                    fragment.loadGMExpressAd(ad.getAdCode(), ad.getAdId(), ad.getPosition(), () -> enterPageAfterExpressAd(id));
                    break;
                case 104:
                    fragment.loadGMInteractionAd(ad.getAdCode(), ad.getAdId(), ad.getPosition(), () -> enterPageAfterInterstitialAd(id));
                    break;
                case 105:
                    fragment.loadGMFullVideoAd(ad.getAdCode(), ad.getAdId(), ad.getPosition(), () -> enterPageAfterFullVideoAd(id));
                    break;
                case 106:
                    fragment.loadGMRewardVideoAd(ad.getAdCode(), ad.getAdId(), ad.getPosition(), () -> enterPageAfterRewardAd(id));
                    break;
                default:
                    break;
            }

        }
    }
}
