/*
 * Runs the withdrawal screen: it shows the user's balance, lets them pick Alipay or WeChat as the
 * payout channel, takes an amount typed in or picked from a grid, and posts the withdrawal.
 * initData starts an ad load and four independent requests (balance, WeChat binding, Alipay
 * binding, amount format). Their callbacks fill shared fields such as mAmount, isBind,
 * isAlipayBind, mCurrentMoneyFormat and mDataList, which the text watcher, the grid clicks and
 * onClick later read. Those callbacks write to views, so initView must run first. WeChat binding
 * goes through the auth listener methods and a dialog before posting, and the ad objects are
 * released in onDestroy.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.base.BaseActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.AdStrategyApi;
import com.hjq.demo.http.api.BalanceApi;
import com.hjq.demo.http.api.WeChatBindApi;
import com.hjq.demo.http.api.WithdrawAddApi;
import com.hjq.demo.http.api.WithdrawAlipayBindInfoApi;
import com.hjq.demo.http.api.WithdrawBindInfoApi;
import com.hjq.demo.http.api.WithdrawMoneyFormatApi;
import com.hjq.demo.http.entity.CommonData;
import com.hjq.demo.http.entity.UserData;
import com.hjq.demo.http.model.HttpData;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.ClearEditText;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.HttpRequest;
import com.hjq.http.request.PostRequest;
import app.common.ui.action.StatusLayoutView;
import app.adlaunch.AppSession;
import app.base.common.ui.dialog.MessageDialog;
import com.hjq.demo.util.AmountFormatter;
import com.hjq.demo.util.NumericCompare;
import app.share.poster.StatReporter;
import app.kit.main.widget.AmountInputFilter;
import app.core.share.MiniProgramLauncher;
import app.core.share.ShareTarget;
import app.kit.social.WeChatAuthKit;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives WeChat auth results through onSucceed and onError, and title-bar right clicks through
 * onRightClick, alongside the usual activity lifecycle.
 */
public final class WithdrawActivity extends AppActivity implements WeChatAuthKit.Listener, StatusLayoutView, BaseActivity.OnTitleBarListener {

    //提现方式：支付宝
    private static final int ALIPAY_TYPE = 2;
    //提现方式：微信
    private static final int WEIXIN_TYPE = 3;
    /**
     * Matched in onActivityResult to refetch Alipay binding info after the binding screen returns.
     */
    private static final int REQUEST_BIND_ALIPAY = 100;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, because Android requires it
     * to start an activity from outside an activity task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private TextView mTvName;
    private TextView mTvDesc;
    private ShapeTextView mTvBind;

    private LinearLayout mLlInput;
    private ClearEditText mEtInput;

    private LinearLayout mLlAmount;
    private TextView mTvWithdrawAll;
    private TextView mTvAmountOverload;
    private TextView mTvAmount;
    private TextView mTvConfirm;

    private WithdrawMoneyAdapter mAdapter;
    private RecyclerView mRv;

    /**
     * WeChat binding state from requestWXBindInfo; it decides whether confirm may use the WeChat
     * channel and what the bind button does.
     */
    private boolean isBind;
    private String mName;

    /**
     * Balance string as returned by the server; it starts at "0", so "withdraw all" is refused
     * until the balance response arrives, and the text watcher compares input against it.
     */
    private String mAmount = "0";

    private FrameLayout mExpressContainer;
    private GMBannerAd mGMBannerViewAd;
    private GMNativeAd mGMFeedAd;
    private GMUnifiedNativeAd mGMUnifiedAdNative;
    /**
     * Both ad fields are set only in initAd, after the strategy and its ad bean are found
     * non-null; the ad callbacks read mAdBean for every report.
     */
    private String mAdCode;
    private AdStrategyApi.Bean.ADBean mAdBean;

    private LinearLayout mLlWithdrawAlipay;
    private ImageView mIvWithdrawAlipay;
    private LinearLayout mLlWithdrawWechat;
    private ImageView mIvWithdrawWechat;
    private ShapeTextView mTvWithdrawAliBind;
    private TextView mTvBottomDesc;
    private TextView mTvWithdrawAliName;
    private TextView mTvWithdrawAliDesc;
    /**
     * Sent as the account type of the withdrawal; it starts as 2, the Alipay value, and changes
     * only when a channel row is tapped.
     */
    private int mCurrentWithdrawMode = 2;
    private boolean isAlipayBind;
    private String mAlipayName;
    private String mAlipayAccount;
    /**
     * Amount format from the server: 0 until the response arrives, then 1 for typed input, 2 for
     * picking from the grid, 3 for both; only value 2 makes confirm read the grid selection
     * instead of the input field.
     */
    private int mCurrentMoneyFormat;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced, and every change is followed by notifyDataSetChanged.
     */
    private ArrayList<CommonData> mDataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.withdraw_activity;
    }

    @Override
    public void initView() {
        mTvWithdrawAliName = (TextView) findViewById(R.id.tv_withdraw_ali_name);
        mTvWithdrawAliDesc = (TextView) findViewById(R.id.tv_withdraw_ali_desc);
        mTvWithdrawAliBind = (ShapeTextView) findViewById(R.id.tv_withdraw_ali_bind);
        mLlWithdrawAlipay = (LinearLayout) findViewById(R.id.ll_withdraw_alipay);
        mIvWithdrawAlipay = (ImageView) findViewById(R.id.iv_withdraw_alipay);
        mLlWithdrawWechat = (LinearLayout) findViewById(R.id.ll_withdraw_wechat);
        mIvWithdrawWechat = (ImageView) findViewById(R.id.iv_withdraw_wechat);
        mRv = findViewById(R.id.rv);

        mTvName = findViewById(R.id.tv_withdraw_name);
        mTvDesc = findViewById(R.id.tv_withdraw_desc);
        mTvBind = findViewById(R.id.tv_withdraw_bind);

        mLlInput = findViewById(R.id.ll_input);
        mEtInput = findViewById(R.id.et_withdraw_input);

        mLlAmount = findViewById(R.id.ll_withdraw_amount);
        mTvAmount = findViewById(R.id.tv_withdraw_amount);
        mTvWithdrawAll = findViewById(R.id.tv_withdraw_all);
        mTvAmountOverload = findViewById(R.id.tv_withdraw_amount_overload);
        mTvBottomDesc = findViewById(R.id.tv_bottom_desc);

        mTvConfirm = findViewById(R.id.tv_withdraw_confirm);

        mExpressContainer = findViewById(R.id.fl_container);
        // Typed text passes through AmountInputFilter before the watcher below sees it.
        mEtInput.setFilters(new InputFilter[]{new AmountInputFilter()});
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty input restores the normal balance row, so clearing the field after a
                // withdrawal also hides the over-balance warning.
                if (!TextUtils.isEmpty(editable.toString())) {
                    // Input above the balance swaps the balance row for the warning; e.g. with
                    // mAmount "10.5", typing "12" compares greater and shows the warning, while
                    // "10.5" compares equal and keeps the row.
                    if (NumericCompare.compare(editable.toString(), mAmount) > 0) {
                        // INVISIBLE rather than GONE keeps the balance row's space, so the layout
                        // does not jump when the warning appears.
                        mLlAmount.setVisibility(View.INVISIBLE);
                        mTvAmountOverload.setVisibility(View.VISIBLE);
                    } else {
                        mLlAmount.setVisibility(View.VISIBLE);
                        mTvAmountOverload.setVisibility(View.GONE);
                    }
                } else {
                    mLlAmount.setVisibility(View.VISIBLE);
                    mTvAmountOverload.setVisibility(View.GONE);
                }
            }
        });

        // 设置布局管理器
        mRv.setLayoutManager(new GridLayoutManager(this, 4));
        // 设置适配器
        mAdapter = new WithdrawMoneyAdapter(mDataList);
        // The grid shows mDataList in four columns; it stays empty until requestMoneyFormatData
        // fills the list.
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommonData data = mDataList.get(position);

                // Only format 2 keeps a single highlighted choice; in format 3 a tap just copies
                // the amount into the input field, and confirm reads that field.
                if (mCurrentMoneyFormat == 2) {
                    for (CommonData commonData : mDataList) {
                        commonData.setSelect(false);
                    }
                    data.setSelect(true);
                }
                // setText fires the text watcher, so a tapped amount is checked against the
                // balance too, even in format 2 where the input row is hidden.
                mEtInput.setText(data.getName());
                // The whole list is redrawn so that the previously highlighted item also loses its
                // border.
                mAdapter.notifyDataSetChanged();
            }
        });

        // All six clickable views are routed to onClick, which tells them apart by identity.
        setOnClickListeners(mTvWithdrawAliBind, mTvBind, mTvWithdrawAll, mTvConfirm, mLlWithdrawAlipay, mLlWithdrawWechat);
    }

    @Override
    public void initData() {
        // The four requests run without ordering; each callback updates only its own fields and
        // views, so the screen fills in piece by piece as responses arrive.
        initAd();

        requestBalance();
        requestWXBindInfo();
        requestAlipayBindInfo();
        requestMoneyFormatData();
    }

    @Override
    public void onRightClick(View v) {
        // The title bar's right button opens the withdrawal history list.
        WithdrawListActivity.start(this);
    }

    @Override
    public void onActivityResult(int requestCode, @Nullable Intent data) {
        // Only the Alipay binding code is handled; after returning from the binding screen, the
        // binding info is fetched again so the header reflects any new account.
        switch (requestCode) {
            case REQUEST_BIND_ALIPAY:
                requestAlipayBindInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mTvWithdrawAliBind) {
            // Opens the Alipay binding screen for a result; the header refresh happens in
            // onActivityResult, not here.
            startActivityForResult(new Intent(this, WithdrawBindAlipayActivity.class), this);
            return;
        }
        if (view == mTvBind) {
            //点击绑定
            if (this.isBind) {
                showBindChangeDialog();
                return;
            }
            MiniProgramLauncher.launch(this, ShareTarget.WECHAT, this);
            return;
        }
        if (view == mTvWithdrawAll) {
            //点击全部
            if (NumericCompare.compare(mAmount, "0") == 0) {
                toast("当前可提现余额为0");
                return;
            }
            mEtInput.setText(mAmount);
            return;
        }
        if (view == mTvConfirm) {

            // The chosen channel must be bound before any amount is read; the other channel's
            // binding state does not matter.
            if (mCurrentWithdrawMode == WEIXIN_TYPE && !this.isBind) {
                toast("微信未绑定");
                return;
            }
            if (mCurrentWithdrawMode == ALIPAY_TYPE && !isAlipayBind) {
                toast("支付宝未绑定");
                return;
            }

            String amount = null;
            // In format 2 the amount is the highlighted grid item; in every other format,
            // including 0 before the format response, it is the typed text.
            if (mCurrentMoneyFormat == 2) {
                for (CommonData data : mDataList) {
                    if (data.isSelect()) {
                        amount = data.getName();
                        break;
                    }
                }
            } else {
                amount = mEtInput.getText().toString();
                // The typed text is compared to "0" with NumericCompare, and a result of 0 rejects
                // it before any request is sent.
                if (NumericCompare.compare(amount, "0") == 0) {
                    toast("提现金额不能为0");
                    return;
                }
                // Rejects text such as "12." that ends on the decimal point.
                if (amount.endsWith(".")) {
                    toast("提现金额不能以小数点结尾");
                    return;
                }
            }
            // withdraw repeats the zero and trailing-point checks, which covers a value taken from
            // the grid as well as typed text.
            withdraw(amount);
            return;
        }

        // Tapping a channel row swaps the two radio drawables and switches the mode; binding is
        // checked later, at confirm.
        if (view == mLlWithdrawAlipay) {
            mIvWithdrawAlipay.setImageResource(R.drawable.danxuan2);
            mIvWithdrawWechat.setImageResource(R.drawable.danxuan1);
            mCurrentWithdrawMode = ALIPAY_TYPE;
            return;
        }
        if (view == mLlWithdrawWechat) {
            mIvWithdrawAlipay.setImageResource(R.drawable.danxuan1);
            mIvWithdrawWechat.setImageResource(R.drawable.danxuan2);
            mCurrentWithdrawMode = WEIXIN_TYPE;
        }
    }

    /**
     * With no strategy or no ad bean, nothing loads and the container is left untouched. Only the
     * "GM_BYTE_DANCE" source with code type 102 (banner) or 103 (native express) starts a load;
     * any other source or type shows no ad.
     */
    private void initAd() {
        if (StatReporter.getAdStrategy() == null) return;
        if (StatReporter.getAdStrategy().getAdBean() == null) return;
        mAdCode = StatReporter.getAdStrategy().getAdBean().getAdCode();
        mAdBean = StatReporter.getAdStrategy().getAdBean();
        if ("GM_BYTE_DANCE".equals(mAdBean.getAdSource())) {//穿山甲广告
            int adCodeType = mAdBean.getAdCodeType();
            switch (adCodeType) {
                case 102://banner广告
                    loadGMBannerAd();
                    break;
                case 103://横幅渲染广告
                    loadGMExpressAd();
                    break;
            }
        }
    }

    /**
     * Loads a banner into mExpressContainer; the listener reports 2 on click, 5 on show and 6 on
     * show failure, and the load callback reports 0 on success or a failure with code 1 and the
     * SDK's error.
     */
    private void loadGMBannerAd() {
        mGMBannerViewAd = new GMBannerAd(this, mAdCode);
        //设置广告的触发回调
        mGMBannerViewAd.setAdBannerListener(new GMBannerAdListener() {
            //横幅广告被点击
            @Override
            public void onAdClicked() {
                StatReporter.report(WithdrawActivity.this, mAdCode, mAdBean.getAdId(), mAdBean.getPosition(), 2);
            }

            //横幅广告被展示
            @Override
            public void onAdShow() {
                StatReporter.report(WithdrawActivity.this, mAdCode, mAdBean.getAdId(), mAdBean.getPosition(), 5);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            //横幅广告被关闭
            @Override
            public void onAdClosed() {
                // When the user closes the banner, the container is hidden.
                if (mExpressContainer != null) mExpressContainer.setVisibility(View.GONE);
            }

            //横幅广告展示失败
            @Override
            public void onAdShowFail(@NonNull AdError adError) {
                StatReporter.report(WithdrawActivity.this, mAdCode, mAdBean.getAdId(), mAdBean.getPosition(), 6);
            }
        });
        // Slot width is the screen width from ScreenUtils with a height of 120, a refresh time of
        // 30 and the close button allowed.
        GMAdSlotBanner gmAdSlotBanner = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize((int) ScreenUtils.getScreenWidth(), 120)
                .setRefreshTime(30)
                .setDownloadType(1)
                .setAllowShowCloseBtn(true)
                .build();
        //加载广告
        mGMBannerViewAd.loadAd(gmAdSlotBanner, new GMBannerAdLoadCallback() {
            //横幅广告加载失败
            @Override
            public void onAdFailedToLoad(@NonNull AdError adError) {
                StatReporter.reportFailure(WithdrawActivity.this, mAdCode, mAdBean.getAdId(), mAdBean.getPosition(),
                        1, adError.code, adError.message);
                // On a failed load the container is emptied but its visibility is left as it was.
                if (mExpressContainer != null) mExpressContainer.removeAllViews();
            }

            //横幅广告加载成功
            @Override
            public void onAdLoaded() {
                StatReporter.report(WithdrawActivity.this, mAdCode, mAdBean.getAdId(), mAdBean.getPosition(), 0);
                if (mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                    // The banner view is added only if both the ad object and its view exist;
                    // otherwise the container stays empty.
                    if (mGMBannerViewAd == null) return;
                    View bannerView = mGMBannerViewAd.getBannerView();
                    if (bannerView == null) return;
                    mExpressContainer.addView(bannerView);
                    mExpressContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads one native express ad. The GDT option places the ad logo in a 40 by 13 dp box at the
     * top right, and the width passed is the screen width in dp from UIUtils with a height of 0.
     */
    private void loadGMExpressAd() {
        mGMUnifiedAdNative = new GMUnifiedNativeAd(this, mAdCode);
        int logoWidth = SizeUtils.dp2px(40f);
        int logoHeight = SizeUtils.dp2px(13f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(logoWidth, logoHeight, Gravity.TOP | Gravity.RIGHT);
        GMAdSlotGDTOption.Builder gdtOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(params);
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
                // The load is reported with 0 before any view is shown; render results are
                // reported separately with 3 or 4.
                StatReporter.report(WithdrawActivity.this, mAdCode, mAdBean.getAdId(), mAdBean.getPosition(), 0);
                if (mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                    // Only the first returned ad is used, and an empty or null list leaves the
                    // container emptied.
                    if (ads != null && !ads.isEmpty()) {
                        mGMFeedAd = ads.get(0);
                        // A dislike handler is attached only when the ad supports it; choosing any
                        // dislike reason removes the ad and hides the container.
                        if (mGMFeedAd.hasDislike()) {
                            mGMFeedAd.setDislikeCallback(WithdrawActivity.this, new GMDislikeCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onSelected(int position, @Nullable String value) {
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
                        // The express listener is attached before render() is called, so the
                        // render callbacks below have a receiver.
                        mGMFeedAd.setNativeAdListener(new GMNativeExpressAdListener() {
                            @Override
                            public void onRenderSuccess(float width, float height) {
                                //广告渲染成功
                                StatReporter.report(WithdrawActivity.this, mAdCode, mAdBean.getAdId(), mAdBean.getPosition(), 3);
                                if (mExpressContainer != null) {
                                    // The express view is added only after rendering succeeds, at
                                    // full container width and its own height.
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    mExpressContainer.removeAllViews();
                                    mExpressContainer.addView(mGMFeedAd.getExpressView(), params);
                                    mExpressContainer.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                //广告渲染失败
                                StatReporter.report(WithdrawActivity.this, mAdCode, mAdBean.getAdId(), mAdBean.getPosition(), 4);
                            }

                            @Override
                            public void onAdClick() {
                                //广告被点击
                                StatReporter.report(WithdrawActivity.this, mAdCode, mAdBean.getAdId(), mAdBean.getPosition(), 2);
                            }

                            @Override
                            public void onAdShow() {
                                //广告被展示
                                StatReporter.report(WithdrawActivity.this, mAdCode, mAdBean.getAdId(), mAdBean.getPosition(), 5);
                            }
                        });
                        // Starts rendering; the outcome arrives in onRenderSuccess or
                        // onRenderFail.
                        mGMFeedAd.render();
                    }
                }
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                //广告加载失败
                StatReporter.reportFailure(WithdrawActivity.this, mAdCode, mAdBean.getAdId(), mAdBean.getPosition(),
                        1, adError.code, adError.message);
                // A failed load both empties and hides the container, unlike the banner failure
                // path, which only empties it.
                if (mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                    mExpressContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches Alipay binding state; a response with null data leaves the previous fields and
     * header unchanged.
     */
    private void requestAlipayBindInfo() {
        HttpRequest request = EasyHttp.get(this).api(new WithdrawAlipayBindInfoApi());
        request.request(new HttpCallback<HttpData<WithdrawAlipayBindInfoApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<WithdrawAlipayBindInfoApi.Bean> data) {
                if (data.getData() != null) {
                    isAlipayBind = data.getData().isBind();
                    mAlipayName = data.getData().getName();
                    mAlipayAccount = data.getData().getAccount();
                    changeHeaderAlipayBindStatus();
                }
            }
        });
    }

    /**
     * Fetches the balance into mAmount and shows it formatted; the watcher does not rerun here, so
     * text already in the field is rechecked only on its next edit.
     */
    private void requestBalance() {
        HttpRequest request = EasyHttp.get(this).api(new BalanceApi());
        request.request(new HttpCallback<HttpData<BalanceApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<BalanceApi.Bean> data) {
                if (data.getData() != null) {
                    mAmount = data.getData().getBalance();
                    mTvAmount.setText(AmountFormatter.format(mAmount));
                }
            }
        });
    }

    /**
     * The type picks which controls show: 1 only input, 2 only grid, 3 both; any other value
     * leaves visibility as laid out. The grid list is rebuilt only when the server sends a value
     * list, with every item unselected.
     */
    private void requestMoneyFormatData() {
        HttpRequest request = EasyHttp.get(this).api(new WithdrawMoneyFormatApi());
        request.request(new HttpCallback<HttpData<WithdrawMoneyFormatApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<WithdrawMoneyFormatApi.Bean> data) {
                if (data.getData() != null) {
                    // Stored before the visibility branch so that confirm and grid clicks use the
                    // new format even for an unhandled type.
                    mCurrentMoneyFormat = data.getData().getType();
                    mTvBottomDesc.setText(data.getData().getDescription());
                    if (data.getData().getType() == 1) {//自定义
                        mRv.setVisibility(View.GONE);
                        mLlInput.setVisibility(View.VISIBLE);
                    } else if (data.getData().getType() == 2) {//选择
                        mRv.setVisibility(View.VISIBLE);
                        mLlInput.setVisibility(View.GONE);
                    } else if (data.getData().getType() == 3) {//选择和自定义
                        mRv.setVisibility(View.VISIBLE);
                        mLlInput.setVisibility(View.VISIBLE);
                    }

                    if (data.getData().getPracticalValueList() != null) {
                        // Clearing in place keeps the list the adapter holds, and it drops any
                        // stale selection from an earlier response.
                        mDataList.clear();
                        for (String amount : data.getData().getPracticalValueList()) {
                            CommonData item = new CommonData();
                            item.setName(amount);
                            item.setSelect(false);
                            mDataList.add(item);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Fetches WeChat binding state and name; it is also called after a successful bind, so the
     * header changes only once the server confirms.
     */
    private void requestWXBindInfo() {
        HttpRequest request = EasyHttp.get(this).api(new WithdrawBindInfoApi());
        request.request(new HttpCallback<HttpData<WithdrawBindInfoApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<WithdrawBindInfoApi.Bean> data) {
                if (data.getData() != null) {
                    isBind = data.getData().isBind();
                    mName = data.getData().getName();
                    changeHeaderWXBindStatus();
                }
            }
        });
    }

    /**
     * Bound shows the stored name and account and hides the bind button, keeping its space;
     * unbound shows prompt text and a visible bind button.
     */
    private void changeHeaderAlipayBindStatus() {
        if (isAlipayBind) {
            mTvWithdrawAliName.setText(mAlipayName);
            mTvWithdrawAliDesc.setText(mAlipayAccount);
            mTvWithdrawAliBind.setVisibility(View.INVISIBLE);
        } else {
            mTvWithdrawAliName.setText("绑定支付宝账号用于提现");
            mTvWithdrawAliDesc.setText("请务必填写真实姓名与账号");
            mTvWithdrawAliBind.setText("去绑定");
            mTvWithdrawAliBind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bound shows the WeChat name and hides the button, keeping its space; unbound shows prompt
     * text and a visible bind button.
     */
    private void changeHeaderWXBindStatus() {
        if (this.isBind) {
            mTvName.setText(mName);
            mTvDesc.setText("提现到绑定微信账号");
            mTvBind.setText("更换");
            mTvBind.setVisibility(View.INVISIBLE);
        } else {
            mTvName.setText("您还未绑定微信号");
            mTvDesc.setText("绑定微信号可用于登录及提现");
            mTvBind.setText("去绑定");
            mTvBind.setVisibility(View.VISIBLE);
        }
    }

    // WeChatAuthKit.Listener
    @Override
    public void onSucceed(ShareTarget platform, WeChatAuthKit.UserInfo data) {
        // A successful auth is not bound at once; the user first confirms in a dialog showing the
        // WeChat nickname.
        showBindWxDialog(data);
    }

    // WeChatAuthKit.Listener
    @Override
    public void onError(ShareTarget platform, Throwable t) {
        // The toast shows the platform's enum name and the exception message.
        toast("platform:" + platform.name() + " message:" + t.getMessage());
    }

    /**
     * Only the confirm button triggers bind; cancelling drops the auth result.
     */
    private void showBindWxDialog(WeChatAuthKit.UserInfo data) {
        new MessageDialog.Builder(this)
                .setTitle("绑定微信")
                .setMessage("是否绑定微信：" + data.getNickName())
                .setCancel("取消")
                .setConfirm("绑定")
                .setListener(dialog -> bind(data))
                .show();
    }

    /**
     * Confirming relaunches WeChat auth, and the new result returns through onSucceed, followed by
     * the same bind dialog.
     */
    private void showBindChangeDialog() {
        new MessageDialog.Builder(this)
                .setTitle("更改绑定微信")
                .setMessage("是否更改绑定微信")
                .setCancel("取消")
                .setConfirm("绑定")
                .setListener(dialog -> MiniProgramLauncher.launch(this, ShareTarget.WECHAT, this))
                .show();
    }

    /**
     * Posts the auth result's token, avatar URL, nickname, open id, union id and sex; on success
     * it refetches binding info and updates the saved session user.
     */
    private void bind(WeChatAuthKit.UserInfo data) {
        PostRequest request = EasyHttp.post(this).api(new WeChatBindApi()
                .setAccessToken(data.getAccessToken())
                .setHeaderUrl(data.getHeaderUrl())
                .setNickName(data.getNickName())
                .setOpenId(data.getOpenId())
                .setUnionId(data.getUnionId())
                .setSex(data.getSex()));
        request.request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> result) {
                toast("微信绑定成功");
                requestWXBindInfo();
                //更改本地数据
                UserData userData = AppSession.getInstance().getUser();
                userData.setNickName(data.getNickName());
                AppSession.getInstance().saveUser(userData);
            }
        });
    }

    /**
     * Rejects zero or a trailing decimal point, then posts the mode and amount. On success it
     * clears grid selection and input, refetches the balance and opens the success screen.
     */
    private void withdraw(String amount) {

        if (NumericCompare.compare(amount, "0") == 0) {
            toast("提现金额不能为0");
            return;
        }

        if (amount.endsWith(".")) {
            toast("提现金额不能以小数点结尾");
            return;
        }

        PostRequest request = EasyHttp.post(this).api(new WithdrawAddApi()
                .setAccountType(mCurrentWithdrawMode)
                .setAmount(amount));
        request.request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                toast("申请成功");
                for (CommonData item : mDataList) {
                    item.setSelect(false);
                }
                mAdapter.notifyDataSetChanged();
                // Clearing the input fires the watcher's empty branch, which restores the balance
                // row.
                mEtInput.setText("");
                // The balance refresh runs without waiting, so the success screen can open before
                // the new balance is shown.
                requestBalance();
                // The success screen gets the account name of the chosen channel: the WeChat name
                // for 3, the Alipay name for 2.
                switch (mCurrentWithdrawMode) {
                    case WEIXIN_TYPE:
                        WithdrawSuccessActivity.start(WithdrawActivity.this, mCurrentWithdrawMode, mName, amount);
                        break;
                    case ALIPAY_TYPE:
                        WithdrawSuccessActivity.start(WithdrawActivity.this, mCurrentWithdrawMode, mAlipayName, amount);
                        break;
                }
            }
        });
    }

    /**
     * Releases whichever of the three ad objects were created; each is null unless its load path
     * ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGMBannerViewAd != null) {
            mGMBannerViewAd.destroy();
        }
        if (mGMFeedAd != null) {
            mGMFeedAd.destroy();
        }
        if (mGMUnifiedAdNative != null) {
            mGMUnifiedAdNative.destroy();
        }
    }

    /**
     * An inner class, so it can use the activity's getResources for the highlight colors.
     */
    public class WithdrawMoneyAdapter extends BaseQuickAdapter<CommonData, BaseViewHolder> {

        public WithdrawMoneyAdapter(@Nullable List<CommonData> data) {
            super(R.layout.item_withdrwa_money_format, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, CommonData item) {
            // Each item shows its amount string followed by the yuan sign.
            helper.setText(R.id.tv_item_amount, item.getName() + "元");
            ShapeTextView tv = helper.getView(R.id.tv_item_amount);
            // Border and text use the primary color when selected and grey otherwise; both are set
            // on every bind because recycled views keep their old colors.
            tv.getShapeDrawableBuilder()
                    .setStrokeColor(item.isSelect() ? getResources().getColor(R.color.common_primary_color) : getResources().getColor(R.color.color_999999))
                    .intoBackground();
            tv.getTextColorBuilder()
                    .setTextColor(item.isSelect() ? getResources().getColor(R.color.common_primary_color) : getResources().getColor(R.color.color_999999))
                    .intoTextColor();
        }
    }

}
