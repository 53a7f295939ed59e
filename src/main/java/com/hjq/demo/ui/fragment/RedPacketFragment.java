/*
 * Shows a pull-to-refresh list of red-packet tasks fetched from the server. Tapping a row's accept
 * button loads an ad picked by the row's ad source and ad code type. onChildClick routes each row
 * to one ad loader: the GM managers from app.share.poster, the com.qq.e classes, or the Ks SDK.
 * Each loader reports back through the AdListener that getAdListener builds for that row. On
 * success that listener starts two separate request chains: getRandomStr then getRewardCoin, which
 * signs and encrypts a coin claim, and submitTask, which reloads the list once the server accepts
 * it. Ad objects are kept in fields so a later load can replace them and onDestroy can release
 * them.
 */
package com.hjq.demo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.http.api.CoinGetApi;
import com.hjq.demo.http.api.RandomStrApi;
import com.hjq.demo.http.api.RedPacketHintApi;
import com.hjq.demo.http.api.RedPacketListApi;
import com.hjq.demo.http.api.RedPacketSubmitApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.other.EncodeUtils;
import app.share.poster.GMBannerAdManager;
import app.share.poster.GMFeedAdManager;
import app.share.poster.GMFullVideoAdManager;
import app.share.poster.GMInterstitialAdManager;
import app.share.poster.GMRewardAdManager;
import com.hjq.demo.other.SignUtils;
import com.hjq.demo.ui.activity.HomeActivity;
import app.ui.dialog.GmBannerDialogs;
import app.ui.dialog.GmFeedDialogs;
import com.hjq.demo.ui.dialog.GmInteractionDialogs;
import com.hjq.demo.widget.DividerItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * The fragment owns one ad object per kind, and a new load of the same kind overwrites the field.
 * mDataList is the single list that the adapter, the click handler and the refresh code all share.
 */
public final class RedPacketFragment extends TitleBarFragment<HomeActivity> {

    private TextView mTvHint;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRv;
    private RedPacketAdapter mAdapter;
    /**
     * This list instance is handed to the adapter once in initView. requestData refills it in
     * place rather than replacing it, so the adapter always sees the current rows and item
     * positions match list indices.
     */
    private ArrayList<RedPacketListApi.Bean> mDataList = new ArrayList<>();
    /**
     * The GM manager fields are set when a load starts and read again inside their own load
     * callbacks. They stay non-null afterwards so onDestroy can call destroy on whichever ones
     * were used.
     */
    private GMRewardAdManager mGMAdRewardManager;
    private GMFullVideoAdManager mGMAdFullVideoManager;
    private GMInterstitialAdManager mGMAdInterstitialManager;
    private GMBannerAdManager mGMAdBannerManager;
    private GMFeedAdManager mGMAdFeedManager;
    /**
     * Holds the first native ad from the most recent feed load, so onDestroy can destroy it.
     */
    private GMNativeAd mGMFeedAd;
    /**
     * The com.qq.e ad objects live in these fields. The express view and the interstitial are
     * destroyed before being replaced, while the others are only overwritten or nulled.
     */
    private NativeExpressAD mTTExpress;
    private NativeExpressADView mTTExpressView;
    private UnifiedInterstitialAD mTTInterstitial;
    private RewardVideoAD mTTRewardVideoAD;
    private KsInterstitialAd mKsInterstitialAd;
    private KsRewardVideoAd mKsRewardVideoAd;

    public static RedPacketFragment newInstance() {
        return new RedPacketFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.red_packet_fragment;
    }

    @Override
    public void initView() {
        mTvHint = findViewById(R.id.tv_hint);
        mSmartRefreshLayout = findViewById(R.id.srl);
        mRv = findViewById(R.id.rv);
        // A vertical LinearLayoutManager gives a plain one-column list. The divider decoration
        // draws rv_divider between the rows.
        mRv.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mRv.addItemDecoration(new DividerItemDecoration(getAttachActivity(), 0, R.drawable.rv_divider));
        mAdapter = new RedPacketAdapter(mDataList);
        mRv.setAdapter(mAdapter);
        // Child clicks only reach onChildClick for views registered with addOnClickListener in
        // convert, which here is tv_accept.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> onChildClick(adapter, view, position));
        // A pull gesture just re-runs requestData. The refresh indicator is stopped inside that
        // request's callbacks, not here.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    private void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    /**
     * Dispatches on two keys: first the ad source string, then the numeric ad code type. A source
     * or type with no matching case falls through and does nothing, so no ad loads and no reward
     * is requested.
     */
    private void onChildClick(@NonNull BaseQuickAdapter adapter, View view, int position) {
        // position comes from the adapter and indexes mDataList directly, which is the same list
        // the adapter renders.
        RedPacketListApi.Bean item = mDataList.get(position);
        if (item != null) {
            if ("GM_BYTE_DANCE".equals(item.getAdSource())) {
                switch (item.getAdCodeType()) {
                    case 103:// 穿山甲信息流
                        loadGMExpressAd(item.getAdCode(), getAdListener(item));
                        break;
                    case 104:// 穿山甲插屏自渲染
                        loadGMInteractionAd(item.getAdCode(), getAdListener(item));
                        break;
                    case 102:// 穿山甲Banner自渲染
                        loadGMBannerAd(item.getAdCode(), getAdListener(item));
                        break;
                    case 105:// 穿山甲全屏视频
                        loadGMFullVideoAd(item.getAdCode(), getAdListener(item));
                        break;
                    case 106:// 穿山甲激励视频
                        loadGMRewardVideoAd(item.getAdCode(), getAdListener(item));
                        break;
                    default:
                        break;

                }
            }else if ("TENCENT".equals(item.getAdSource())){
                switch (item.getAdCodeType()) {
                    case 103:// 优量汇原生模板广告
                        loadTTExpress(item.getAdCode(), getAdListener(item));
                        break;
                    case 104:// 优量汇插屏自渲染
                        loadTTInterstitial(item.getAdCode(), getAdListener(item));
                        break;
                    case 106:// 优量汇激励视频
                        loadTTRewardVideo(item.getAdCode(), getAdListener(item));
                        break;
                    default:
                        break;

                }
            }else if ("".equals(item.getAdSource())){
                // This branch's ad codes are parsed as long. A code that is not a decimal number
                // within long range throws NumberFormatException before any ad request is made.
                switch (item.getAdCodeType()) {
                    case 104:// 快手插屏自渲染
                        loadKSInterstitial(Long.parseLong(item.getAdCode()), getAdListener(item));
                        break;
                    case 106:// 快手激励视频
                        loadKSRewardVideo(Long.parseLong(item.getAdCode()), getAdListener(item));
                        break;
                    default:
                        break;

                }
            }
        } else {
            toast("请退出页面重新进入重试哦！");
        }
    }


    /**
     * Inverts whatever the base class reports, so this fragment's status-bar setting is the
     * opposite of its parent's default.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    public void initData() {
        // The hint and the list are fetched as two independent requests. Either response may
        // arrive first, and neither waits on the other.
        requestHintData();
        requestData();
    }

    /**
     * Asks the hint endpoint for the value stored under the key hbTitle and shows it in mTvHint.
     */
    private void requestHintData() {
        EasyHttp.get(this)
                .api(new RedPacketHintApi()
                        .setKey("hbTitle"))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        mTvHint.setText(data.getData());
                    }
                });
    }

    private void requestData() {
        // The callback is built with the attached activity cast to OnHttpListener. That cast
        // requires the host activity to implement OnHttpListener, or a ClassCastException is
        // thrown when this runs.
        EasyHttp.get(getAttachActivity())
                .api(new RedPacketListApi())
                .request(new HttpCallback<HttpData<ArrayList<RedPacketListApi.Bean>>>((OnHttpListener) getAttachActivity()) {

                    @Override
                    public void onSucceed(HttpData<ArrayList<RedPacketListApi.Bean>> data) {
                        if (data != null) {
                            // The list is cleared, refilled with the server's rows, and then the
                            // adapter is notified of the full change. Example: 3 rows before and 5
                            // returned gives 5 rows, with no leftovers from the old list.
                            mDataList.clear();
                            mDataList.addAll(data.getData());
                            mAdapter.notifyDataSetChanged();
                            // finishRefresh is called after a successful load and also in onFail,
                            // so the pull-to-refresh spinner stops whichever way the request ends.
                            if (RedPacketFragment.this.mSmartRefreshLayout != null) {
                                RedPacketFragment.this.mSmartRefreshLayout.finishRefresh();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                        }

                    }
                });
    }

    /**
     * Each ad loader follows one contract. It calls onSuccess when the user closes or dismisses
     * the ad, and onFail when loading, rendering or showing fails.
     */
    public interface AdListener {
        void onSuccess();

        void onFail();
    }

    @Nullable
    private AdListener getAdListener(RedPacketListApi.Bean item) {
        return new AdListener() {
            @Override
            public void onSuccess() {
                getRandomStr(item.getTaskId());
                submitTask(item.getId());
            }

            @Override
            public void onFail() {
                toast("");
            }
        };
    }

    /**
     * 随机数
     *
     * @param taskId 金币活动id
     */
    private void getRandomStr(String taskId) {
        // Fetches a one-time random string from the server and then chains into the coin claim.
        // The claim is only sent after this request succeeds.
        EasyHttp.get(this)
                .api(new RandomStrApi())
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {

                        // The string to sign is taskId followed directly by the random string.
                        // Example: taskId "12" and random "ab9" give "12ab9", and its signature is
                        // passed on together with the raw random string.
                        String sign = SignUtils.sign(taskId + data.getData() + "");

                        getRewardCoin(taskId, sign, data.getData());
                    }
                });
    }

    /**
     * 获取金币
     *
     * @param taskId       金币活动id
     * @param rewardSign   签名
     * @param randomString 随机字符串
     */
    private void getRewardCoin(String taskId, String rewardSign, String randomString) {
        // goldTaskId is written without quotes, so the JSON is valid only when taskId is numeric
        // text. Example: taskId "12", sign "s1", random "ab9" produce
        // {"goldTaskId":12,"sign":"s1","randomString":"ab9"}.
        String content = "{" +
                "\"goldTaskId\":" + taskId + "," +
                "\"sign\":\"" + rewardSign + "\"," +
                "\"randomString\":" + "\"" + randomString + "\"" +
                "}";

        // The assembled JSON is encrypted with EncodeUtils and sent as the request's content field
        // instead of plain parameters.
        String data = EncodeUtils.encrypt("", content);

        EasyHttp.post(this)
                .api(new CoinGetApi().setContent(data))
                .request(new HttpCallback<HttpData<CoinGetApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<CoinGetApi.Bean> data) {
                        toast("金币领取成功");
                    }
                });
    }

    /**
     * Releases every ad object that was created. The GM managers, the GM feed ad, the com.qq.e
     * express view and the interstitial get destroy calls, while the remaining references are only
     * set to null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGMAdFullVideoManager != null) {
            mGMAdFullVideoManager.destroy();
        }
        if (mGMAdRewardManager != null) {
            mGMAdRewardManager.destroy();
        }
        if (mGMAdInterstitialManager != null) {
            mGMAdInterstitialManager.destroy();
        }
        if (mGMAdBannerManager != null) {
            mGMAdBannerManager.destroy();
        }
        if (mGMAdFeedManager != null) {
            mGMAdFeedManager.destroy();
        }
        if (mGMFeedAd != null) {
            mGMFeedAd.destroy();
        }
        if (mTTExpressView != null) {
            mTTExpressView.destroy();
        }
        if (mTTExpress != null) {
            mTTExpress = null;
        }
        if (mTTInterstitial != null) {
            mTTInterstitial.destroy();
        }

        if (mTTRewardVideoAD != null) {
            mTTRewardVideoAD = null;
        }

        if (mKsInterstitialAd != null) {
            mKsInterstitialAd = null;
        }

        if (mKsRewardVideoAd != null) {
            mKsRewardVideoAd = null;
        }
    }

    // 提交红包任务
    private void submitTask(String l) {
        // Reports the row's id as a completed ad task. On success it calls requestData, so the
        // list reflects the server's updated task state.
        EasyHttp.post(getAttachActivity())
                .api(new RedPacketSubmitApi()
                        .setAdTaskId(l))
                .request(new HttpCallback<HttpData<String>>((OnHttpListener) getAttachActivity()) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        requestData();
                    }
                });
    }

    /**
     * Renders one row per task with the layout red_packet_list_item and exposes the accept button
     * as a child click target.
     */
    public class RedPacketAdapter extends BaseQuickAdapter<RedPacketListApi.Bean, BaseViewHolder> {

        public RedPacketAdapter(@Nullable List<RedPacketListApi.Bean> data) {
            super(R.layout.red_packet_list_item, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, RedPacketListApi.Bean item) {
            // Shows the name and the gold amount joined by a dash. Example: name "Sign in" and
            // gold 50 display as "Sign in-50".
            helper.setText(R.id.tv_name_item, item.getName() + "-" + item.getGold() + "");
            helper.setText(R.id.tv_desc_item, item.getDescription());
            helper.addOnClickListener(R.id.tv_accept);
        }
    }


    /* -------------------------------------计蒙-------------------------------------*/


    private void loadGMBannerAd(String adCode, AdListener listener) {
        // The load callback reads mGMAdBannerManager. That works because the field is assigned by
        // this statement before loadAd starts the request below.
        mGMAdBannerManager = new GMBannerAdManager(getAttachActivity(), new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull AdError adError) {
                listener.onFail();
            }

            @Override
            public void onAdLoaded() {
                // The banner dialog is only shown while the host activity is still alive. If the
                // activity is finishing, the load counts as a failure and no dialog is created.
                if (ActivityUtils.isActivityAlive(getAttachActivity())) {
                    new GmBannerDialogs.GmBannerDialog(getAttachActivity())
                            .loadBanner(mGMAdBannerManager.getBannerAd(), adCode, new GmBannerDialogs.BannerListener() {
                                @Override
                                public void onClose() {
                                    listener.onSuccess();
                                }

                                @Override
                                public void onBannerClick(BaseDialog dialog) {
                                }
                            })
                            .setCanceledOnTouchOutside(false).setCancelable(false)
                            .show();
                } else {
                    listener.onFail();
                }
            }
        }, null, null);

        // Starts the banner request. Every result arrives later through the callback above.
        mGMAdBannerManager.loadAd(adCode);
    }


    private void loadGMExpressAd(String adCode, AdListener listener) {
        // Loads native feed ads and shows the first one in a non-cancellable dialog. Success fires
        // when that dialog reports it was closed.
        mGMAdFeedManager = new GMFeedAdManager(getAttachActivity(), new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull List<GMNativeAd> mNativeADList) {
                // A dead activity or an empty result is reported as a failure, and the method
                // returns before any dialog is built.
                if (!ActivityUtils.isActivityAlive(getAttachActivity())) {
                    listener.onFail();
                    return;
                }
                if (mNativeADList == null || mNativeADList.isEmpty()) {
                    listener.onFail();
                    return;
                }

                // Only the first ad is used and kept in mGMFeedAd so onDestroy can destroy it. Any
                // other ads in the list are ignored.
                mGMFeedAd = mNativeADList.get(0);

                new GmFeedDialogs.GmFeedDialog(getAttachActivity())
                        .showFeedAd(mGMFeedAd, adCode, new GmFeedDialogs.FeedListener() {
                            @Override
                            public void onFeedClosed(BaseDialog dialog) {
                                // The listener fires before the dialog is dismissed, so the coin
                                // and task requests start even if the dismissal does something
                                // else.
                                listener.onSuccess();
                                dialog.dismiss();
                            }

                            @Override
                            public void onFeedClicked(BaseDialog dialog) {
                            }
                        })
                        .setCanceledOnTouchOutside(false).setCancelable(false)
                        .show();
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                listener.onFail();
            }
        });

        mGMAdFeedManager.loadAd(adCode, 1, 1);
    }


    private void loadGMFullVideoAd(String codeId, AdListener adListener) {
        // A full-screen video is shown only after its media is cached. onFullVideoAdLoad does
        // nothing, so showing waits for onFullVideoCached.
        mGMAdFullVideoManager = new GMFullVideoAdManager(getAttachActivity(), new GMFullVideoAdLoadCallback() {


            @Override
            public void onFullVideoAdLoad() {
            }

            @Override
            public void onFullVideoCached() {
                // The ad must exist and report isReady before the show listener is attached.
                // Otherwise the cache event is treated as a failure and nothing is shown.
                if (mGMAdFullVideoManager.getFullVideoAd() != null && mGMAdFullVideoManager.getFullVideoAd().isReady()) {
                    mGMAdFullVideoManager.getFullVideoAd().setFullVideoAdListener(new GMFullVideoAdListener() {
                        @Override
                        public void onFullVideoAdShow() {
                        }

                        @Override
                        public void onFullVideoAdClick() {
                        }

                        @Override
                        public void onFullVideoAdClosed() {
                            // Closing the video counts as success whether or not it was watched to
                            // the end, because onVideoComplete and onSkippedVideo are ignored.
                            adListener.onSuccess();
                        }

                        @Override
                        public void onFullVideoAdShowFail(@NonNull AdError adError) {
                            adListener.onFail();
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }

                        @Override
                        public void onVideoError() {
                        }

                        @Override
                        public void onRewardVerify(@NonNull RewardItem rewardItem) {

                        }
                    });
                    mGMAdFullVideoManager.getFullVideoAd().showFullAd(getAttachActivity());
                } else {
                    adListener.onFail();

                }
            }

            @Override
            public void onFullVideoLoadFail(@NonNull AdError adError) {
                adListener.onFail();

            }
        });

        mGMAdFullVideoManager.loadAd(codeId, 1);
    }


    private void loadGMInteractionAd(String codeId, AdListener adListener) {
        // Interstitial flow: on load, check the ad is ready, attach a listener that maps closed to
        // success and show-fail to failure, then show it on the attached activity.
        mGMAdInterstitialManager = new GMInterstitialAdManager(getAttachActivity(), new GMInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                if (mGMAdInterstitialManager.getInterstitialAd() != null && mGMAdInterstitialManager.getInterstitialAd().isReady()) {
                    mGMAdInterstitialManager.getInterstitialAd().setAdInterstitialListener(new GMInterstitialAdListener() {
                        @Override
                        public void onInterstitialAdClick() {
                        }

                        @Override
                        public void onInterstitialShow() {
                        }

                        @Override
                        public void onInterstitialShowFail(@NonNull AdError adError) {
                            adListener.onFail();
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onInterstitialClosed() {
                            adListener.onSuccess();
                        }
                    });
                    // showAd is called only after the listener is set, so the close and failure
                    // events can be delivered to it.
                    mGMAdInterstitialManager.getInterstitialAd().showAd(getAttachActivity());
                } else {
                    adListener.onFail();

                }
            }

            @Override
            public void onInterstitialLoadFail(@NonNull AdError adError) {
                adListener.onFail();

            }
        });

        mGMAdInterstitialManager.loadAd(codeId);
    }


    private void loadGMRewardVideoAd(String codeId, AdListener adListener) {
        // Rewarded video flow: wait for the cache event, check the ad is ready, attach the
        // listener, then show it. Success is tied to the ad closing, not to onRewardVerify.
        mGMAdRewardManager = new GMRewardAdManager(getAttachActivity(), new GMRewardedAdLoadCallback() {


            @Override
            public void onRewardVideoAdLoad() {
            }

            @Override
            public void onRewardVideoCached() {
                // A cache event with a missing or not-ready ad is reported as a failure instead of
                // trying to show it.
                if (mGMAdRewardManager.getRewardAd() != null && mGMAdRewardManager.getRewardAd().isReady()) {
                    mGMAdRewardManager.getRewardAd().setRewardAdListener(new GMRewardedAdListener() {
                        @Override
                        public void onRewardedAdShow() {
                        }

                        @Override
                        public void onRewardClick() {
                        }

                        @Override
                        public void onRewardedAdShowFail(@NonNull AdError adError) {
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            adListener.onSuccess();
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onVideoError() {
                        }

                        @Override
                        public void onRewardVerify(@NonNull RewardItem rewardItem) {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                    mGMAdRewardManager.getRewardAd().showRewardAd(getAttachActivity());
                } else {
                    adListener.onFail();

                }
            }

            @Override
            public void onRewardVideoLoadFail(@NonNull AdError loadAdError) {
                adListener.onFail();

            }
        });

        mGMAdRewardManager.loadAd(codeId, 1);
    }


    /* -------------------------------------快手-------------------------------------*/


    private void loadKSInterstitial(long codeId, AdListener adListener) {
        /**
         * 创建 AdScene 对象
         */
        KsScene scene = new KsScene.Builder(codeId).build();

        /**
         *  请求广告
         */
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            // Any SDK load error is passed on as a failure, and the code and message are dropped.
            @Override
            public void onError(int code, String msg) {
                adListener.onFail();
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> ksInterstitialAds) {
                // Takes the first interstitial from a non-empty result and stores it in
                // mKsInterstitialAd. A null or empty list counts as a failure.
                if (ksInterstitialAds != null && ksInterstitialAds.size() > 0) {
                    mKsInterstitialAd = ksInterstitialAds.get(0);

                    // 设置视频 Engine 配置项
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
                    // 设置广告变现能力 Listener
                    mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onPageDismiss() {
                            // Success is tied to onPageDismiss, the page being dismissed, while
                            // onAdClosed is left empty.
                            adListener.onSuccess();
                        }

                        @Override
                        public void onVideoPlayStart() {

                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {

                        }

                        @Override
                        public void onVideoPlayEnd() {

                        }

                        @Override
                        public void onSkippedAd() {

                        }
                    });

                    // Shows the ad on the attached activity with a default-built video play
                    // config.
                    mKsInterstitialAd.showInterstitialAd(getAttachActivity(), config);
                } else {
                    adListener.onFail();
                }
            }
        });
    }

    /**
     * 快手激励视频广告加载
     */
    private void loadKSRewardVideo(long codeId, AdListener adListener) {

        /**
         * 创建 AdScene 对象
         */
        KsScene scene = new KsScene.Builder(codeId).build();

        /**
         * 请求广告
         */
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                adListener.onFail();
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Takes the first rewarded ad from a non-empty result, stores it in
                // mKsRewardVideoAd and attaches the interaction listener. A null or empty list
                // counts as a failure.
                if (list != null && list.size() > 0) {
                    mKsRewardVideoAd = list.get(0);
                    // 设置广告变现能力 Listener
                    mKsRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onPageDismiss() {
                            // Dismissing the reward page is what counts as success here. The
                            // reward-verify callbacks are left empty.
                            adListener.onSuccess();
                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {

                        }

                        @Override
                        public void onVideoPlayEnd() {

                        }

                        @Override
                        public void onVideoPlayStart() {

                        }

                        @Override
                        public void onVideoSkipToEnd(long l) {

                        }

                        @Override
                        public void onRewardVerify() {

                        }

                        @Override
                        public void onRewardStepVerify(int i, int i1) {

                        }

                        @Override
                        public void onExtraRewardVerify(int i) {

                        }
                    });
                } else {
                    adListener.onFail();
                }
            }
        });

    }

    /* -------------------------------------腾讯-------------------------------------*/

    private void loadTTExpress(String codeId, AdListener adListener) {
        // The template width is the screen width in dp minus 60, with an automatic height.
        // Example: a 360dp-wide screen gives a 300dp-wide ad.
        mTTExpress = new NativeExpressAD(getAttachActivity(),
                new ADSize((int) UIUtils.getScreenWidthDp(getAttachActivity()) - 60, ADSize.AUTO_HEIGHT),
                codeId, new NativeExpressAD.NativeExpressADListener() {
            // This field lives inside the anonymous listener and links onADLoaded, which creates
            // the dialog, to onADClosed, which dismisses it.
            GmInteractionDialogs.GmInteractionDialog interactionDialog;
            @Override
            public void onNoAD(com.qq.e.comm.util.AdError e) {
                adListener.onFail();
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // A dead activity or an empty ad list is reported as a failure, and the method
                // returns before any view is swapped or shown.
                if (!ActivityUtils.isActivityAlive(getAttachActivity())) {
                    adListener.onFail();
                    return;
                }
                if (adList == null || adList.size() == 0) {
                    adListener.onFail();
                    return;
                }

                // Any express view from an earlier load is destroyed before the field is
                // overwritten, so only one view is held at a time.
                if (mTTExpressView != null) {
                    mTTExpressView.destroy();
                }

                mTTExpressView = adList.get(0);

                // The express view is placed in a dialog that cannot be cancelled by an outside
                // touch or the back key, so it can only be closed through the ad itself.
                interactionDialog = new GmInteractionDialogs.GmInteractionDialog(getAttachActivity())
                        .loadInteraction(mTTExpressView)
                        .setCanceledOnTouchOutside(false).setCancelable(false);
                interactionDialog.show();

            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                adListener.onFail();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {

            }

            @Override
            public void onADExposure(NativeExpressADView adView) {

            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                // The dialog is dismissed first, then success is reported. The null check covers a
                // close event that arrives without a dialog having been created.
                if (interactionDialog != null) {
                    interactionDialog.dismiss();
                }

                adListener.onSuccess();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adContainer) {
            }


        });

        //设置视频播放选项
        mTTExpress.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        //开始加载广告
        mTTExpress.loadAD(1);
    }

    /**
     * Interstitial with show-on-receive. Any previous instance is destroyed and cleared first, so
     * only one exists at a time.
     */
    private void loadTTInterstitial(String codeId, AdListener adListener) {
        //加载之前先移除旧的插屏
        if (mTTInterstitial != null) {
            mTTInterstitial.destroy();
            mTTInterstitial = null;
        }

        // The listener shows the ad as soon as data is received. A no-ad or render failure calls
        // onFail, and closing the ad calls onSuccess.
        mTTInterstitial = new UnifiedInterstitialAD(getAttachActivity(), codeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // 广告数据获取完成后直接展示
                mTTInterstitial.show(getAttachActivity());
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                adListener.onFail();
            }

            @Override
            public void onRenderFail() {
                adListener.onFail();


            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADOpened() {

            }


            @Override
            public void onADClosed() {
                adListener.onSuccess();
            }

            @Override
            public void onADLeftApplication() {
            }



        });

        // loadAD starts the request. Showing happens later in onADReceive, not here.
        mTTInterstitial.loadAD();
    }


    /**
     * Rewarded video that is shown only after its media is cached. Closing it reports success, and
     * any SDK error reports failure.
     */
    private void loadTTRewardVideo(String codeId, AdListener adListener) {
        // 创建RewardVideoAD对象
        mTTRewardVideoAD = new RewardVideoAD(getAttachActivity(), codeId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
            }

            @Override
            public void onVideoCached() {
                // 视频素材加载完成后展示广告
                if (mTTRewardVideoAD != null) {
                    // The null check guards the field, which onDestroy sets to null, in case the
                    // cache event arrives after the fragment has been destroyed.
                    mTTRewardVideoAD.showAD(getAttachActivity());
                }
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                // Success is tied to the ad closing, while onReward and onVideoComplete are left
                // empty.
                adListener.onSuccess();
            }

            @Override
            public void onError(com.qq.e.comm.util.AdError adError) {
                // Errors from loading or playback are all reported through the same failure path.
                adListener.onFail();
            }
        });
        // 加载广告
        mTTRewardVideoAD.loadAD();
    }

}
