/*
 * Lets the user turn a coin balance into an exchange request in steps of 1000 coins, and shows one
 * sponsored ad under the form. initData first starts the ad, chosen by the ad strategy from
 * StatReporter, and then fetches the coin summary, whose balance is kept in mBalanceCoin. The
 * input watcher checks every edit against that balance and enables the confirm button only for a
 * valid amount. A successful exchange clears the input, refetches the summary and opens the
 * success screen with the amount that was sent.
 */
package com.hjq.demo.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.AdStrategyApi;
import com.hjq.demo.http.api.CoinExchangeApi;
import com.hjq.demo.http.api.CoinSummaryApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.view.ClearEditText;

import app.common.ui.action.StatusLayoutView;
import app.base.core.aop.SingleClick;
import com.hjq.demo.util.NumericCompare;
import app.share.poster.StatReporter;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

/**
 * 金币兑换
 */
public final class CoinExchangeActivity extends AppActivity implements StatusLayoutView {

    /**
     * Text views filled from the coin summary response: balance, total income and total withdrawn.
     */
    private TextView mTvBalanceCoin;
    private TextView mTvTotalCoin;
    private TextView mTvExchangeCoin;
    private ClearEditText mEtInput;
    private TextView mTvExchangeAmount;
    /**
     * The count row and the hint text swap visibility: a valid or empty input shows the row, and
     * any rejected input shows the hint in its place.
     */
    private LinearLayout mLlExchangeCount;
    private TextView mTvExchangeCountHint;
    private TextView mTvConfirm;
    /**
     * Holds whichever ad view loaded, feed template or banner; the ad callbacks hide it or clear
     * it when an ad fails or is dismissed.
     */
    private FrameLayout mExpressContainer;
    /**
     * Balance string from the last summary response; it is the upper bound in the input watcher
     * and the value that "exchange all" writes. It stays null until the first summary request
     * succeeds.
     */
    private String mBalanceCoin;

    /**
     * First ad from the feed template load; its express view is added to the container only after
     * it renders.
     */
    private GMNativeAd mGMFeedAd;
    /**
     * Set only when the strategy picks the banner path; released in onDestroy.
     */
    private GMBannerAd mGMBannerViewAd;

    /**
     * Ad slot code from the strategy, passed both to the ad SDK and to every StatReporter call.
     */
    private String mAdCode;
    /**
     * Loader used for the feed template path; released in onDestroy along with the ad it produced.
     */
    private GMUnifiedNativeAd mGMUnifiedAdNative;
    /**
     * Strategy ad entry; its id and position go into every report, so it must be set before either
     * load method runs.
     */
    private AdStrategyApi.Bean.ADBean mAdBean;

    @Override
    public int getLayoutId() {
        return R.layout.coin_exchange_activity;
    }

    @Override
    public void initView() {
        mTvBalanceCoin = findViewById(R.id.tv_balance_coin);
        mTvTotalCoin = findViewById(R.id.tv_total_coin);
        mTvExchangeCoin = findViewById(R.id.tv_exchange_coin);
        mEtInput = findViewById(R.id.et_exchange_input);
        mTvExchangeAmount = findViewById(R.id.tv_exchange_amount);
        mLlExchangeCount = findViewById(R.id.ll_exchange_count);
        mTvExchangeCountHint = findViewById(R.id.tv_exchange_count_hint);
        mTvConfirm = findViewById(R.id.tv_exchange_confirm);
        mExpressContainer = findViewById(R.id.fl_container);

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checks run in a fixed order: minimum, then balance, then multiple of 1000. With
                // a balance of "300", typing "500" shows the minimum hint, not the over-balance
                // hint, because the first check already fails.
                if (!TextUtils.isEmpty(editable.toString())) {
                    if (NumericCompare.compare(editable.toString(), "1000") < 0) {
                        mLlExchangeCount.setVisibility(View.INVISIBLE);
                        mTvExchangeCountHint.setVisibility(View.VISIBLE);
                        mTvExchangeCountHint.setText("至少兑换1000个金币");
                        mTvConfirm.setEnabled(false);
                    } else if (NumericCompare.compare(editable.toString(), mBalanceCoin) > 0) {
                        mLlExchangeCount.setVisibility(View.INVISIBLE);
                        mTvExchangeCountHint.setVisibility(View.VISIBLE);
                        mTvExchangeCountHint.setText("输入金币超出可兑换数量");
                        mTvConfirm.setEnabled(false);
                    } else {
                        // Reached only for values between 1000 and the balance; for "2500", 2500 %
                        // 1000 = 500, so the multiple-of-1000 hint appears and confirm stays off.
                        if (Integer.parseInt(editable.toString()) % 1000 != 0) {
                            mLlExchangeCount.setVisibility(View.INVISIBLE);
                            mTvExchangeCountHint.setVisibility(View.VISIBLE);
                            mTvExchangeCountHint.setText("请输入1000的整数倍");
                            mTvConfirm.setEnabled(false);
                        } else {
                            // Valid amount, for example "3000": the row is shown and the amount
                            // text is derived from divide("3000", "10000", 1).
                            mLlExchangeCount.setVisibility(View.VISIBLE);
                            mTvExchangeCountHint.setVisibility(View.GONE);
                            mTvExchangeAmount.setText(NumericCompare.divide(editable.toString(), "10000", 1));
                            mTvConfirm.setEnabled(true);
                        }
                    }
                } else {
                    // An empty field is not treated as an error: the hint is hidden, but confirm
                    // stays disabled so nothing can be submitted.
                    mLlExchangeCount.setVisibility(View.VISIBLE);
                    mTvExchangeCountHint.setVisibility(View.GONE);
                    mTvConfirm.setEnabled(false);
                }
            }
        });
        // Both ids are routed to onClick below.
        setOnClickListener(R.id.tv_exchange_all, R.id.tv_exchange_confirm);
    }

    @Override
    public void initData() {
        // Starts the ad and the summary request together; neither waits for the other.
        initAd();
        requestCoinSummary();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_exchange_all) {
            // Writing the balance into the field fires the text watcher, so the same checks run; a
            // balance that is not a multiple of 1000 leaves confirm disabled.
            mEtInput.setText(mBalanceCoin);
        } else if (id == R.id.tv_exchange_confirm) {
            exchangeCoin();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each ad object is destroyed only if its load path ran, so a null check guards each one.
        if (mGMBannerViewAd != null) mGMBannerViewAd.destroy();
        if (mGMFeedAd != null) mGMFeedAd.destroy();
        if (mGMUnifiedAdNative != null) mGMUnifiedAdNative.destroy();
    }

    @Override
    public void onRightClick(View view) {
        // Opens the exchange history list.
        startActivity(CoinExchangeListActivity.class);
    }

    private void exchangeCoin() {
        // The amount is captured before the request, so clearing the field on success does not
        // change the value passed to the success screen.
        String amount = mEtInput.getText().toString();
        EasyHttp.post(this).api(new CoinExchangeApi()
                .setAmount(amount)
        ).request(new HttpCallback<HttpData<Void>>(this) {

            @Override
            public void onSucceed(HttpData<Void> result) {
                toast("兑换成功");
                // Clearing the field fires the watcher's empty branch, which disables confirm
                // until a new amount is typed.
                mEtInput.setText("");
                // Refetches the summary so the balance and the upper bound reflect the exchange.
                requestCoinSummary();
                CoinExchangeSuccessActivity.start(CoinExchangeActivity.this, amount);
            }

        });
    }

    private void initAd() {
        // Without a strategy or an ad entry, no ad is loaded and the container keeps its layout
        // state.
        if (StatReporter.getStrategy() == null || StatReporter.getStrategy().getAdBean() == null) {
            return;
        }
        mAdCode = StatReporter.getStrategy().getAdBean().getAdCode();
        mAdBean = StatReporter.getStrategy().getAdBean();
        // Only this ad source is handled; type 103 loads a feed template ad, type 102 loads a
        // banner, and any other type shows nothing.
        if ("GM_BYTE_DANCE".equals(mAdBean.getAdSource())) {
            switch (mAdBean.getAdCodeType()) {
                case 103:
                    loadGMExpressAd();
                    break;
                case 102:
                    loadGMBannerAd();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加载gm平台的信息流模板广告
     */
    private void loadGMExpressAd() {
        mGMUnifiedAdNative = new GMUnifiedNativeAd(this, mAdCode);

        //设置广告LOGO的位置和尺寸为右上角，宽高为40X13
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ConvertUtils.dp2px(40f), ConvertUtils.dp2px(13f), Gravity.RIGHT | Gravity.TOP);
        // The GDT option carries the logo placement above; the Baidu option uses the defaults from
        // GMAdOptionUtil.
        GMAdSlotGDTOption.Builder gdtOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(logoParams);

        // Requests one ad whose image width is the screen width in dp, with height 0, and passes
        // style type 5 as given.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtOptionBuilder.build())
                .setAdStyleType(5)
                .setImageAdSize((int) UIUtils.getScreenWidthDp(getApplicationContext()), 0)
                .setAdCount(1)
                .build();
        mGMUnifiedAdNative.loadAd(adSlot, new GMNativeAdLoadCallback() {

            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // The load is reported before the list is checked, so an empty result still counts
                // as a load event.
                StatReporter.report(CoinExchangeActivity.this, mAdCode, mAdBean.getAdId(),
                        mAdBean.getPosition(), 0);
                if (mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                    // With no ads, the container is left emptied but keeps its current visibility.
                    if (ads == null || ads.isEmpty()) {
                        return;
                    }
                    // Only the first ad is used, matching setAdCount(1).
                    mGMFeedAd = ads.get(0);
                    if (mGMFeedAd.hasDislike()) {
                        mGMFeedAd.setDislikeCallback(CoinExchangeActivity.this, new GMDislikeCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onSelected(int position, @Nullable String s) {
                                // Picking a dislike option removes the ad and collapses the
                                // container.
                                if (mExpressContainer != null) {
                                    mExpressContainer.removeAllViews();
                                    mExpressContainer.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onRefuse() {

                            }
                        });
                    }
                    // Each render and interaction callback reports the same code and bean with its
                    // own event number; the listener is attached before render() is called below.
                    mGMFeedAd.setNativeAdListener(new GMNativeExpressAdListener() {
                        @Override
                        public void onAdClick() {
                            StatReporter.report(CoinExchangeActivity.this, mAdCode, mAdBean.getAdId(),
                                    mAdBean.getPosition(), 2);
                        }

                        @Override
                        public void onAdShow() {
                            StatReporter.report(CoinExchangeActivity.this, mAdCode, mAdBean.getAdId(),
                                    mAdBean.getPosition(), 5);
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                            StatReporter.report(CoinExchangeActivity.this, mAdCode, mAdBean.getAdId(),
                                    mAdBean.getPosition(), 4);
                        }

                        @Override
                        public void onRenderSuccess(float width, float height) {
                            StatReporter.report(CoinExchangeActivity.this, mAdCode, mAdBean.getAdId(),
                                    mAdBean.getPosition(), 3);
                            if (mExpressContainer != null) {
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);

                                // Clears any earlier view so only one ad is shown, then adds the
                                // express view at full width and its own height.
                                mExpressContainer.removeAllViews(); // 清空旧广告视图
                                mExpressContainer.addView(mGMFeedAd.getExpressView(), lp);
                                mExpressContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    mGMFeedAd.render();
                }
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                // Load failure reports event 1 with the SDK's error code and message, then
                // collapses the container.
                StatReporter.reportError(CoinExchangeActivity.this, mAdCode, mAdBean.getAdId(),
                        mAdBean.getPosition(), 1, adError.code, adError.message);
                if (mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                    mExpressContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadGMBannerAd() {
        mGMBannerViewAd = new GMBannerAd(this, mAdCode);
        // Open and leave-application events are ignored; close hides the container, and click,
        // show and show-failure each report their own event number.
        GMBannerAdListener gmBannerAdListener = new GMBannerAdListener() {
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                if (mExpressContainer != null) {
                    mExpressContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClicked() {
                StatReporter.report(CoinExchangeActivity.this, mAdCode, mAdBean.getAdId(),
                        mAdBean.getPosition(), 2);
            }

            @Override
            public void onAdShow() {
                StatReporter.report(CoinExchangeActivity.this, mAdCode, mAdBean.getAdId(),
                        mAdBean.getPosition(), 5);
            }

            @Override
            public void onAdShowFail(@NonNull AdError adError) {
                StatReporter.report(CoinExchangeActivity.this, mAdCode, mAdBean.getAdId(),
                        mAdBean.getPosition(), 6);
            }
        };
        // The listener is set before loadAd so that events from the load reach it.
        mGMBannerViewAd.setAdBannerListener(gmBannerAdListener);

        // Unlike the feed path, the width here is ScreenUtils.getScreenWidth() as returned, with
        // height 120, refresh time 30, and the close button allowed.
        GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize((int) ScreenUtils.getScreenWidth(), 120)
                .setRefreshTime(30)
                .setDownloadType(1)
                .setAllowShowCloseBtn(true)
                .build();

        mGMBannerViewAd.loadAd(adSlot, new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                StatReporter.report(CoinExchangeActivity.this, mAdCode, mAdBean.getAdId(),
                        mAdBean.getPosition(), 0);
                if (mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                    // The banner view is added only if the SDK returns one; otherwise the
                    // container stays empty.
                    if (mGMBannerViewAd != null) {
                        View bannerView = mGMBannerViewAd.getBannerView();
                        if (bannerView != null) {
                            mExpressContainer.addView(bannerView);
                            mExpressContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void onAdFailedToLoad(@NonNull AdError adError) {
                StatReporter.reportError(CoinExchangeActivity.this, mAdCode, mAdBean.getAdId(),
                        mAdBean.getPosition(), 1, adError.code, adError.message);
                // Failure clears the container's views but, unlike the feed path, leaves its
                // visibility as it was.
                if (mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                }
            }
        });
    }

    /**
     * 请求余额数据
     */
    private void requestCoinSummary() {
        // Called from initData and after each successful exchange; each success overwrites
        // mBalanceCoin and the three text views.
        EasyHttp.get(this).api(new CoinSummaryApi()
        ).request(new HttpCallback<HttpData<CoinSummaryApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<CoinSummaryApi.Bean> result) {
                // Updates the bound used by the input watcher; text already typed is not checked
                // again until it is edited.
                mBalanceCoin = result.getData().getBalance();
                mTvBalanceCoin.setText(result.getData().getBalance());
                mTvTotalCoin.setText(result.getData().getTotalIncome());
                mTvExchangeCoin.setText(result.getData().getTotalWithdraw());
            }
        });
    }
}
