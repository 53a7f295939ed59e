/*
 * Builds the home tab shown inside HomeActivity. It covers the balance header with its
 * unread-message badge, a notice strip, two image banners, two grids of module items, an activity
 * list, an invite summary, and a recommendation area that switches between game sections and app
 * sections fed by the task loaders. initView binds views, adapters and listeners; initData then
 * fires the network requests, whose EasyHttp callbacks refill the shared lists in place and notify
 * the adapters. Resuming reloads the unread count and activity list, and pull-to-refresh reloads a
 * subset through refreshData. The withdraw button goes through requestAdModel, which checks the
 * position with the server before enterSDK opens the screen or SDK for that position string; ad
 * managers are kept in fields so onDestroy can release them.
 */
package com.hjq.demo.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.fendasz.moku.planet.helper.ApiDataHelper;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.aop.CheckNet;
import app.base.core.aop.SingleClick;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.http.api.ActivityListApi;
import com.hjq.demo.http.api.ActivitySubmitApi;
import com.hjq.demo.http.api.AdStrategyApi;
import com.hjq.demo.http.api.BalanceApi;
import com.hjq.demo.http.api.H5DataApi;
import com.hjq.demo.http.api.MessageUnReadCountApi;
import com.hjq.demo.http.api.ModelConfigApi;
import com.hjq.demo.http.api.NoticeApi;
import com.hjq.demo.http.api.TaskLimitApi;
import com.hjq.demo.http.api.TaskRecommendApi;
import com.hjq.demo.http.api.TeamSummaryApi;
import i.p.c.e.c.ImageLoader;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.http.model.UrlManager;
import app.adlaunch.AdLauncher;
import app.adlaunch.AppSession;
import app.common.base.task.channel.ChannelInfo;
import app.adlaunch.tag.GameTag;
import com.hjq.demo.manager.type.RecommendType;
import com.hjq.demo.other.GridSpaceDecoration;
import com.hjq.demo.ui.activity.BrowserActivity;
import com.hjq.demo.ui.activity.HomeActivity;
import com.hjq.demo.ui.activity.IncomeDetailActivity;
import com.hjq.demo.ui.activity.InviteActivity;
import com.hjq.demo.ui.activity.MainTaskListActivity;
import com.hjq.demo.ui.activity.MessageCenterActivity;
import com.hjq.demo.ui.activity.WithdrawActivity;
import com.hjq.demo.ui.adapter.ActivityItemAdapter;
import com.hjq.demo.ui.adapter.MainBannerAdapter;
import com.hjq.demo.ui.adapter.ModeConfigAdapter;
import app.ui.dialog.GmFeedDialogs;
import app.ui.dialog.GmBannerDialogs;
import app.ui.dialog.TaskRecommendDialogs;
import ui.fragment.aspect.thirdtask.ThirdTaskRecommendSection;
import com.hjq.demo.util.AmountFormatter;
import app.task.DeviceIdUtil;
import app.share.poster.GMBannerAdManager;
import app.share.poster.GMFeedAdManager;
import app.share.poster.GMFullVideoAdManager;
import app.share.poster.GMInterstitialAdManager;
import app.share.poster.GMRewardAdManager;
import app.share.poster.StatReporter;
import app.task.offer.DuoyouTaskLoader;
import app.task.offer.MokuTaskLoader;
import app.task.offer.SdkTaskLoader;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.SettingBar;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yj.zbsdk.SDKManager;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 *    desc   : 首页界面
 */
public final class MainFragment extends TitleBarFragment<HomeActivity> {

    /**
     * Obtained in initView and passed to MokuTaskLoader by showAppRecommend, so initView must run
     * before that tab is shown; onDestroy calls closeDisposable on it.
     */
    public ApiDataHelper mApiDataHelper;
    private ImageView mIvKeFu;
    private ImageView mIvMessage;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView mTvBalance;
    private TextView mTvIncomeToday;
    private TextView mTvIncomeTotal;
    private TextView mTvWithdrawDetail;
    private TextView mTvWithdraw;
    ShapeLinearLayout mLlNotice;
    TextView mTvNotice;
    private LinearLayout mLlTopTitle;
    private LinearLayout mLlTaskTopTitle;
    private RecyclerView mRv;
    private RecyclerView mTaskRv;
    private TextView mTvRechargeMore;
    private TextView mTvTaskMore;
    private TextView mTvActivityMore;
    private LinearLayout mLlActivity;
    private RecyclerView mRvActivity;
    private Banner mBannerH5;
    private LinearLayout mLlBannerTask;
    private Banner mBannerTask;
    private RectangleIndicator mIndicator;
    private ShapeLinearLayout mLlGuanZhuZhuan;
    private ShapeLinearLayout mLlYueDuZhuan;
    private ShapeLinearLayout mLlLingHongBao;
    private ShapeLinearLayout mLlFenXiangZhuan;
    private TextView mTvInviteCount;
    private TextView mTvRewardAmount;
    private ShapeTextView mTvInvite;
    private SettingBar barThirdTaskCzMore;
    private SettingBar barThirdTaskNewMore;
    private SettingBar barThirdTaskFishMore;
    private SettingBar barThirdAppTaskDownloadMore;
    private SettingBar barThirdAppTaskDownloadMgMore;
    private ShapeTextView tvApp;
    private ShapeTextView tvGame;
    private ShapeTextView tvXs;
    private ThirdTaskRecommendSection thirdAppTaskDownloadFragment;
    private ThirdTaskRecommendSection thirdAppTaskDownloadMgFragment;
    private ThirdTaskRecommendSection thirdCzTaskFragment;
    private ThirdTaskRecommendSection thirdNewTaskFragment;
    private ThirdTaskRecommendSection thirdFishTaskFragment;
    private LinearLayout mLlAppTaskDownload;
    private LinearLayout mLlAppTaskDownloadMg;
    private LinearLayout mLlGameTaskNew;
    private LinearLayout mLlGameTaskCz;
    private LinearLayout mLlGameTaskFish;

    /**
     * Created once in initView and bound to the message icon, so later unread-count updates work
     * on this same badge instead of stacking new ones.
     */
    Badge mMessageBadge;
    /**
     * Backing list given to ActivityItemAdapter in initView. requestActivityList clears and
     * refills this same instance and then calls notifyDataSetChanged, so it is kept rather than
     * reassigned.
     */
    ArrayList<ActivityListApi.Bean.ActivityItemListBean> mActivityDataList = new ArrayList<>();
    private ActivityItemAdapter mActivityAdapter;
    /**
     * Holds only the H5 entries whose type is 1; requestH5Data clears and refills it before
     * building the banner adapter from it.
     */
    private ArrayList<H5DataApi.Bean> mH5BannerDataList = new ArrayList<>();
    private ModeConfigAdapter mAdapter;
    private ModeConfigAdapter mTaskAdapter;
    /**
     * Module items whose appType equals 1, shown in the first two-column grid (rv);
     * requestModelConfig fills it.
     */
    ArrayList<ModelConfigApi.Bean.ModelsBean.ModelTaskBean> mModelDataList = new ArrayList<>();
    /**
     * Every other module item from the same model, shown in the task grid (rv_task); when it is
     * non-empty, requestModelConfig reveals the task title row.
     */
    ArrayList<ModelConfigApi.Bean.ModelsBean.ModelTaskBean> mModelTaskDataList = new ArrayList<>();
    /**
     * The three tab views in the order game, app, xs; setRecommendCss walks this list to reset
     * every tab except the selected one.
     */
    private List<ShapeTextView> recommendList = new ArrayList<>();
    /**
     * Starts at the game code, matching the tab that initData shows, and refreshData reads it to
     * decide which recommendation sections to reload.
     */
    private String recommendType = RecommendType.GAME.getCode();
    /**
     * Each GM manager field is replaced on every load of its kind and is released in onDestroy
     * when it is non-null.
     */
    GMRewardAdManager mGMAdRewardManager;
    GMInterstitialAdManager mGMAdInterstitialManager;
    private GMBannerAdManager mGMAdBannerManager;
    /**
     * First native ad from the latest feed load, kept so onDestroy can destroy it separately from
     * its manager.
     */
    private GMNativeAd mGMFeedAd;
    private GMFeedAdManager mGMAdFeedManager;
    /**
     * Set by requestInterstitialAd to the first interstitial ad in the load result before that ad
     * is shown.
     */
    private KsInterstitialAd mKsInterstitialAd;
    GMFullVideoAdManager mGMAdFullVideoManager;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void initView() {
        // Views are looked up once here, and the other methods use these fields without null
        // checks, so initView has to complete before initData or any click handler runs.
        mIvKeFu = (ImageView) findViewById(R.id.iv_kefu);
        mIvMessage = (ImageView) findViewById(R.id.iv_message);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mTvIncomeToday = (TextView) findViewById(R.id.tv_income_today);
        mTvIncomeTotal = (TextView) findViewById(R.id.tv_income_total);
        mTvWithdrawDetail = (TextView) findViewById(R.id.tv_withdraw_detail);
        mTvWithdraw = (TextView) findViewById(R.id.tv_withdraw);
        //页面通知
        mLlNotice = (ShapeLinearLayout) findViewById(R.id.ll_notice);
        mTvNotice = (TextView) findViewById(R.id.tv_notice);
        mLlTopTitle = (LinearLayout) findViewById(R.id.ll_top_title);
        mLlTaskTopTitle = (LinearLayout) findViewById(R.id.ll_task_top_title);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mTaskRv = (RecyclerView) findViewById(R.id.rv_task);
        mTvRechargeMore = (TextView) findViewById(R.id.tv_czgf_more);
        mTvTaskMore = (TextView) findViewById(R.id.tv_task_more);
        mTvActivityMore = (TextView) findViewById(R.id.tv_activity_more);
        mLlActivity = (LinearLayout) findViewById(R.id.ll_activity);
        mRvActivity = (RecyclerView) findViewById(R.id.rv_activity);
        // The activity list gets its layout manager, adapter and child-click listener before any
        // data arrives; requestActivityList only swaps list contents later.
        mRvActivity.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mActivityAdapter = new ActivityItemAdapter(mActivityDataList, getAttachActivity());
        mRvActivity.setAdapter(mActivityAdapter);
        mActivityAdapter.setOnItemChildClickListener(new ActivityItemClickListener(this));
        mBannerH5 = (Banner) findViewById(R.id.banner_main_h5);
        mLlBannerTask = (LinearLayout) findViewById(R.id.ll_main_task);
        mBannerTask = (Banner) findViewById(R.id.banner_main_task);
        mIndicator = (RectangleIndicator) findViewById(R.id.banner_indicator);
        mLlGuanZhuZhuan = (ShapeLinearLayout) findViewById(R.id.ll_guanzhuzhuan);
        mLlYueDuZhuan = (ShapeLinearLayout) findViewById(R.id.ll_yueduzhuan);
        mLlLingHongBao = (ShapeLinearLayout) findViewById(R.id.ll_linghongbao);
        mLlFenXiangZhuan = (ShapeLinearLayout) findViewById(R.id.ll_fenxiangzhuan);
        mTvInviteCount = (TextView) findViewById(R.id.tv_invite_count);
        mTvRewardAmount = (TextView) findViewById(R.id.tv_reward_amount);
        mTvInvite = (ShapeTextView) findViewById(R.id.tv_invite);
        // 初始化功能列表
        mRv.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        mRv.addItemDecoration(new GridSpaceDecoration((int) getResources().getDimension(R.dimen.dp_6)));
        mAdapter = new ModeConfigAdapter(mModelDataList);
        mRv.setAdapter(mAdapter);
        // The two grids share ModeConfigAdapter but take different listeners,
        // ModeConfigItemClickListener here and ModelTaskClickListener for the task grid, so taps
        // on the two grids are handled separately.
        mAdapter.setOnItemClickListener(new ModeConfigItemClickListener(this));

        mTaskRv.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        mTaskRv.addItemDecoration(new GridSpaceDecoration((int) getResources().getDimension(R.dimen.dp_6)));
        mTaskAdapter = new ModeConfigAdapter(mModelTaskDataList);
        mTaskRv.setAdapter(mTaskAdapter);
        mTaskAdapter.setOnItemClickListener(new ModelTaskClickListener(this));
        // 初始化推荐列表
        tvGame = (ShapeTextView) findViewById(R.id.tv_game);
        tvApp = (ShapeTextView) findViewById(R.id.tv_app);
        tvXs = (ShapeTextView) findViewById(R.id.tv_xs);
        // Order here matches the tab row; setRecommendCss compares against every entry, so adding
        // a fourth tab only needs another add.
        recommendList.add(tvGame);
        recommendList.add(tvApp);
        recommendList.add(tvXs);

        // 初始化游戏投放推荐列表 duoyou
        barThirdTaskCzMore = (SettingBar) findViewById(R.id.bar_game_task_cz);
        RecyclerView czRecyclerView = (RecyclerView) findViewById(R.id.rv_game_task_cz);
        // Each ThirdTaskRecommendSection wraps a RecyclerView with its "more" bar; the getTaskList
        // and getAdapter results passed to the click setter are the same ones the loaders fill
        // later.
        thirdCzTaskFragment = new ThirdTaskRecommendSection(czRecyclerView, barThirdTaskCzMore, getAttachActivity());
        thirdCzTaskFragment.getRecyclerView().addItemDecoration(new GridSpaceDecoration((int) getResources().getDimension(R.dimen.dp_6)));
        // The three game sections use setAdClickListener, while the two app sections below use
        // setDetailClickListener and setMokuClickListener respectively.
        thirdCzTaskFragment.setAdClickListener(thirdCzTaskFragment.getAdapter(),
                getAttachActivity(), thirdCzTaskFragment.getTaskList());

        barThirdTaskNewMore = (SettingBar) findViewById(R.id.bar_game_task_new);
        RecyclerView newRecyclerView = (RecyclerView) findViewById(R.id.rv_game_task_new);
        thirdNewTaskFragment = new ThirdTaskRecommendSection(newRecyclerView, barThirdTaskNewMore, getAttachActivity());
        thirdNewTaskFragment.getRecyclerView().addItemDecoration(new GridSpaceDecoration((int) getResources().getDimension(R.dimen.dp_6)));
        thirdNewTaskFragment.setAdClickListener(thirdNewTaskFragment.getAdapter(),
                getAttachActivity(), thirdNewTaskFragment.getTaskList());

        barThirdTaskFishMore = (SettingBar) findViewById(R.id.bar_game_task_fish);
        RecyclerView fishRecyclerView = (RecyclerView) findViewById(R.id.rv_game_task_fish);
        thirdFishTaskFragment = new ThirdTaskRecommendSection(fishRecyclerView, barThirdTaskFishMore, getAttachActivity());
        thirdFishTaskFragment.getRecyclerView().addItemDecoration(new GridSpaceDecoration((int) getResources().getDimension(R.dimen.dp_6)));
        thirdFishTaskFragment.setAdClickListener(thirdFishTaskFragment.getAdapter(),
                getAttachActivity(), thirdFishTaskFragment.getTaskList());

        // These outer containers are what showGameRecommend and showAppRecommend toggle, together
        // with the inner RecyclerViews.
        mLlAppTaskDownload = (LinearLayout) findViewById(R.id.ll_app_task_download);
        mLlAppTaskDownloadMg = (LinearLayout) findViewById(R.id.ll_app_task_download_mg);
        mLlGameTaskCz = (LinearLayout) findViewById(R.id.ll_game_task_cz);
        mLlGameTaskFish = (LinearLayout) findViewById(R.id.ll_game_task_fish);
        mLlGameTaskNew = (LinearLayout) findViewById(R.id.ll_game_task_new);

        // 初始化app投放推荐列表 bangbang
        barThirdAppTaskDownloadMore = (SettingBar) findViewById(R.id.bar_app_task_download);
        RecyclerView downloadRecyclerView = (RecyclerView) findViewById(R.id.rv_app_task_download);
        thirdAppTaskDownloadFragment = new ThirdTaskRecommendSection(downloadRecyclerView, barThirdAppTaskDownloadMore, getAttachActivity());
        thirdAppTaskDownloadFragment.getRecyclerView().addItemDecoration(new GridSpaceDecoration((int) getResources().getDimension(R.dimen.dp_6)));
        thirdAppTaskDownloadFragment.setDetailClickListener(thirdAppTaskDownloadFragment.getAdapter(),
                getAttachActivity(), thirdAppTaskDownloadFragment.getTaskList());

        barThirdAppTaskDownloadMgMore = (SettingBar) findViewById(R.id.bar_app_task_download_mg);
        RecyclerView downloadRecyclerViewMg = (RecyclerView) findViewById(R.id.rv_app_task_download_mg);
        thirdAppTaskDownloadMgFragment = new ThirdTaskRecommendSection(downloadRecyclerViewMg, barThirdAppTaskDownloadMgMore, getAttachActivity());
        // Fetched through getInstance with the host activity; it is needed before showAppRecommend
        // runs, because that method hands it to MokuTaskLoader.
        mApiDataHelper = ApiDataHelper.getInstance(getAttachActivity());
        thirdAppTaskDownloadMgFragment.getRecyclerView().addItemDecoration(new GridSpaceDecoration((int) getResources().getDimension(R.dimen.dp_6)));
        thirdAppTaskDownloadMgFragment.setMokuClickListener(thirdAppTaskDownloadMgFragment.getAdapter(),
                getAttachActivity(), thirdAppTaskDownloadMgFragment.getTaskList());

        // Registers this fragment as the click handler, so each view listed here is dispatched by
        // identity in onClick.
        setOnClickListeners(mIvKeFu, mIvMessage, mTvWithdrawDetail, mTvWithdraw, mTvTaskMore,
                mTvRechargeMore, mTvActivityMore, mLlGuanZhuZhuan, mLlYueDuZhuan, mLlLingHongBao,
                mLlFenXiangZhuan, mTvInvite, barThirdTaskCzMore, barThirdTaskNewMore,
                barThirdTaskFishMore, barThirdAppTaskDownloadMore, barThirdAppTaskDownloadMgMore,
                tvApp, tvGame, tvXs);

        // Places the badge at the top end of the message icon, with 8 as the text size and white
        // text.
        mMessageBadge = new QBadgeView(getAttachActivity())
                .bindTarget(mIvMessage)
                .setBadgeGravity(Gravity.TOP | Gravity.END)
                .setBadgeTextSize(8f, true)
                .setBadgeTextColor(Color.WHITE)
                .setBadgeBackgroundColor(0xFFFE9454);
        // The refresh header does not move the content, and load-more is turned off, so
        // refreshData is the only gesture callback.
        mSmartRefreshLayout.setEnableHeaderTranslationContent(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        // The indicator closes through finishRefresh in the success callbacks of
        // requestModelConfig and requestInviteSummary, not through the refreshLayout passed in
        // here.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> refreshData(refreshLayout));
    }

    @Override
    public void initData() {
        // Turns off the loading indicator before the batch of requests. Each request is
        // asynchronous, so their callbacks can complete in any order.
        setShowLoading(false);
        requestNotice();
        requestH5Data();
        requestTaskRecommendData();
        requestModelConfig();
        requestBalance();
        requestInviteSummary();
        // Makes the game tab the initial selection, matching the default value of recommendType,
        // and starts the three game section loads.
        showGameRecommend();
        // Passes the current user's id and the device id to SDKManager, so a user must already be
        // set on AppSession when this tab loads.
        SDKManager.get().apiInit(AppSession.getInstance().getUser().getUserId(), DeviceIdUtil.getDeviceId(getApplication()));
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the parent's choice, so this tab reverses whatever status-bar
        // handling TitleBarFragment enables.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onActivityResume() {
        // Both resume hooks reload the unread count and the activity list, so counts and task
        // states changed on other screens show up on return.
        requestMessageUnRead();
        requestActivityList();
    }

    @Override
    public void onFragmentResume(boolean first) {
        requestMessageUnRead();
        requestActivityList();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view with the stored fields; a view registered above
        // that matches no branch does nothing.
        if (v == mIvKeFu) {
            BrowserActivity.start(getAttachActivity(), UrlManager.URL.URL_HELP, 1);
        } else if (v == mIvMessage) {
            // The callback passed to the message centre re-requests the unread count, so the badge
            // updates when it reports back.
            MessageCenterActivity.start(getAttachActivity(), () -> requestMessageUnRead());
            // 提现记录
        } else if (v == mTvWithdrawDetail) {
            IncomeDetailActivity.start(getAttachActivity());
        } else if (v == mLlGuanZhuZhuan) {
            AdLauncher.showDouYinFocusTask(getAttachActivity());
        } else if (v == mLlYueDuZhuan) {
            AdLauncher.openWeChatMiniProgram(getAttachActivity());
        } else if (v == mLlLingHongBao) {
            // 领红包: the red-packet voice ad, as on the task centre's tile
            AdLauncher.showVoiceAd2(getAttachActivity());
        } else if (v == mLlFenXiangZhuan) {
            // 广告sdk-分享赚
            AdLauncher.showShareRewardTask(getAttachActivity());
        } else if (v == mTvInvite) {
            InviteActivity.start(getAttachActivity());
        } else if (v == mTvTaskMore) {
            startActivity(MainTaskListActivity.class);
        } else if (v == mTvWithdraw) {
            // Withdraw does not open directly; requestAdModel first checks the position with the
            // server and opens WithdrawActivity through enterSDK only when the response code is 0.
            requestAdModel(WITHDRAW_ENTRANCE);
        } else if (v == mLlActivity) {
            // Index 2 is the host activity's activities tab, the same target as the activity
            // "more" link.
            getAttachActivity().switchFragment(2);
        } else if (v == barThirdTaskCzMore) {
            //充值改分
            com.hjq.demo.ui.activity.third.ThirdTaskListActivity.start(getAttachActivity(), GameTag.CZ, ChannelInfo.DUOYOU);
        } else if (v == mTvRechargeMore) {
            //充值改分
            com.hjq.demo.ui.activity.third.ThirdTaskListActivity.start(getAttachActivity(), GameTag.CZ, ChannelInfo.DUOYOU);
        } else if (v == mTvActivityMore) {
            // the activity block's 更多: the activities tab (nav position 2)
            getAttachActivity().switchFragment(2);
        } else if (v == barThirdTaskNewMore) {
            //新游广告
            com.hjq.demo.ui.activity.third.ThirdTaskListActivity.start(getAttachActivity(), GameTag.NEW, ChannelInfo.DUOYOU);
        } else if (v == barThirdTaskFishMore) {
            //捕鱼任务
            com.hjq.demo.ui.activity.third.ThirdTaskListActivity.start(getAttachActivity(), GameTag.FISH, ChannelInfo.DUOYOU);
        } else if (v == barThirdAppTaskDownloadMore) {
            // Both app "more" bars open the same list screen with the DW tag and differ only in
            // channel, one passing BANGBANGTUAN and the other MOGU.
            com.hjq.demo.ui.activity.third.ThirdTaskAppListActivity.start(getAttachActivity(), GameTag.DW, ChannelInfo.BANGBANGTUAN);
        } else if (v == barThirdAppTaskDownloadMgMore) {
            com.hjq.demo.ui.activity.third.ThirdTaskAppListActivity.start(getAttachActivity(), GameTag.DW, ChannelInfo.MOGU);
        } else if (v == tvApp) {
            // Switching tabs reruns the full show method, so each tap reloads that tab's sections
            // as well as restyling it.
            showAppRecommend();
        } else if (v == tvGame) {
            showGameRecommend();
        }
    }

    // 根据没有点击的具有推荐样式view，修改样式
    private void setRecommendCss(ShapeTextView view) {
        // The selected tab gets white text on a color_5495FF fill. Every other tab in
        // recommendList gets color_333333 text on color_F8F8F8. The check uses equals, which for
        // views compares identity.
        view.getTextColorBuilder()
                .setTextColor(getResources().getColor(R.color.white))
                .intoTextColor();
        view.getShapeDrawableBuilder()
                .setSolidColor(getResources().getColor(R.color.color_5495FF))
                .intoBackground();
        for (int i = 0; i < recommendList.size(); i++) {
            if (!recommendList.get(i).equals(view)) {
                recommendList.get(i).getTextColorBuilder()
                        .setTextColor(getResources().getColor(R.color.color_333333))
                        .intoTextColor();
                recommendList.get(i).getShapeDrawableBuilder()
                        .setSolidColor(getResources().getColor(R.color.color_F8F8F8))
                        .intoBackground();
            }
        }
    }

    private void setRecommendCss() {
    }

    // 展示APP推荐
    private void showAppRecommend() {
        // Records the app type first, so a later pull-to-refresh reloads this tab and not the game
        // one.
        recommendType = RecommendType.APP.getCode();
        setRecommendCss(tvApp);
        mLlGameTaskCz.setVisibility(View.GONE);
        thirdCzTaskFragment.getRecyclerView().setVisibility(View.GONE);
        mLlGameTaskNew.setVisibility(View.GONE);
        thirdNewTaskFragment.getRecyclerView().setVisibility(View.GONE);
        mLlGameTaskFish.setVisibility(View.GONE);
        // Looks the fish RecyclerView up again by id; it is the same view wrapped by
        // thirdFishTaskFragment in initView.
        findViewById(R.id.rv_game_task_fish).setVisibility(View.GONE);

        mLlAppTaskDownload.setVisibility(View.VISIBLE);
        thirdAppTaskDownloadMgFragment.getRecyclerView().setVisibility(View.VISIBLE);
        mLlAppTaskDownloadMg.setVisibility(View.VISIBLE);
        thirdAppTaskDownloadFragment.getRecyclerView().setVisibility(View.VISIBLE);
        // 获取任务
        MokuTaskLoader.loadKeywordTasks(mApiDataHelper, getActivity(), thirdAppTaskDownloadMgFragment.getTaskList(),
                thirdAppTaskDownloadMgFragment.getAdapter(), thirdAppTaskDownloadMgFragment.getSettingBar(),
                "", 4, 1, true);
        SdkTaskLoader.loadTasks(thirdAppTaskDownloadFragment.getTaskList(), thirdAppTaskDownloadFragment.getAdapter(),
                thirdAppTaskDownloadFragment.getSettingBar(), "", 4, 1, true);
    }

    // 展示游戏推荐
    private void showGameRecommend() {
        // Mirror of showAppRecommend: hides both app sections, shows all three game sections, then
        // loads their offers.
        recommendType = RecommendType.GAME.getCode();
        setRecommendCss(tvGame);
        mLlAppTaskDownload.setVisibility(View.GONE);
        thirdAppTaskDownloadFragment.getRecyclerView().setVisibility(View.GONE);
        mLlAppTaskDownloadMg.setVisibility(View.GONE);
        thirdAppTaskDownloadMgFragment.getRecyclerView().setVisibility(View.GONE);

        mLlGameTaskCz.setVisibility(View.VISIBLE);
        thirdCzTaskFragment.getRecyclerView().setVisibility(View.VISIBLE);
        mLlGameTaskNew.setVisibility(View.VISIBLE);
        thirdNewTaskFragment.getRecyclerView().setVisibility(View.VISIBLE);
        mLlGameTaskFish.setVisibility(View.VISIBLE);
        thirdFishTaskFragment.getRecyclerView().setVisibility(View.VISIBLE);
        // Each DuoyouTaskLoader call gets the section's outer layout as well as its list and
        // adapter. The new section passes its tag as the third argument, while cz and fish pass
        // theirs as the fourth. Only fish passes 50 as the last argument; the others pass null.
        DuoyouTaskLoader.loadOffers(thirdCzTaskFragment.getTaskList(), thirdCzTaskFragment.getAdapter(),
                "", "cz", mLlGameTaskCz, null);
        DuoyouTaskLoader.loadOffers(thirdNewTaskFragment.getTaskList(), thirdNewTaskFragment.getAdapter(),
                 "new", "", mLlGameTaskNew, null);
        DuoyouTaskLoader.loadOffers(thirdFishTaskFragment.getTaskList(), thirdFishTaskFragment.getAdapter(),
                "", "fish", mLlGameTaskFish, 50);
    }

    // 展示小说推荐
    private void showXsRecommend() {

    }

    private void showTaskRecommendDialog(TaskRecommendApi.Bean bean) {
        // Shown from requestTaskRecommendData when the first recommendation's referralsType is 2;
        // the dialog is built from that one bean.
        new TaskRecommendDialogs.TaskRecommendDialog(getAttachActivity())
                .bindTask(bean)
                .show();
    }

    /**
     * 请求通知
     */
    @CheckNet
    private void requestNotice() {
        // Asks for notices with position code "index"; NoticeRequestCallback receives this
        // fragment in both constructor arguments.
        PostRequest postRequest = EasyHttp.post(this);
        postRequest.api(new NoticeApi()
                .setPositionCode("index"))
                .request(new NoticeRequestCallback(this, this));
    }

    @CheckNet
    private void requestMessageUnRead() {
        // 未读信息数量
        EasyHttp.get(this).api(new MessageUnReadCountApi())
                .request(new MessageUnReadCallback(this, this));
    }

    /**
     * Pull-to-refresh handler. It reloads the unread count, the current recommendation tab, the
     * activity list, the model config, the balance and the invite summary. Notices, H5 banners and
     * the task banner are not reloaded here.
     */
    private void refreshData(RefreshLayout refreshLayout) {
        // The type is reassigned to the code it already matched before reloading; a value that is
        // neither game nor app reloads no recommendation section at all.
        requestMessageUnRead();
        // 按当前推荐类型刷新推荐列表
        if (RecommendType.isGame(recommendType)) {
            recommendType = RecommendType.GAME.getCode();
            showGameRecommend();
        } else if (RecommendType.isApp(recommendType)) {
            recommendType = RecommendType.APP.getCode();
            showAppRecommend();
        }
        // Task banner, H5 banner and notice are left as they were; requestModelConfig and
        // requestInviteSummary are the two calls whose success closes the refresh indicator.
        requestActivityList();
        //请求首页模块列表
        requestModelConfig();
        requestBalance();
        requestInviteSummary();
    }

    /**
     * 请求活动列表
     */
    private void requestActivityList() {
        // Asks for type 1 activities. Only the first returned bean's item list is used.
        EasyHttp.get(this).api(new ActivityListApi().setType(1))
                .request(new HttpCallback<HttpData<ArrayList<ActivityListApi.Bean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArrayList<ActivityListApi.Bean>> data) {
                        // If the data is null or empty, or the first bean has no item list, the
                        // whole block is hidden.
                        if (data.getData() != null && !data.getData().isEmpty() && data.getData().get(0).getActivityItemList() != null) {
                            List<ActivityListApi.Bean.ActivityItemListBean> activityItemList = data.getData().get(0).getActivityItemList();
                            // A present but empty item list clears the rows without hiding the
                            // block, so it keeps whatever visibility it had. For example, a first
                            // load with two items shows the block, and a later empty reply leaves
                            // it visible with no rows.
                            if (Objects.nonNull(activityItemList) && activityItemList.size() > 0) {
                                mLlActivity.setVisibility(View.VISIBLE);
                            }
                            mActivityDataList.clear();
                            mActivityDataList.addAll(activityItemList);
                            mActivityAdapter.notifyDataSetChanged();
                        } else {
                            mLlActivity.setVisibility(View.GONE);
                        }
                    }

                });
    }

    /**
     * 请求首页模块配置
     */
    private void requestModelConfig() {
        // Sorts the module items of position 1, model id 1, into the two grids.
        PostRequest postRequest = EasyHttp.post(this);
        postRequest.api(new ModelConfigApi())
                .request(new HttpCallback<HttpData<ArrayList<ModelConfigApi.Bean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArrayList<ModelConfigApi.Bean>> data) {
                        // A null response counts as no positions. Only position 1 and, inside
                        // it, model id 1 are used; every other position and model is skipped.
                        ArrayList<ModelConfigApi.Bean> positions = data.getData() != null ? data.getData() : new ArrayList<>();
                        for (ModelConfigApi.Bean position : positions) {
                            switch (position.getPosition()) {
                                case 1:
                                    for (ModelConfigApi.Bean.ModelsBean model : position.getModels()) {
                                        switch (model.getId()) {
                                            case 1:
                                                // Both lists are cleared only when model id 1 is
                                                // found; if a reply lacks it, the grids keep their
                                                // previous items.
                                                mModelDataList.clear();
                                                mModelTaskDataList.clear();
                                                for (int i = 0; i < model.getModelTask().size(); i++) {
                                                    // Compares with equals on the boxed value, so an
                                                    // appType other than exactly 1 goes to the task
                                                    // grid.
                                                    if (model.getModelTask().get(i).getAppType().equals(1)) {
                                                        mModelDataList.add(model.getModelTask().get(i));
                                                    } else {
                                                        //首页任务系列
                                                        mModelTaskDataList.add(model.getModelTask().get(i));
                                                    }
                                                }
                                                // The task title row is only ever made visible here,
                                                // never hidden, even when a later reply has no task
                                                // items.
                                                if (mModelTaskDataList.size() > 0) {
                                                    mLlTaskTopTitle.setVisibility(View.VISIBLE);
                                                }
                                                mAdapter.notifyDataSetChanged();
                                                mTaskAdapter.notifyDataSetChanged();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Runs whether or not position 1 was present, so a refresh ends once this
                        // reply succeeds.
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                        }
                    }

                });
    }

    /**
     * 请求高额H5列表
     */
    private void requestH5Data() {
        // Requests the H5 entries for position "index" and builds the top banner from those whose
        // type is 1.
        EasyHttp.get(this).api(new H5DataApi().setPosition("index"))
                .request(new HttpCallback<HttpData<ArrayList<H5DataApi.Bean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArrayList<H5DataApi.Bean>> data) {
                        // Cleared before filtering, so a reply with null data leaves the list
                        // empty and the banner hidden.
                        mH5BannerDataList.clear();
                        if (data.getData() != null) {
                            for (H5DataApi.Bean bean : data.getData()) {
                                if (bean.getType() == 1) {
                                    mH5BannerDataList.add(bean);
                                }
                            }
                        }
                        // The list is filled before this guard, so a null banner still leaves the
                        // data current.
                        if (mBannerH5 == null) {
                            return;
                        }
                        if (mH5BannerDataList.isEmpty()) {
                            mBannerH5.setVisibility(View.GONE);
                        } else {
                            mBannerH5.setVisibility(View.VISIBLE);
                            // Each successful reply sets a fresh adapter and a new
                            // RectangleIndicator and adds the lifecycle observer again.
                            mBannerH5.addBannerLifecycleObserver(getAttachActivity())
                                    .setAdapter(new BannerImageAdapter<H5DataApi.Bean>(mH5BannerDataList) {

                                        @Override
                                        public void onBindView(BannerImageHolder holder, H5DataApi.Bean data, int position, int size) {
                                            // Skips binding when the activity is gone, so no image
                                            // load or click listener is set up for a dead
                                            // activity.
                                            if (ActivityUtils.isActivityAlive(getActivity())) {
                                                ImageLoader.with(getActivity())
                                                        .load(data.getIconUrl())
                                                        .into(holder.imageView);

                                                // The click opens the bound bean's URL in
                                                // BrowserActivity.
                                                holder.imageView.setOnClickListener(v -> openPage(data, v));
                                            }
                                        }

                                        private void openPage(H5DataApi.Bean data, View v) {
                                            // 跳转h5页面
                                            BrowserActivity.start(getActivity(), data.getUrl());
                                        }


                                    });
                            mBannerH5.setIndicator(new RectangleIndicator(getAttachActivity()));
                            mBannerH5.setIndicatorSpace(BannerUtils.dp2px(2));
                            mBannerH5.setIndicatorRadius(BannerUtils.dp2px(10));
                            mBannerH5.setIndicatorWidth(BannerUtils.dp2px(6), BannerUtils.dp2px(6));
                            mBannerH5.setIndicatorNormalColor(getResources().getColor(R.color.white50));
                            mBannerH5.setIndicatorSelectedColor(getResources().getColor(R.color.white));
                        }
                    }

                });
    }

    /**
     * 请求任务推荐列表
     */
    private void requestTaskRecommendData() {
        // One reply feeds both the task banner and the recommendation dialog.
        EasyHttp.post(this).api(new TaskRecommendApi())
                .request(new HttpCallback<HttpData<ArrayList<TaskRecommendApi.Bean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArrayList<TaskRecommendApi.Bean>> data) {
                        if (data.getData() != null) {
                            ArrayList<TaskRecommendApi.Bean> bannerDatas = new ArrayList<>();
                            for (TaskRecommendApi.Bean bean : data.getData()) {
                                // Example: referralsType values [2, 1, 1] give a banner of two
                                // items and a dialog for the first item; [1, 2] give a one-item
                                // banner and no dialog, because only the first item is checked.
                                if (bean.getReferralsType() == 1) {
                                    bannerDatas.add(bean);
                                }
                            }

                            if (!bannerDatas.isEmpty()) {
                                mLlBannerTask.setVisibility(View.VISIBLE);
                                // 创建任务banner
                                mBannerTask.addBannerLifecycleObserver(MainFragment.this)
                                        .setAdapter(new MainBannerAdapter(getAttachActivity(), bannerDatas));
                                // Uses the RectangleIndicator from the layout; passing false keeps
                                // it where the layout puts it instead of adding it inside the
                                // banner.
                                mBannerTask.setIndicator(mIndicator, false);
                                mBannerTask.setIndicatorSpace(BannerUtils.dp2px(2));
                                mBannerTask.setIndicatorRadius(BannerUtils.dp2px(10));
                                mBannerTask.setIndicatorWidth(BannerUtils.dp2px(6), BannerUtils.dp2px(6));
                                mBannerTask.setIndicatorNormalColor(getResources().getColor(R.color.color_EEEEEE));
                                mBannerTask.setIndicatorSelectedColor(getResources().getColor(R.color.color_5495FF));
                                // Pages advance every 5000 ms.
                                mBannerTask.setLoopTime(5000);
                            } else {
                                mLlBannerTask.setVisibility(View.GONE);
                            }
                            // 只看第一条推荐是否需要弹窗
                            Iterator<TaskRecommendApi.Bean> iterator = data.getData().iterator();
                            // Only the first element of the full list is checked, not the filtered
                            // banner list.
                            if (iterator.hasNext()) {
                                TaskRecommendApi.Bean bean = iterator.next();
                                if (bean.getReferralsType() == 2) {
                                    showTaskRecommendDialog(bean);
                                }
                            }
                        } else {
                            // A null data field hides the task banner and shows no dialog.
                            mLlBannerTask.setVisibility(View.GONE);
                        }
                    }

                });
    }

    /**
     * 请求当前用户余额
     */
    private void requestBalance() {
        // Fills balance, today's income and total income through AmountFormatter.
        EasyHttp.get(this).api(new BalanceApi())
                .request(new HttpCallback<HttpData<BalanceApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<BalanceApi.Bean> data) {
                        // A reply without data leaves the three amounts as they were.
                        if (data.getData() != null) {
                            mTvBalance.setText(AmountFormatter.format(data.getData().getBalance()));
                            mTvIncomeToday.setText(AmountFormatter.format(data.getData().getTodayIncome()));
                            mTvIncomeTotal.setText(AmountFormatter.format(data.getData().getTotalIncome()));
                        }
                    }

                });
    }

    /**
     * 请求当前用户团队统计
     */
    private void requestInviteSummary() {
        // Shows the invite count and the total reward; for example, 3 invites display as "3个".
        // Its success path also ends the pull-to-refresh.
        EasyHttp.get(this).api(new TeamSummaryApi())
                .request(new HttpCallback<HttpData<TeamSummaryApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<TeamSummaryApi.Bean> data) {
                        if (data.getData() != null) {
                            // The reward amount goes through AmountFormatter and gets "元"
                            // appended; the count is used as returned.
                            mTvInviteCount.setText(String.format("%s个", data.getData().getTotalInvite()));
                            mTvRewardAmount.setText(String.format("%s元", AmountFormatter.format(data.getData().getTotalIncome())));

                        }
                        // Called even when data is null, so any successful reply ends the refresh.
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                        }
                    }

                });
    }

    /**
     * 广告开关检测
     */
    private static final String WITHDRAW_ENTRANCE = "withdrawEntrance";  // 提现页面开关
    /**
     * Position codes sent to TaskLimitApi and compared in enterSDK; each maps to one AdLauncher
     * entry point.
     */
    private static final String SMALL_WONDER = "ssz";
    private static final String DOU_JI_ZHUAN = "jdz";
    private static final String XIAO_SHOU_ZHUAN = "xsz";
    private static final String YONG_XUAN_ZHUAN = "yxz";
    private static final String YONG_LA_ZHUAN = "ylz";
    private static final String YIN_YUE_ZHUAN = "yyz";
    private static final String DAN_TU_ZHUAN = "dtz";
    private static final String BING_BING_ZHUAN = "bbz";
    private static final String XUN_WEN_ZHUAN = "xwz";
    private static final String XUE_GOU_WAN_ZHUAN = "xgwz";
    private static final String WAN_WAN_ZHUAN = "wwz";
    private static final String XUN_ZHU_ZHUAN = "xzz";
    private static final String MO_TIAN_ZHUAN = "mtz";
    private static final String HUAN_WA_ZHUAN = "hwz";
    private static final String DA_WAN_ZHUAN = "dwz";
    private static final String ZHEN_QIU_LOU = "zql";

    /**
     * Opens whatever belongs to a position; a string matching none of the constants does nothing.
     * XUN_ZHU_ZHUAN opens the same voice ad as the red-packet tile.
     */
    final void enterSDK(String position) {
        if (WITHDRAW_ENTRANCE.equals(position)) {
            WithdrawActivity.start(getAttachActivity());
        } else if (SMALL_WONDER.equals(position)) {
            AdLauncher.launchSszSdk(getAttachActivity());
        } else if (DOU_JI_ZHUAN.equals(position)) {
            AdLauncher.launchXswSdk(getAttachActivity());
        } else if (XIAO_SHOU_ZHUAN.equals(position)) {
            AdLauncher.initXssdkShow(getAttachActivity());
        } else if (YONG_XUAN_ZHUAN.equals(position)) {
            AdLauncher.showYxzSdk(getAttachActivity());
        } else if (YONG_LA_ZHUAN.equals(position)) {
            AdLauncher.showTjWall(getAttachActivity());
        } else if (YIN_YUE_ZHUAN.equals(position)) {
            AdLauncher.initIbxSdkHighCost(getAttachActivity());
        } else if (DAN_TU_ZHUAN.equals(position)) {
            AdLauncher.launchObrevelSdk(getAttachActivity());
        } else if (BING_BING_ZHUAN.equals(position)) {
            AdLauncher.startSdkManager(getAttachActivity());
        } else if (XUN_WEN_ZHUAN.equals(position)) {
            AdLauncher.jumpToAdPage(getAttachActivity());
        } else if (XUE_GOU_WAN_ZHUAN.equals(position)) {
            AdLauncher.launchAdSdk(getAttachActivity());
        } else if (WAN_WAN_ZHUAN.equals(position)) {
            AdLauncher.initIbxSdk(getAttachActivity());
        } else if (XUN_ZHU_ZHUAN.equals(position)) {
            AdLauncher.showVoiceAd2(getAttachActivity());
        } else if (MO_TIAN_ZHUAN.equals(position)) {
            AdLauncher.openTaskSdk(getAttachActivity());
        } else if (ZHEN_QIU_LOU.equals(position)) {
            AdLauncher.showAdTask(getAttachActivity());
        } else if (HUAN_WA_ZHUAN.equals(position)) {
            AdLauncher.openMaobeyPage(getAttachActivity());
        } else if (DA_WAN_ZHUAN.equals(position)) {
            AdLauncher.initPromoSdk(getAttachActivity());
        }
    }

    /**
     * Sends the position to TaskLimitApi and calls enterSDK only when the reply code is 0; any
     * other code shows the server's message as a toast. Only onSucceed is overridden, so failed
     * requests are left to HttpCallback's default handling.
     */
    final void requestAdModel(String position) {
        TaskLimitApi taskLimitApi = new TaskLimitApi();
        taskLimitApi.setPosition(position);
        EasyHttp.get(this).api(taskLimitApi)
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.getCode() == 0) {
                            enterSDK(position);
                        } else {
                            toast(data.getMessage());
                        }
                    }

                });
    }

    /**
     * Picks the ADBean matching the position, plays the configured GM ad type, and calls enterSDK
     * once the ad flow ends. The request is bound to the host activity, cast to OnHttpListener,
     * instead of to this fragment.
     */
    private void requestAdModel_old(String position) {
        EasyHttp.get(getAttachActivity()).api(new AdStrategyApi()
                        .setPosition(position))
                .request(new HttpCallback<HttpData<AdStrategyApi.Bean>>((OnHttpListener) getAttachActivity()) {

                    @Override
                    public void onSucceed(HttpData<AdStrategyApi.Bean> data) {
                        if (data.getData() != null) {
                            AdStrategyApi.Bean.ADBean adBean = null;
                            // Only positions up to MO_TIAN_ZHUAN have a getter here; for
                            // ZHEN_QIU_LOU, HUAN_WA_ZHUAN and DA_WAN_ZHUAN adBean stays null, so
                            // they go straight to enterSDK.
                            if (WITHDRAW_ENTRANCE.equals(position)) {
                                adBean = data.getData().getWithdrawEntrance();
                            } else if (SMALL_WONDER.equals(position)) {
                                adBean = data.getData().getSsz();
                            } else if (DOU_JI_ZHUAN.equals(position)) {
                                adBean = data.getData().getJdz();
                            } else if (XIAO_SHOU_ZHUAN.equals(position)) {
                                adBean = data.getData().getXsz();
                            } else if (YONG_XUAN_ZHUAN.equals(position)) {
                                adBean = data.getData().getYxz();
                            } else if (YONG_LA_ZHUAN.equals(position)) {
                                adBean = data.getData().getYlz();
                            } else if (YIN_YUE_ZHUAN.equals(position)) {
                                adBean = data.getData().getYyz();
                            } else if (DAN_TU_ZHUAN.equals(position)) {
                                adBean = data.getData().getDtz();
                            } else if (BING_BING_ZHUAN.equals(position)) {
                                adBean = data.getData().getBbz();
                            } else if (XUN_WEN_ZHUAN.equals(position)) {
                                adBean = data.getData().getXwz();
                            } else if (XUE_GOU_WAN_ZHUAN.equals(position)) {
                                adBean = data.getData().getXgwz();
                            } else if (WAN_WAN_ZHUAN.equals(position)) {
                                adBean = data.getData().getWwz();
                            } else if (XUN_ZHU_ZHUAN.equals(position)) {
                                adBean = data.getData().getXzz();
                            } else if (MO_TIAN_ZHUAN.equals(position)) {
                                adBean = data.getData().getMtz();
                            }

                            // A missing bean or blank ad code opens the position directly. When a
                            // code exists but the source string does not match, or the code type
                            // falls outside 102 to 106, no branch runs and nothing opens.
                            if (adBean != null && !TextUtils.isEmpty(adBean.getAdCode())) {
                                if ("GM_BYTE_DANCE".equals(adBean.getAdSource())) {
                                    // 102 is banner, 103 feed, 104 interstitial, 105 full-screen
                                    // video and 106 reward video; each loader gets a completion
                                    // that leads to enterSDK.
                                    switch (adBean.getAdCodeType()) {
                                        case 102:
                                            // 获取字节Banner广告信息
                                            loadGMBannerAd(adBean.getAdCode(), adBean.getAdId(), adBean.getPosition(),
                                                    () -> bannerCompleted(position));
                                            break;
                                        case 103:
                                            // 获取字节信息流广告信息
                                            loadGMExpressAd(adBean.getAdCode(), adBean.getAdId(), adBean.getPosition(),
                                                    () -> expressCompleted(position));
                                            break;
                                        case 104:
                                            //  获取字节插屏广告信息
                                            loadGMInteractionAd(adBean.getAdCode(), adBean.getAdId(), adBean.getPosition(),
                                                    () -> interactionCompleted(position));
                                            break;
                                        case 105:
                                            // 获取字节全屏视频广告信息
                                            loadGMFullVideoAd(adBean.getAdCode(), adBean.getAdId(), adBean.getPosition(),
                                                    () -> fullVideoCompleted(position));
                                            break;
                                        case 106:
                                            // 获取字节激励视频广告信息
                                            loadGMRewardVideoAd(adBean.getAdCode(), adBean.getAdId(), adBean.getPosition(),
                                                    () -> rewardVideoCompleted(position));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                enterSDK(position);
                            }
                        }
                    }

                    // All five completion helpers call enterSDK with the captured position.
                    private void interactionCompleted(String position) {
                        enterSDK(position);
                    }

                    private void fullVideoCompleted(String position) {
                        enterSDK(position);
                    }

                    private void rewardVideoCompleted(String position) {
                        enterSDK(position);
                    }

                    private void bannerCompleted(String position) {
                        enterSDK(position);
                    }

                    private void expressCompleted(String position) {
                        enterSDK(position);
                    }
                });
    }

    /**
     * 获取字节插屏广告
     */
    private void loadGMInteractionAd(String adposId, String adPosId, String position, SuccessCallback callback) {
        // adposId is the ad code used to load and adPosId is the bean's ad id; both, with the
        // position, go to InterstitialAdCallback for reporting. The manager is kept for onDestroy.
        mGMAdInterstitialManager = new GMInterstitialAdManager(getAttachActivity(), new InterstitialAdCallback(this, adposId, adPosId, position, callback));
        mGMAdInterstitialManager.load(adposId);
    }

    /**
     * 获取字节banner广告
     */
    private void loadGMBannerAd(String adposId, String adPosId, String position, SuccessCallback successCallback) {
        // On load, success is reported with 0 and the banner is shown in a dialog that cannot be
        // cancelled by back or outside taps, so closing the banner is the way to reach the
        // callback.
        mGMAdBannerManager = new GMBannerAdManager(getAttachActivity(), new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                StatReporter.reportSuccess(getAttachActivity(),
                        adposId, adPosId, position, 0);
                //获取到广告之后的回调
                if (ActivityUtils.isActivityAlive(getAttachActivity())) {
                    new GmBannerDialogs.GmBannerDialog(getAttachActivity())
                            .loadBannerWithLog(mGMAdBannerManager.getBannerAd(), adposId, adPosId, position,
                                    new GmBannerDialogs.BannerListener() {
                                        @Override
                                        public void onClose() {
                                            // 关闭广告，广告消失
                                            successCallback.onSuccess();
                                        }

                                        @Override
                                        public void onBannerClick(BaseDialog dialog) {

                                        }
                                    })
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .show();
                } else {
                    // 页面不可用，直接回调
                    successCallback.onSuccess();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdError adError) {
                // 广告请求失败
                StatReporter.reportFail(getAttachActivity(), adposId, adPosId, position, 1, adError.code, adError.message);
                successCallback.onSuccess();
            }

        }, null, null);
        mGMAdBannerManager.load(adposId);
    }

    /**
     * 获取字节feed广告
     */
    private void loadGMExpressAd(String adposId, String adPosId, String position, SuccessCallback successCallback) {
        // Requests with load(adposId, 1, 1) and shows only the first returned ad; an empty or null
        // list, or a dead activity, runs the callback right away.
        mGMAdFeedManager = new GMFeedAdManager(getAttachActivity(), new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull List<GMNativeAd> list) {
                // 广告加载成功
                StatReporter.reportSuccess(getAttachActivity(), adposId, adPosId, position, 0);
                if (ActivityUtils.isActivityAlive(getAttachActivity()) && list != null && !list.isEmpty()) {
                    // 获取到广告
                    mGMFeedAd = list.get(0);
                    // 加载广告
                    new GmFeedDialogs.GmFeedDialog(getAttachActivity())
                            .showFeedAdWithLog(mGMFeedAd, adposId, adPosId, position, new GmFeedDialogs.FeedListener() {

                                @Override
                                public void onFeedClosed(BaseDialog dialog) {
                                    // 关闭广告，广告消失
                                    successCallback.onSuccess();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFeedClicked(BaseDialog dialog) {

                                }

                            })
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .show();
                } else {
                    // 页面不可用或没有广告，直接回调
                    successCallback.onSuccess();
                }
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                // 广告加载失败
                StatReporter.reportFail(getAttachActivity(), adposId, adPosId, position, 1, adError.code, adError.message);
                successCallback.onSuccess();
            }
        });
        mGMAdFeedManager.load(adposId, 1, 1);
    }


    /**
     * 获取字节全屏视频广告
     */
    private void loadGMFullVideoAd(String adposId, String adPosId, String position, SuccessCallback callback) {
        // The manager is stored before load(adposId, 1), so onDestroy can release it even if the
        // load has not returned.
        mGMAdFullVideoManager = new GMFullVideoAdManager(getAttachActivity(), new FullVideoAdCallback(this, adposId, adPosId, position, callback));
        mGMAdFullVideoManager.load(adposId, 1);
    }

    /**
     * 获取字节激励视频广告
     */
    private void loadGMRewardVideoAd(String adposId, String adPosId, String position, SuccessCallback callback) {
        // FullVideoAdCallback and RewardVideoAdCallback receive the same ids, position and
        // callback as the interstitial path.
        mGMAdRewardManager = new GMRewardAdManager(getAttachActivity(), new RewardVideoAdCallback(this, adposId, adPosId, position, callback));
        mGMAdRewardManager.load(adposId, 1);
    }

    /**
     * Posts the activity id and batch number; on success it shows a toast and reloads the activity
     * list so the item's new state appears.
     */
    final void submitActivityTask(String id, String batchNo) {
        EasyHttp.post(this).api(new ActivitySubmitApi()
                        .setId(id)
                        .setBatchNo(batchNo))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("任务提交成功");
                        requestActivityList();
                    }

                });
    }

    @Override
    public void onDestroy() {
        // Releases every ad manager that was created, then the native ad itself, then the Moku
        // helper's subscriptions; each is null-checked because only the ad types actually loaded
        // have a manager.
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
        if (mApiDataHelper != null) {
            mApiDataHelper.closeDisposable();
        }
    }

    public void requestInterstitialAd(long ksAdPosId) {
        // Builds a scene from the given position id and loads an interstitial ad.
        final KsScene scene = new KsScene.Builder(ksAdPosId).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String s) {
                // A load error opens the same SDK as closing the ad does, so the user reaches it
                // either way.
                AdLauncher.launchSszSdk(getAttachActivity());
            }

            @Override
            public void onRequestResult(int i) {
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                // An empty or null result shows nothing and opens nothing; otherwise the first ad
                // is shown with a default play config.
                if (list != null && list.size() > 0) {
                    mKsInterstitialAd = list.get(0);
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().build();
                    mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdClosed() {
                            // Closing the ad opens the SDK page; the other interaction events do
                            // nothing.
                            AdLauncher.launchSszSdk(getAttachActivity());
                        }

                        @Override
                        public void onPageDismiss() {

                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {

                        }

                        @Override
                        public void onSkippedAd() {

                        }

                        @Override
                        public void onVideoPlayStart() {

                        }

                        @Override
                        public void onVideoPlayEnd() {

                        }
                    });
                    mKsInterstitialAd.showInterstitialAd(getAttachActivity(), playConfig);
                }
            }
        });
    }

    /**
     * Run once each GM ad flow ends, whether the ad showed, failed or was skipped, to continue to
     * enterSDK.
     */
    public interface SuccessCallback {
        void onSuccess();
    }

}
