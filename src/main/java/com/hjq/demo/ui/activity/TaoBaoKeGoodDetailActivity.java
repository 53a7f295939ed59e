/*
 * Shows one product's detail page for several shopping platforms, picked by the platType string
 * from the launching intent, and lets the user collect, share or buy it. initData reads the
 * intent, requests the product detail and checks the collect state; on success the detail fills
 * the banner, info block and bottom bar, then chains a request for similar items. A scroll
 * listener fades the title bar and icons and moves a three-tab indicator, comparing scrollY
 * against section heights that countHeight and delayed posts measure. Detail pictures load only on
 * the first expand. Share and buy go through click, which asks the server for a per-platform
 * promotion link and then opens the share screen or the link. mInfo, stored from the detail
 * response, is shared by collecting, sharing, pictures and instance-state saving.
 */
package com.hjq.demo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.demo.R;
import com.hjq.demo.action.PageActions;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKAuthInfoTBApi;
import com.hjq.demo.http.api.tbk.TBKGoodCollectAddApi;
import com.hjq.demo.http.api.tbk.TBKGoodCollectCheckApi;
import com.hjq.demo.http.api.tbk.TBKGoodCollectDeleteApi;
import com.hjq.demo.http.api.tbk.TBKGoodDetailApi;
import com.hjq.demo.http.api.tbk.TBKGoodPictureListApi;
import com.hjq.demo.http.api.tbk.TBKGoodSameListApi;
import com.hjq.demo.http.api.tbk.TBKPromoteUrlJDApi;
import com.hjq.demo.http.api.tbk.TBKPromoteUrlPDDApi;
import com.hjq.demo.http.api.tbk.TBKPromoteUrlTBApi;
import com.hjq.demo.http.api.tbk.TBKPromoteUrlWPHApi;
import com.hjq.demo.http.entity.TaoBaoKeAuthUrlInfo;
import com.hjq.demo.http.entity.TaoBaoKeGoodClickUrlInfo;
import com.hjq.demo.http.entity.TaoBaoKeGoodDetailInfo;
import com.hjq.demo.http.entity.TaoBaoKeGoodInfo;
import com.hjq.demo.http.entity.TaoBaoKeGoodOtherClickUrlInfo;
import com.hjq.demo.http.entity.TaoBaoKePictureInfo;
import com.hjq.demo.http.exception.PddAuthException;
import i.p.c.e.c.ImageLoader;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.adapter.TaoBaoKeGoodListAdapter;
import app.ui.dialog.PddAuthDialogs.PddAuthDialog;
import app.ui.dialog.TbAuthDialogs.TbAuthDialog;
import com.hjq.demo.util.AmountFormatter;
import app.core.main.util.AppJumper;
import com.hjq.demo.util.AppUtils;
import i.p.app.util.ClipboardUtils;
import com.hjq.demo.util.NumericCompare;
import app.base.core.widget.CenteredImageSpan;
import com.hjq.demo.widget.ListLinearLayout;
import com.hjq.demo.widget.StatusLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * Routes every button tap through its own onClick, and supplies the status layout that PageActions
 * uses for its empty and hint states.
 */
public final class TaoBaoKeGoodDetailActivity extends AppActivity implements View.OnClickListener, PageActions {
    private NestedScrollView mScrollView;
    private TitleBar mTitleBar;
    private ImageView mIvBack1, mIvBack2, mIvTop;
    private MagicIndicator mMagicIndicator;
    private Banner mBanner;
    private TextView mTvPriceTypeDesc, mTvAmount, mTvSourceAmount, mTvVolume,
            mTvTitle, mTvCoupon, mTvCouponHint, mTvDate,
            mTvDiscount,
            mTvShop, mTvGoShop, mTvGoodStar, mTvSalesStar, mTvExpressStar,
            mTvPicture, mTvBack, mTvCollect, mTvShare, mTvBuy;
    private LinearLayout mLlPicture, mLlFirstPart, mLlRecommend, mBgCoupon, mLlShare, mLlBuy;
    private ImageView mIvCouponHint, mIvShop, mIvPicture;
    private FrameLayout mLoadingView, mFlScore;
    private ListLinearLayout mPicture;
    private ConstraintLayout mClShop;

    private RecyclerView mRv;
    private TaoBaoKeGoodListAdapter mRecommendAdapter;
    /**
     * The adapter is built on this same list, so requestSameGoodList clears and refills it in
     * place rather than replacing it.
     */
    private ArrayList<TaoBaoKeGoodInfo> mRecommendDataList = new ArrayList<>();

    /**
     * Taken from the intent's "id" extra; used as the detail id for non-isTaobao platforms, and by
     * the picture request, the promote-URL requests and the PDD tip text.
     */
    private String mTaoId;
    /**
     * Filled from the detail response and sent by getJdClickUrl only when non-empty.
     */
    private String mLinkUrl;

    /**
     * isLoadPicture makes requestPictureData run at most once; isPictureShow tracks whether the
     * picture list is expanded; isCollect mirrors the server's collect state and picks add or
     * delete on the next tap.
     */
    private boolean isLoadPicture = false, isPictureShow = false, isCollect = false;

    /**
     * Pixel heights of the top section and the picture section, used for both tab scroll targets
     * and indicator thresholds; they stay 0 until a measure runs.
     */
    private int mFirstPartHeight, mSecondPartHeight;

    /**
     * Stays null until the detail request succeeds, so addCollect and deleteUserGood check it
     * before building requests.
     */
    private TaoBaoKeGoodDetailInfo mInfo;

    /**
     * Replaced in initData by the intent's "platType" extra; every platform branch in this class
     * reads this field.
     */
    private String platType = "0";
    /**
     * Filled from the detail response; getJdClickUrl and getWphClickUrl send it only when
     * non-empty.
     */
    private String mMaterialId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_good_detail;
    }

    @Override
    public void initView() {
        mScrollView = findViewById(R.id.scrollView);
        mTitleBar = findViewById(R.id.title_bar);
        mIvBack1 = findViewById(R.id.ivBack1);
        mIvBack2 = findViewById(R.id.ivBack2);
        mIvTop = findViewById(R.id.top);
        mMagicIndicator = findViewById(R.id.mi);
        mBanner = findViewById(R.id.banner);
        mTvPriceTypeDesc = findViewById(R.id.tv_price_type_desc);
        mTvAmount = findViewById(R.id.tv_amount);
        mTvSourceAmount = findViewById(R.id.tv_source_amount);
        mTvVolume = findViewById(R.id.tv_volume);
        mTvTitle = findViewById(R.id.tv_title);
        mBgCoupon = findViewById(R.id.ll_coupon_bg);
        mIvCouponHint = findViewById(R.id.iv_coupon_hint);
        mTvCoupon = findViewById(R.id.tv_coupon);
        mTvCouponHint = findViewById(R.id.tv_coupon_hint);
        mTvDate = findViewById(R.id.tv_date);
        mTvDiscount = findViewById(R.id.tv_discount);

        mClShop = findViewById(R.id.cl_shop);
        mIvShop = findViewById(R.id.ivStore);
        mTvShop = findViewById(R.id.tvStoreName);
        mTvGoShop = findViewById(R.id.tvGoShop);
        mFlScore = findViewById(R.id.fl_score);
        mTvGoodStar = findViewById(R.id.tv_good_des);
        mTvSalesStar = findViewById(R.id.tv_sales_des);
        mTvExpressStar = findViewById(R.id.tv_express_des);

        mLlFirstPart = findViewById(R.id.ll_first_part);
        mLlPicture = findViewById(R.id.ll_picture);
        mTvPicture = findViewById(R.id.tv_picture);
        mIvPicture = findViewById(R.id.iv_picture);
        mPicture = findViewById(R.id.picture_view);

        mLlRecommend = findViewById(R.id.ll_recommend);
        mRv = findViewById(R.id.rv);

        mTvBack = findViewById(R.id.tvBack);
        mTvCollect = findViewById(R.id.tvCollectionState);
        mLlShare = findViewById(R.id.ll_share);
        mLlBuy = findViewById(R.id.ll_buy);
        mTvShare = findViewById(R.id.tv_share_amount);
        mTvBuy = findViewById(R.id.tv_buy_amount);
        mLoadingView = findViewById(R.id.ll_loading_view);

        // Tab order matters: positions 0, 1 and 2 are the indexes used by the click switch below
        // and by the scroll listener's indicator updates.
        List<String> titles = new ArrayList<>();
        titles.add("宝贝");
        titles.add("详情");
        titles.add("推荐");
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the indicator width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 30dp width set next, not the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ConvertUtils.dp2px(30));
                indicator.setYOffset(ConvertUtils.dp2px(4));
                indicator.setRoundRadius(ConvertUtils.dp2px(1));
                indicator.setColors(getResources().getColor(R.color.common_primary_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(titles.get(position));
                titleView.setTextSize(ConvertUtils.dp2px(14));
                titleView.setTextColor(getResources().getColor(R.color.color_999999));
                titleView.setClipColor(getResources().getColor(R.color.common_primary_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Targets subtract the title bar height because the bar overlays the
                        // content; with a 1200px first part and a 150px bar, tab 1 scrolls to 1050
                        // so the detail section starts just under the bar.
                        switch (position) {
                            case 0:
                                mScrollView.scrollTo(0, 0);
                                break;
                            case 1:
                                mScrollView.scrollTo(0, mFirstPartHeight - mTitleBar.getHeight());
                                break;
                            case 2:
                                // countHeight only posts a remeasure, so the scroll on the next
                                // line still uses the heights measured earlier.
                                countHeight();
                                mScrollView.scrollTo(0, mFirstPartHeight + mSecondPartHeight - mTitleBar.getHeight());
                                break;
                            default:
                                break;
                        }
                        // Selects the tapped tab directly; the scroll listener will set the
                        // indicator again from the new scrollY.
                        mMagicIndicator.onPageSelected(position);
                        mMagicIndicator.onPageScrolled(position, 0, 0);
                    }
                });
                return titleView;
            }
        });
        mMagicIndicator.setNavigator(navigator);

        // Recommendations show in a two-column grid.
        mRv.setLayoutManager(new GridLayoutManager(this, 2));
        mRecommendAdapter = new TaoBaoKeGoodListAdapter(this, mRecommendDataList);
        mRv.setAdapter(mRecommendAdapter);
        mRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a new instance of this same screen for the tapped item, passing its id and
                // platType as the extras initData expects.
                Intent intent = new Intent(TaoBaoKeGoodDetailActivity.this, TaoBaoKeGoodDetailActivity.class);
                // itemUrl is added only for isTaobao items, because requestData uses that extra as
                // the detail id for that platform.
                if (AppJumper.isTaobao(mRecommendDataList.get(position).getUserType())) {
                    intent.putExtra("itemUrl", mRecommendDataList.get(position).getItemUrl());
                }
                intent.putExtra("id", mRecommendDataList.get(position).getTaoId());
                intent.putExtra("platType", mRecommendDataList.get(position).getUserType());
                startActivity(intent);
            }
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 设置标题栏透明度
                float alphaTitleBar = scrollY / (mTitleBar.getMeasuredHeight() * 2f);
                if (alphaTitleBar < 0) {
                    alphaTitleBar = 0;
                } else if (alphaTitleBar > 1) {
                    alphaTitleBar = 1;
                }
                mTitleBar.setBackgroundColor(changeAlpha(Color.WHITE, alphaTitleBar));
                // 设置图标透明度
                float alphaIconLight = scrollY / (float) mTitleBar.getMeasuredHeight();
                if (alphaIconLight < 0) {
                    alphaIconLight = 0;
                } else if (alphaIconLight > 1) {
                    alphaIconLight = 1;
                }
                // With a 100px bar and scrollY 150: light alpha is 1 and dark alpha is 0.5, so
                // ivBack1 sits at 0.5, ivBack2 at 1 and the indicator at 0.5.
                float alphaIconDark = (scrollY - mTitleBar.getMeasuredHeight()) / (float) mTitleBar.getMeasuredHeight();
                if (alphaIconDark < 0) {
                    alphaIconDark = 0;
                } else if (alphaIconDark > 1) {
                    alphaIconDark = 1;
                }
                mIvBack1.setAlpha(1 - alphaIconDark);
                mIvBack2.setAlpha(alphaIconLight);
                mMagicIndicator.setAlpha(alphaIconDark);
                // 回到顶部控件显示/隐藏
                if (scrollY > ScreenUtils.getScreenHeight()) {
                    mIvTop.setVisibility(View.VISIBLE);
                } else {
                    mIvTop.setVisibility(View.GONE);
                }

                // 切换指示条状态
                if (scrollY >= mFirstPartHeight + mSecondPartHeight - mTitleBar.getHeight()) {
                    mMagicIndicator.onPageSelected(2);
                    mMagicIndicator.onPageScrolled(2, 0, 0);
                } else if (scrollY >= mFirstPartHeight - mTitleBar.getHeight()) {
                    mMagicIndicator.onPageSelected(1);
                    mMagicIndicator.onPageScrolled(1, 0, 0);
                } else {
                    mMagicIndicator.onPageSelected(0);
                    mMagicIndicator.onPageScrolled(0, 0, 0);
                }
            }
        });
        // All these views share the single onClick dispatcher below.
        mIvBack1.setOnClickListener(this);
        mIvBack2.setOnClickListener(this);
        mBgCoupon.setOnClickListener(this);
        mTvPicture.setOnClickListener(this);
        mIvTop.setOnClickListener(this);
        mTvGoShop.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mTvCollect.setOnClickListener(this);
        mLlShare.setOnClickListener(this);
        mLlBuy.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // getStringExtra returns null when an extra is absent.
        mTaoId = getIntent().getStringExtra("id");
        platType = getIntent().getStringExtra("platType");
        // The detail and collect-state requests are independent, so their callbacks can return in
        // either order.
        requestData();
        checkCollectStatus();
    }

    private void countHeight() {
        // Posting defers the read until after the pending layout pass, so the heights reflect
        // views whose content was just set.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mFirstPartHeight = mLlFirstPart.getHeight();
                mSecondPartHeight = mLlPicture.getHeight();
            }
        });
    }

    private void requestData() {
        TBKGoodDetailApi api = new TBKGoodDetailApi();
        // The detail id depends on platform: the isTaobao branch sends the intent's itemUrl extra
        // instead of mTaoId.
        api.resolvePlatType(platType);
        if (AppJumper.isTaobao(platType)) {
            api.setId(getIntent().getStringExtra("itemUrl"));
        } else {
            api.setId(mTaoId);
        }
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<TaoBaoKeGoodDetailInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeGoodDetailInfo> result) {
                // Shared fields are stored before rendering so the later collect, share and
                // picture paths can use them.
                mInfo = result.getData();
                mMaterialId = result.getData().getMaterialId();
                mLinkUrl = result.getData().getLinkUrl();
                setupBanner(result.getData());
                setupGoodInfo(result.getData());
                setupBottom(result.getData());
                // The similar-items request needs typeOneId from this response, which is why it is
                // chained here rather than started in initData.
                TBKGoodSameListApi api = new TBKGoodSameListApi();
                api.setTypeOneId(result.getData().getTypeOneId());
                api.setPlatformType(platType);
                requestSameGoodList(api);
                // Long-pressing the title copies it, shows a toast and vibrates for 30ms;
                // returning false leaves the long click unconsumed.
                mTvTitle.setOnLongClickListener(view -> {
                    if (ClipboardUtils.copy(result.getData().getTitle())) {
                        toast("已复制");
                        VibrateUtils.vibrate(30);
                    }
                    return false;
                });
                // The loading overlay is hidden only after all sections are filled.
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFail(Exception e) {
                // On failure the page shows the empty state with the good_overdue text, and mInfo
                // stays null.
                showEmpty(R.drawable.icon_hint_empty, R.string.good_overdue);
                mLoadingView.setVisibility(View.GONE);
                super.onFail(e);
            }
        });
    }

    private void requestPictureData() {
        // Picture source per platform: isDy uses the picture URL list, isJd the desc content list,
        // isPdd and isWph the banner list, and any other platform fetches desc pictures from the
        // server.
        if (AppJumper.isDy(platType)) {
            mPicture.setAdapter(new PictureAdapter(mInfo.getPictUrlList()));
            // The one-second delay lets the pictures load and lay out before the tab targets are
            // remeasured, since this section's height feeds the third tab's target.
            mPicture.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFirstPartHeight = mLlFirstPart.getHeight();
                    mSecondPartHeight = mLlPicture.getHeight();
                }
            }, 1000);
        } else {
            if (AppJumper.isJd(platType)) {
                mPicture.setAdapter(new PictureAdapter(mInfo.getPcDescContentList()));
                mPicture.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFirstPartHeight = mLlFirstPart.getHeight();
                        mSecondPartHeight = mLlPicture.getHeight();
                    }
                }, 1000);
            } else if (AppJumper.isPdd(platType) || AppJumper.isWph(platType)) {
                mPicture.setAdapter(new PictureAdapter(mInfo.formatBanner()));
                mPicture.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFirstPartHeight = mLlFirstPart.getHeight();
                        mSecondPartHeight = mLlPicture.getHeight();
                    }
                }, 1000);
            } else {
                // When the response's pcDescContent is empty this falls back to the banner images;
                // when the response has no data, no adapter is set.
                EasyHttp.get(this).api(new TBKGoodPictureListApi().setId(mTaoId).setPlatformType(platType)).request(new HttpCallback<HttpData<TaoBaoKePictureInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<TaoBaoKePictureInfo> data) {
                        if (data.getData() != null) {
                            if (!TextUtils.isEmpty(data.getData().getPcDescContent())) {
                                mPicture.setAdapter(new PictureAdapter(formatPcDescContentList(data.getData().getPcDescContent())));
                            } else {
                                mPicture.setAdapter(new PictureAdapter(mInfo.formatBanner()));
                            }
                            mPicture.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mFirstPartHeight = mLlFirstPart.getHeight();
                                    mSecondPartHeight = mLlPicture.getHeight();
                                }
                            }, 1000);
                        }
                    }
                });
            }
        }
    }

    private void checkCollectStatus() {
        // Uses the intent's id directly, so it does not wait for the detail response; only the
        // exact string "T" counts as collected, anything else, null included, does not.
        EasyHttp.post(this).api(new TBKGoodCollectCheckApi().setTaoId(getIntent().getStringExtra("id"))).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                isCollect = "T".equals(data.getData());
                if (isCollect) {
                    mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shoucang1, 0, 0);
                    mTvCollect.setText("已收藏");
                } else {
                    mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shoucang2, 0, 0);
                    mTvCollect.setText("未收藏");
                }
            }
        });
    }

    /**
     * Builds the collect request from the loaded detail; the memberType is fixed at "F", and the
     * item URL is sent only for isTaobao.
     */
    private void addCollect() {
        if (mInfo == null) {
            toast("数据出错啦，请返回重试");
            return;
        }
        TBKGoodCollectAddApi api = new TBKGoodCollectAddApi();
        if (AppJumper.isTaobao(platType)) {
            api.setItemUrl(getIntent().getStringExtra("itemUrl"));
        }
        api.setTaoId(mInfo.getTaoId());
        api.setMemberType("F");
        api.setCouponInfoMoney(mInfo.getCouponInfoMoney());
        api.setNick(mInfo.getNick());
        api.setPictUrl(mInfo.getPictUrl());
        api.setProfit(mInfo.getProfit());
        api.setQuanhoujiage(mInfo.getQuanhouJiage());
        api.setShopTitle(mInfo.getShopTitle());
        api.setSize(mInfo.getSize());
        api.setTitle(mInfo.getTitle());
        api.setUserType(mInfo.getUserType());
        api.setVolume(mInfo.getVolume());
        api.setDiscount(mInfo.getDiscount());
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                // State and icon change only after the server accepts; a failed request leaves
                // isCollect as it was.
                isCollect = true;
                mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shoucang1, 0, 0);
                mTvCollect.setText("已收藏");
                toast("收藏成功");
            }
        });
    }

    /**
     * The delete API takes a list of ids; this screen always sends one, the current item's taoId.
     */
    private void deleteUserGood() {
        if (mInfo == null) {
            toast("数据出错啦，请返回重试");
            return;
        }
        TBKGoodCollectDeleteApi api = new TBKGoodCollectDeleteApi();
        ArrayList<String> ids = new ArrayList<>();
        ids.add(mInfo.getTaoId());
        api.setIds(ids);
        api.setMemberType("F");
        if (AppJumper.isTaobao(platType)) {
            api.setItemUrl(getIntent().getStringExtra("itemUrl"));
        }
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                isCollect = false;
                mTvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shoucang2, 0, 0);
                mTvCollect.setText("未收藏");
                toast("取消收藏成功");
            }
        });
    }

    /**
     * Fills the recommendation grid and hides the whole section when the result is empty, null or
     * the request fails.
     */
    private void requestSameGoodList(TBKGoodSameListApi api) {
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<ArrayList<TaoBaoKeGoodInfo>>>(this) {
            @Override
            public void onSucceed(HttpData<ArrayList<TaoBaoKeGoodInfo>> data) {
                // Clearing first keeps a null response from leaving earlier items in the list.
                mRecommendDataList.clear();
                if (data.getData() != null) {
                    // 最多展示 10 条推荐
                    if (data.getData().size() > 10) {
                        // Keeps only the first ten; a result of 25 items shows items 0 through 9.
                        for (int i = 0; i < 10; i++) {
                            mRecommendDataList.add(data.getData().get(i));
                        }
                    } else {
                        mRecommendDataList.addAll(data.getData());
                    }
                }
                mRecommendAdapter.notifyDataSetChanged();
                if (mRecommendDataList.isEmpty()) {
                    mLlRecommend.setVisibility(View.GONE);
                } else {
                    mLlRecommend.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Exception e) {
                mLlRecommend.setVisibility(View.GONE);
                super.onFail(e);
            }
        });
    }

    /**
     * 渲染滚动图
     */
    private void setupBanner(TaoBaoKeGoodDetailInfo data) {
        // Banner images: for isTaobao the main picture goes first, followed by whatever
        // formatBanner returns; an empty result hides the banner.
        List<String> imageList = new ArrayList<>();
        if (AppJumper.isTaobao(platType)) {
            imageList.add(0, data.getPictUrl());
        }
        if (data.formatBanner() != null) {
            imageList.addAll(data.formatBanner());
        }
        if (imageList.isEmpty()) {
            mBanner.setVisibility(View.GONE);
        } else {
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setAdapter(new BannerImageAdapter<String>(imageList) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    // The alive check skips image loads once the activity is finishing or
                    // destroyed.
                    if (ActivityUtils.isActivityAlive(TaoBaoKeGoodDetailActivity.this)) {
                        ImageLoader.with(holder.itemView).load(data.trim().startsWith("http") ? data.trim() : "http:" + data.trim()).into(holder.imageView);
                    }
                }
            }).setIndicator(new CircleIndicator(this));
        }
    }

    /**
     * 渲染商品信息
     */
    private void setupGoodInfo(TaoBaoKeGoodDetailInfo data) {
        // The discount tag shows only when the discount is non-empty and compares unequal to "0";
        // the price label changes only when there is also no coupon money.
        if (!TextUtils.isEmpty(data.getDiscount()) && NumericCompare.compare(data.getDiscount(), "0") != 0) {
            mTvDiscount.setVisibility(View.VISIBLE);
            mTvDiscount.setText(String.format("%s折", data.getDiscount()));
            if (NumericCompare.compare(data.getCouponInfoMoney(), "0") == 0) {
                mTvPriceTypeDesc.setText("折后 ¥");
            }
        }
        mTvAmount.setText(AmountFormatter.format(data.getQuanhouJiage()));
        mTvSourceAmount.setText(String.format("¥%s", AmountFormatter.format(data.getSize())));
        // Monthly sales show only for a non-empty value that is not the literal string "0".
        if (!TextUtils.isEmpty(data.getVolume()) && !"0".equals(data.getVolume())) {
            mTvVolume.setVisibility(View.VISIBLE);
            mTvVolume.setText(String.format("月销：%s", data.getVolume()));
        } else {
            mTvVolume.setVisibility(View.GONE);
        }
        // A coupon amount comparing equal to 0 hides the coupon block and its hint image;
        // otherwise the amount and validity range are shown, coloured by hasCoupon.
        if (NumericCompare.compare(data.getCouponInfoMoney(), "0") == 0) {
            mBgCoupon.setVisibility(View.GONE);
            mIvCouponHint.setVisibility(View.GONE);
        } else {
            mTvCoupon.setText(data.getCouponInfoMoney());
            mTvDate.setText(String.format("使用时间：%s - %s", data.getCouponStartTime(), data.getCouponEndTime()));
            changeCouponUI(data.hasCoupon());
            mBgCoupon.setVisibility(View.VISIBLE);
            mIvCouponHint.setVisibility(View.VISIBLE);
        }
        // Two leading spaces: the span below covers the first one and draws the platform badge
        // there, and the second keeps a gap before the title text.
        SpannableString spannableString = new SpannableString("  " + data.getTitle());
        Drawable drawable;
        // Chooses the badge from the detail's userType; any value not listed falls through to the
        // last drawable.
        if (data.getUserType().equals("0")) {
            drawable = ContextCompat.getDrawable(this, R.drawable.taobaobiaoti);
        } else if (data.getUserType().equals("1")) {
            drawable = ContextCompat.getDrawable(this, R.drawable.tianmaobiaoti);
        } else if (data.getUserType().equals("2")) {
            drawable = ContextCompat.getDrawable(this, R.drawable.jingdongbiaoti);
        } else if (data.getUserType().equals("6")) {
            drawable = ContextCompat.getDrawable(this, R.drawable.weipinhuibiaoti);
        } else if (data.getUserType().equals("7")) {
            drawable = ContextCompat.getDrawable(this, R.drawable.douyinbiaoti);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.pinduoduobiaoti);
        }
        // An ImageSpan draws with its drawable's bounds, so they are set to the drawable's minimum
        // size before use.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
        spannableString.setSpan(imageSpan, 0, 1, 1);
        mTvTitle.setText(spannableString);
        if (TextUtils.isEmpty(data.getPcDescContent())) {

        }

        // The shop card is hidden for isJd; otherwise the go-shop button shows only for isTaobao,
        // and the score row only when score1 is non-empty.
        if (AppJumper.isJd(platType)) {
            mClShop.setVisibility(View.GONE);
        } else {
            mClShop.setVisibility(View.VISIBLE);
            if (AppJumper.isTaobao(platType)) {
                mTvGoShop.setVisibility(View.VISIBLE);
            } else {
                mTvGoShop.setVisibility(View.GONE);
            }
            // An empty shop icon URL leaves the view as laid out; otherwise the placeholder shows
            // while the icon loads.
            if (!TextUtils.isEmpty(data.getShopIcon())) {
                ImageLoader.with(this).load(data.getShopIcon()).placeholder(R.drawable.dianpuxiaotubiao).into(mIvShop);
            }
            mTvShop.setText(data.getShopTitle());
            if (TextUtils.isEmpty(data.getScore1())) {
                mFlScore.setVisibility(View.GONE);
            } else {
                mFlScore.setVisibility(View.VISIBLE);
                mTvGoodStar.setText(data.getScore1());
                mTvSalesStar.setText(data.getScore2());
                mTvExpressStar.setText(data.getScore3());
            }
        }
        // Measured after the info block is filled so the first-part height includes the title,
        // coupon and shop rows.
        countHeight();
    }

    /**
     * 渲染底部
     */
    private void setupBottom(TaoBaoKeGoodDetailInfo data) {
        // Share shows the profit; buy shows profit plus the gap between size and quanhouJiage, so
        // profit 2.5, size 30 and quanhouJiage 25 give 2.5 + 5 = 7.5 before NumericCompare formats
        // it.
        mTvShare.setText(String.format("¥%s", data.getProfit()));
        mTvBuy.setText(String.format("¥%s", NumericCompare.add(data.getProfit(), NumericCompare.subtract(data.getSize(), data.getQuanhouJiage()))));
    }

    @Override
    public void onClick(View v) {
        // Both back icons and the bottom back text all close the screen.
        if (v == mIvBack1 || v == mIvBack2 || v == mTvBack) {
            finish();
        } else if (v == mIvTop) {
            // Hides the button right away instead of waiting for the scroll listener.
            mScrollView.scrollTo(0, 0);
            mIvTop.setVisibility(View.GONE);
        } else if (v == mBgCoupon) {
            // Tapping the coupon takes the same path as the buy button.
            click(false);
        } else if (v == mTvGoShop) {
            if (mInfo == null) {
                return;
            }
        } else if (v == mTvCollect) {
            if (isCollect) {
                deleteUserGood();
            } else {
                addCollect();
            }
        } else if (v == mLlShare) {
            click(true);
        } else if (v == mLlBuy) {
            click(false);
        } else if (v == mTvPicture) {
            // Text, arrow and visibility are chosen from the state before the flip: when hidden,
            // the list is shown and the label switches to collapse.
            mTvPicture.setText(isPictureShow ? "展开" : "收起");
            mIvPicture.setImageResource(isPictureShow ? R.drawable.jiantouzhankai : R.drawable.jiantoushouqi);
            mPicture.setVisibility(isPictureShow ? View.GONE : View.VISIBLE);
            isPictureShow = !isPictureShow;
            // The first expand triggers the picture load, which remeasures itself; later toggles
            // only remeasure because the section's height changed.
            if (!isLoadPicture) {
                isLoadPicture = true;
                requestPictureData();
            } else {
                countHeight();
            }
        }
    }

    /**
     * Shows the progress dialog first; every branch and callback below is responsible for hiding
     * it again.
     */
    private void click(boolean isShare) {
        showDialog();
        if (AppJumper.isTaobao(platType)) {
            EasyHttp.post(this).api(new TBKAuthInfoTBApi()).request(new HttpCallback<HttpData<TaoBaoKeAuthUrlInfo>>(this) {
                @Override
                public void onSucceed(HttpData<TaoBaoKeAuthUrlInfo> data) {
                    // An empty relationId means the account lacks the needed authorization, so the
                    // auth page URL is offered instead of fetching a link.
                    if (TextUtils.isEmpty(data.getData().getRelationId())) {
                        hideDialog();
                        showAuthDialog(data.getData().getRelationAuthUrl());
                    } else {
                        getTbClickUrl(data.getData().getRelationId(), isShare);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    hideDialog();
                    super.onFail(e);
                }
            });
        } else if (AppJumper.isPdd(platType)) {
            getPddClickUrl(isShare);
        } else if (AppJumper.isJd(platType)) {
            getJdClickUrl(isShare);
        } else if (AppJumper.isWph(platType)) {
            getWphClickUrl(isShare);
        } else if (AppJumper.isDy(platType)) {
            // isDy needs no request: sharing passes the loaded detail, and buying opens its
            // linkUrl with ACTION_VIEW.
            Intent intent;
            if (isShare) {
                intent = new Intent(this, TaoBaoKeShareActivity.class);
                intent.putExtra("data", mInfo);
                intent.putExtra("platType", mInfo.getUserType());
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mInfo.getLinkUrl()));
            }
            startActivity(intent);
            hideDialog();
        }
    }

    /**
     * Fetches the coupon click URL with the relationId from the auth step; a missing or empty URL
     * hides the dialog and shows a failure toast.
     */
    private void getTbClickUrl(String relationId, boolean isShare) {
        EasyHttp.post(this).api(new TBKPromoteUrlTBApi().setTaoId(mTaoId).setRelationId(relationId)).request(new HttpCallback<HttpData<TaoBaoKeGoodClickUrlInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeGoodClickUrlInfo> data) {
                if (data.getData() != null && !TextUtils.isEmpty(data.getData().getCoupon_click_url())) {
                    // Sharing hands the detail, platType and link to the share screen; buying
                    // opens the link through AppJumper.
                    if (isShare) {
                        Intent intent = new Intent(TaoBaoKeGoodDetailActivity.this, TaoBaoKeShareActivity.class);
                        intent.putExtra("data", mInfo);
                        intent.putExtra("platType", platType);
                        intent.putExtra("url", data.getData().getCoupon_click_url());
                        startActivity(intent);
                    } else {
                        AppJumper.openTaobaoUrl(TaoBaoKeGoodDetailActivity.this, data.getData().getCoupon_click_url());
                    }
                    hideDialog();
                } else {
                    hideDialog();
                    toast("获取商品链接失败, 请联系客服");
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                super.onFail(e);
            }
        });
    }

    private void getPddClickUrl(boolean isShare) {
        // Same shape as getTbClickUrl but needs no relationId, and it checks the url field.
        EasyHttp.post(this).api(new TBKPromoteUrlPDDApi().setTaoId(mTaoId)).request(new HttpCallback<HttpData<TaoBaoKeGoodOtherClickUrlInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeGoodOtherClickUrlInfo> data) {
                if (data.getData() != null && !TextUtils.isEmpty(data.getData().getUrl())) {
                    if (isShare) {
                        Intent intent = new Intent(TaoBaoKeGoodDetailActivity.this, TaoBaoKeShareActivity.class);
                        intent.putExtra("data", mInfo);
                        intent.putExtra("platType", platType);
                        intent.putExtra("url", data.getData().getUrl());
                        startActivity(intent);
                    } else {
                        AppJumper.openPddUrl(TaoBaoKeGoodDetailActivity.this, data.getData().getUrl());
                    }
                    hideDialog();
                } else {
                    hideDialog();
                    toast("获取商品链接失败, 请联系客服");
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // A PddAuthException shows the authorization dialog instead of the default failure
                // handling.
                if (e instanceof PddAuthException) {
                    showPddAuthDialog(isShare);
                } else {
                    super.onFail(e);
                }
            }
        });
    }

    private void getJdClickUrl(boolean isShare) {
        TBKPromoteUrlJDApi api = new TBKPromoteUrlJDApi();
        api.setTaoId(mTaoId);
        // The optional material id and link URL from the detail response are sent only when
        // non-empty.
        if (!TextUtils.isEmpty(mMaterialId)) {
            api.setMaterialId(mMaterialId);
        }
        if (!TextUtils.isEmpty(mLinkUrl)) {
            api.setLinkUrl(mLinkUrl);
        }
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<TaoBaoKeGoodOtherClickUrlInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeGoodOtherClickUrlInfo> data) {
                // Success here requires a non-empty shortURL; the buy path opens that short URL.
                if (data.getData() != null && !TextUtils.isEmpty(data.getData().getShortURL())) {
                    if (isShare) {
                        Intent intent = new Intent(TaoBaoKeGoodDetailActivity.this, TaoBaoKeShareActivity.class);
                        intent.putExtra("data", mInfo);
                        intent.putExtra("platType", platType);
                        intent.putExtra("url", data.getData().getUrl());
                        startActivity(intent);
                    } else {
                        AppJumper.openJdUrl(TaoBaoKeGoodDetailActivity.this, data.getData().getShortURL());
                    }
                    hideDialog();
                } else {
                    hideDialog();
                    toast("获取商品链接失败, 请联系客服");
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                super.onFail(e);
            }
        });
    }

    private void getWphClickUrl(boolean isShare) {
        TBKPromoteUrlWPHApi api = new TBKPromoteUrlWPHApi();
        api.setTaoId(mTaoId);
        if (!TextUtils.isEmpty(mMaterialId)) {
            api.setMaterialId(mMaterialId);
        }
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<TaoBaoKeGoodOtherClickUrlInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeGoodOtherClickUrlInfo> data) {
                // Only a null payload counts as failure here; sharing passes the shortURL to the
                // share screen.
                if (data.getData() != null) {
                    if (isShare) {
                        Intent intent = new Intent(TaoBaoKeGoodDetailActivity.this, TaoBaoKeShareActivity.class);
                        intent.putExtra("data", mInfo);
                        intent.putExtra("platType", platType);
                        intent.putExtra("url", data.getData().getShortURL());
                        startActivity(intent);
                    } else {
                        // When AppUtils.isAppInstalled() holds, the deeplink opens with
                        // ACTION_VIEW; otherwise the short URL opens in BrowserActivity with the
                        // argument 4.
                        if (AppUtils.isAppInstalled()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getData().getDeeplinkUrl()));
                            startActivity(intent);
                        } else {
                            BrowserActivity.start(TaoBaoKeGoodDetailActivity.this, data.getData().getShortURL(), 4);
                        }
                    }
                    hideDialog();
                } else {
                    hideDialog();
                    toast("获取商品链接失败, 请联系客服");
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                super.onFail(e);
            }
        });
    }

    /**
     * Keeps the colour's RGB and scales its alpha by fraction; Color.WHITE at 0.5 gives alpha 127,
     * since 255 × 0.5 = 127.5 is truncated.
     */
    public static int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 根据是否可用修改优惠券UI
     */
    private void changeCouponUI(boolean isUseful) {
        // Usable coupons get the first background and grey 999999 text; others get the second
        // background and lighter CCCCCC text.
        if (isUseful) {
            mBgCoupon.setBackgroundResource(R.drawable.youhuijuanbg1);
            mTvCoupon.setTextColor(getResources().getColor(R.color.color_999999));
            mTvCouponHint.setTextColor(getResources().getColor(R.color.color_999999));
            mTvDate.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            mBgCoupon.setBackgroundResource(R.drawable.youhuijuanbg2);
            mTvCoupon.setTextColor(getResources().getColor(R.color.color_CCCCCC));
            mTvCouponHint.setTextColor(getResources().getColor(R.color.color_CCCCCC));
            mTvDate.setTextColor(getResources().getColor(R.color.color_CCCCCC));
        }
    }

    /**
     * Opens the authorization dialog pointed at the page URL returned by the auth request.
     */
    private void showAuthDialog(String pageUrl) {
        new TbAuthDialog(this).setPageUrl(pageUrl).show();
    }

    /**
     * forJump true shows the plain dialog; false sets mTaoId as the dialog's tip text.
     */
    private void showPddAuthDialog(boolean forJump) {
        if (forJump) {
            new PddAuthDialog(this).show();
        } else {
            new PddAuthDialog(this).setTipText(mTaoId).show();
        }
    }

    /**
     * Splits desc content on a literal "|" (escaped, since split takes a regex), drops empty
     * pieces and any ending in ".gif"; "a.jpg||b.gif|c.png" gives [a.jpg, c.png], and null gives
     * an empty list.
     */
    public ArrayList<String> formatPcDescContentList(String pcDescContent) {
        ArrayList<String> pcDescContentList = new ArrayList<>();
        if (pcDescContent == null) {
            return pcDescContentList;
        }
        String[] pics = pcDescContent.split("\\|");
        List<String> picList = Arrays.asList(pics);
        for (String pic : picList) {
            if (!TextUtils.isEmpty(pic)) {
                pcDescContentList.add(pic);
            }
        }
        // GIFs are collected first and removed afterwards, so the list is not changed while it is
        // being indexed.
        List<String> gifList = new ArrayList<>();
        for (int i = 0; i < pcDescContentList.size(); i++) {
            String pic = pcDescContentList.get(i);
            if (pic.endsWith(".gif")) {
                gifList.add(pic);
            }
        }
        for (int i = 0; i < gifList.size(); i++) {
            // remove(Object) drops one match per call, but a repeated GIF appears in gifList as
            // often as in the list, so every copy goes.
            pcDescContentList.remove(gifList.get(i));
        }
        return pcDescContentList;
    }

    /**
     * Feeds a list of image URLs to ListLinearLayout; each row is the inflated picture layout,
     * which bindItemView treats as an ImageView.
     */
    public class PictureAdapter extends ListLinearLayout.Adapter<String> {

        public PictureAdapter(List<String> data) {
            super(data);
        }

        @Override
        public View createItemView(Context context, ViewGroup parent) {
            return LayoutInflater.from(TaoBaoKeGoodDetailActivity.this).inflate(R.layout.item_taobaoke_good_detail_picturl, parent, false);
        }

        @Override
        public void bindItemView(View view, String data, int position) {
            // An empty URL skips the load, but the row still gets the tap listener below.
            if (!TextUtils.isEmpty(data)) {
                ImageLoader.with(TaoBaoKeGoodDetailActivity.this).load(data.trim().startsWith("http") ? data.trim() : "http:" + data.trim()).into((ImageView) view);
            }
            // A tap opens the pictures full screen at this one.
            view.setOnClickListener(v -> {
                // Rebuilds the full URL list from the adapter on each tap and passes the tapped
                // position as the gallery's starting page.
                ArrayList<String> pictures = new ArrayList<>();
                for (int i = 0; i < getCount(); i++) {
                    pictures.add(getItem(i));
                }
                startActivity(new Intent(TaoBaoKeGoodDetailActivity.this, TaoBaoKePhotoGalleryActivity.class)
                        .putExtra(TaoBaoKePhotoGalleryActivity.PARAM_IMAGE_LIST, pictures)
                        .putExtra(TaoBaoKePhotoGalleryActivity.PARAM_CURRENT_PAGE, position));
            });
        }
    }

    @Override
    public void showLoading() {
        // The PageActions overrides below delegate to the interface defaults; getStatusLayout
        // supplies the view they act on.
        PageActions.super.showLoading();
    }

    @Override
    public void showEmpty(int drawableId, int stringId) {
        PageActions.super.showEmpty(drawableId, stringId);
    }

    @Override
    public void showHint(int stringId) {
        PageActions.super.showHint(stringId);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.StatusLayoutAction action) {
        PageActions.super.showLayout(drawable, hint, action);
    }

    @Override
    public void showLayoutRes(int drawableId, int stringId, StatusLayout.StatusLayoutAction action) {
        PageActions.super.showLayoutRes(drawableId, stringId, action);
    }

    @Override
    public StatusLayout getStatusLayout() {
        // The status layout with id stl is where showEmpty draws the failed-load state.
        return findViewById(R.id.stl);
    }

    @Override
    public void showContent() {
        PageActions.super.showContent();
    }

    @Override
    public void hideLayout() {
        PageActions.super.hideLayout();
    }

    @Override
    public void setRetryListener(StatusLayout.StatusLayoutAction action) {
        PageActions.super.setRetryListener(action);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the detail saved under "tbk_detail_info"; only mInfo is carried over this
            // way, and the key must match onSaveInstanceState.
            mInfo = (TaoBaoKeGoodDetailInfo) savedInstanceState.getSerializable("tbk_detail_info");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when the detail never loaded, so a restore then leaves mInfo null.
        if (mInfo != null) {
            outState.putSerializable("tbk_detail_info", mInfo);
        }
    }
}
