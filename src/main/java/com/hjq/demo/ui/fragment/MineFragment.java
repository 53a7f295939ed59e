/*
 * Shows the user's profile tab: account details from the session, balances and earnings from
 * several endpoints, a grid and a carousel of web links, and entries to many other screens.
 * initView binds the views and click targets. initData fills in session data and starts the
 * version check and the link fetch. The four summary requests rerun on fragment resume, activity
 * resume and pull-to-refresh. Taps on the two withdraw entrances first fetch an ad strategy;
 * AdStrategyCallback then calls either enterPage or a loadGM* method, whose SDK callbacks show an
 * ad and call enterPage afterwards. The ad managers kept in fields are read back by those
 * callbacks and released in onDestroy.
 */
package com.hjq.demo.ui.fragment;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import app.base.core.aop.SingleClick;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.AdStrategyApi;
import com.hjq.demo.http.api.BalanceApi;
import com.hjq.demo.http.api.CoinSummaryApi;
import com.hjq.demo.http.api.H5DataApi;
import com.hjq.demo.http.api.TeamSummaryApi;
import com.hjq.demo.http.api.VersionApi;
import com.hjq.demo.http.api.tbk.TBKBalanceSummaryApi;
import com.hjq.demo.http.entity.TaoBaoKeBalanceInfo;
import com.hjq.demo.http.entity.UserData;
import i.p.c.e.c.ImageLoader;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.http.model.UrlManager;
import app.adlaunch.AppConfig;
import app.adlaunch.AppSession;
import com.hjq.demo.ui.activity.BrowserActivity;
import com.hjq.demo.ui.activity.CoinExchangeActivity;
import com.hjq.demo.ui.activity.HomeActivity;
import com.hjq.demo.ui.activity.IncomeDetailActivity;
import com.hjq.demo.ui.activity.InviteActivity;
import com.hjq.demo.ui.activity.PersonalDataActivity;
import com.hjq.demo.ui.activity.SettingActivity;
import com.hjq.demo.ui.activity.TaoBaoKeBalanceActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineBalanceInviteActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineBatchChainActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineFavoritesActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineFootprintActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineOrderActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineOrderBackActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineRelationListActivity;
import com.hjq.demo.ui.activity.TaskListActivity;
import com.hjq.demo.ui.activity.TeamActivity;
import com.hjq.demo.ui.activity.WithdrawActivity;
import com.hjq.demo.ui.adapter.H5DataAdapter;
import app.ui.dialog.GmBannerDialogs;
import app.ui.dialog.GmFeedDialogs;
import app.ui.dialog.UpdateDialog;
import com.hjq.demo.util.AmountFormatter;
import app.lib.common.util.CustomerServiceHelper;
import app.task.DeviceIdUtil;
import app.share.poster.GMBannerAdManager;
import app.share.poster.GMFeedAdManager;
import app.share.poster.GMFullVideoAdManager;
import app.share.poster.GMInterstitialAdManager;
import app.share.poster.GMRewardAdManager;
import app.share.poster.StatReporter;
import app.share.poster.StatusBarUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public final class MineFragment extends AppFragment<HomeActivity> {

    private TextView     mTvVersionName;
    /**
     * Badge next to the version row; checkAppVersion(true) shows it only when the server reports a
     * higher version code.
     */
    private ShapeTextView mTvHasNew;
    private TextView     mInviteCode;                 //当前页面用户的邀请码
    private TextView     mTvInviteCodeCopy;

    private SmartRefreshLayout mSmartRefreshLayout;
    private ImageView mIvAvatar;
    private TextView mTvNickName;
    private TextView mTvAccount;
    /**
     * Header label with the 邀请码 prefix, separate from mInviteCode, which holds the bare code used
     * by the copy button.
     */
    private TextView mTvInviteCode;
    private TextView mTvBalance;
    private TextView mTvIncomeToday;
    private TextView mTvIncomeTotal;
    private TextView mTvCoins;

    /**
     * Links of type 0 from the H5 endpoint. The same list object is handed to mH5Adapter, so it is
     * cleared and refilled in place rather than reassigned.
     */
    private ArrayList<H5DataApi.Bean> mH5DataList = new ArrayList<>();
    /**
     * Links of type 1, shown as pages of the mBanner carousel.
     */
    private ArrayList<H5DataApi.Bean> mH5BannerDataList = new ArrayList<>();
    /**
     * Last shopping-earnings summary; it stays null until requestTbkBalance succeeds, and the
     * earnings taps pass it on to TaoBaoKeBalanceActivity.
     */
    private TaoBaoKeBalanceInfo mTBKBalanceInfo;

    private TextView mTvTbkTotal;
    private TextView mTvTbkToday;
    private TextView mTvTbkMonth;
    private TextView mTvTbkLastMonth;

    private TextView mTvInviteTotal;
    private TextView mTvInviteToday;
    private TextView mTvInviteIncome;

    private RecyclerView mRvH5Icon;
    private Banner mBanner;
    private H5DataAdapter mH5Adapter;

    public interface OnSuccessListener {
        void onSuccess();
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * position indexes mH5DataList, the same list the adapter displays, so the tapped icon's URL
     * is opened.
     */
    private void onH5ItemClick(BaseQuickAdapter adapter, View view, int position) {
        BrowserActivity.start(getAttachActivity(), mH5DataList.get(position).getUrl());
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    public void initView() {
        mTvHasNew = findViewById(R.id.tv_has_new);
        mTvVersionName = findViewById(R.id.tv_version_name);

        mInviteCode = findViewById(R.id.my_invite_code);
        mTvInviteCodeCopy = findViewById(R.id.tv_invite_code_copy);

        StatusBarUtils.applyDefaultTranslucent(getAttachActivity());
        StatusBarUtils.addHeightAndPaddingForStatusBar(getAttachActivity(), findViewById(R.id.ll_header_bg));

        mSmartRefreshLayout = findViewById(R.id.srl);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvNickName = findViewById(R.id.tv_username);
        mTvAccount = findViewById(R.id.tv_account);
        mTvInviteCode = findViewById(R.id.tv_invite_code);

        mTvBalance = findViewById(R.id.tv_balance);
        mTvIncomeToday = findViewById(R.id.tv_income_today);
        mTvIncomeTotal = findViewById(R.id.tv_income_total);
        mTvCoins = findViewById(R.id.tv_coins);

        mTvTbkTotal = findViewById(R.id.tv_tbk_total);
        mTvTbkToday = findViewById(R.id.tv_tbk_today);
        mTvTbkMonth = findViewById(R.id.tv_tbk_month);
        mTvTbkLastMonth = findViewById(R.id.tv_tbk_last_month);

        mTvInviteTotal = findViewById(R.id.tv_invite_total);
        mTvInviteToday = findViewById(R.id.tv_invite_today);
        mTvInviteIncome = findViewById(R.id.tv_invite_income);

        mBanner = findViewById(R.id.banner_mine);
        mRvH5Icon = findViewById(R.id.rv_h5_icon);
        // Five icons per row.
        mRvH5Icon.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mH5Adapter = new H5DataAdapter(mH5DataList);
        mRvH5Icon.setAdapter(mH5Adapter);
        mH5Adapter.setOnItemClickListener((adapter, view, position) -> onH5ItemClick(adapter, view, position));

        // Every id listed here is routed to onClick; of these, only tv_withdraw and
        // tv_coins_withdraw fall through to the ad-strategy branch.
        setOnClickListener(R.id.iv_avatar, R.id.tv_withdraw,
                R.id.ll_mine_income, R.id.ll_mine_task, R.id.ll_mine_team, R.id.ll_mine_invite,
                R.id.ll_mine_tbk_income, R.id.ll_mine_tbk_order, R.id.ll_mine_tbk_invite,
                R.id.tv_coins_withdraw,
                R.id.ll_mine_invite_total, R.id.ll_mine_invite_today, R.id.ll_mine_invite_income,
                R.id.ll_mine_tbk_favorites, R.id.ll_mine_tbk_footprint, R.id.ll_mine_tbk_order_back, R.id.ll_mine_tbk_chain_batch, R.id.ll_mine_tbk_relations, R.id.ll_mine_profit,
                R.id.iv_mine_setting, R.id.iv_mine_kefu, R.id.sb_setting_user_data, R.id.sb_setting_update,
                R.id.iv_mine_zaiXianKeFu, R.id.tv_invite_code_copy);

        // Only pull-down refresh is used: the header overlays the content instead of pushing it
        // down, it is inset 100 px, and load-more is off.
        mSmartRefreshLayout.setEnableHeaderTranslationContent(false);
        mSmartRefreshLayout.setHeaderInsetStartPx(100);
        mSmartRefreshLayout.setEnableLoadMore(false);
        // Refresh reruns the four summary requests; the spinner is stopped only by
        // requestInviteSummary's success handler.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    @Override
    public void onFragmentResume(boolean first) {
        // Same four requests as onActivityResume and pull-to-refresh, so the figures are
        // refetched whenever the tab or its activity comes back.
        requestBalance();
        requestCoinDetail();
        requestInviteSummary();
        requestTbkBalance();
    }

    @Override
    public void initData() {
        // Profile fields are filled only when logged in with user data; otherwise the layout's
        // default texts stay.
        UserData userData = AppSession.getInstance().getUserData();
        if (AppSession.getInstance().isLogin() && userData != null) {
            if (!TextUtils.isEmpty(userData.getAvatar())) {
                // Center-crop and then circle-crop give a round avatar; the default drawable
                // covers both loading and failure.
                ImageLoader.with(this)
                        .load(userData.getAvatar())
                        .placeholder(R.drawable.ic_default_avator)
                        .error(R.drawable.ic_default_avator)
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(mIvAvatar);
            }
            if (!TextUtils.isEmpty(userData.getNickname())) {
                mTvNickName.setText(userData.getNickname());
            }
            // The account and invite-code labels are set only when a phone value is stored.
            if (!TextUtils.isEmpty(AppSession.getInstance().getPhone())) {
                // Login type 3 labels the stored value as an account; every other type labels it
                // as a phone number.
                if (AppSession.getInstance().getLoginType() == 3) {
                    mTvAccount.setText(String.format("账号：%s", AppSession.getInstance().getPhone()));
                } else {
                    mTvAccount.setText(String.format("手机号：%s", AppSession.getInstance().getPhone()));
                }

                mTvInviteCode.setText(String.format("邀请码：%s", AppSession.getInstance().getInviteCode()));
            }
        }
        mTvVersionName.setText(AppConfig.getVersionName());
        // A silent check: the result only shows or hides the "new" badge of the version row.
        checkAppVersion(true);
        // The bare invite code is set whether or not the user is logged in; the copy button copies
        // this text.
        mInviteCode.setText(AppSession.getInstance().getInviteCode());
        // Links are fetched only here, not on resume or refresh.
        requestH5Data();
    }

    /**
     * Same refresh set as onFragmentResume, for when the host activity resumes.
     */
    @Override
    public void onActivityResume() {
        requestBalance();
        requestCoinDetail();
        requestInviteSummary();
        requestTbkBalance();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_avatar || viewId == R.id.sb_setting_user_data) {
            PersonalDataActivity.start(getAttachActivity());
        } else if (viewId == R.id.iv_mine_setting) {
            SettingActivity.start(getAttachActivity());
        } else if (viewId == R.id.iv_mine_kefu) {
            BrowserActivity.start(getAttachActivity(), UrlManager.URL.URL_HELP, 1);
        } else if (viewId == R.id.ll_mine_income) {
            IncomeDetailActivity.start(getAttachActivity());
        }  else if (viewId == R.id.iv_mine_zaiXianKeFu) {
            CustomerServiceHelper.openService(getAttachActivity());
        } else if (viewId == R.id.tv_invite_code_copy) {
            // Copies whatever mInviteCode currently shows, i.e. the session code set in initData.
            ClipboardUtils.copyText(mInviteCode.getText().toString());
            toastRes(R.string.common_copy_success);
        } else if (viewId == R.id.ll_mine_task) {
            TaskListActivity.start(getAttachActivity());
        } else if (viewId == R.id.ll_mine_team) {
            TeamActivity.start(getAttachActivity());
        } else if (viewId == R.id.ll_mine_invite) {
            InviteActivity.start(getAttachActivity());
        } else if (viewId == R.id.ll_mine_tbk_income || viewId == R.id.ll_mine_profit) {
            TaoBaoKeBalanceActivity.start(getAttachActivity(), mTBKBalanceInfo);
        } else if (viewId == R.id.ll_mine_tbk_order) {
            startActivity(TaoBaoKeMineOrderActivity.class);
        } else if (viewId == R.id.ll_mine_tbk_invite) {
            startActivity(TaoBaoKeMineBalanceInviteActivity.class);
        } else if (viewId == R.id.ll_mine_tbk_favorites) {
            startActivity(TaoBaoKeMineFavoritesActivity.class);
        } else if (viewId == R.id.ll_mine_tbk_footprint) {
            startActivity(TaoBaoKeMineFootprintActivity.class);
        } else if (viewId == R.id.ll_mine_tbk_order_back) {
            startActivity(TaoBaoKeMineOrderBackActivity.class);
        } else if (viewId == R.id.ll_mine_tbk_chain_batch) {
            startActivity(TaoBaoKeMineBatchChainActivity.class);
        } else if (viewId == R.id.ll_mine_tbk_relations) {
            startActivity(TaoBaoKeMineRelationListActivity.class);
        }  else if (viewId == R.id.ll_mine_invite_total || viewId == R.id.ll_mine_invite_today) {
            startActivity(InviteActivity.class);
        } else if (viewId == R.id.sb_setting_update) {
            // A user-started check: it shows the update dialog or a "no update" toast instead of
            // toggling the badge.
            checkAppVersion(false);
        } else if (viewId == R.id.ll_mine_invite_income) {
            startActivity(IncomeDetailActivity.class);
        }  else {
            // Defaults to the withdraw position; only the coins entrance switches it to
            // coinEntrance.
            String position = "withdrawEntrance";
            if (viewId == R.id.tv_withdraw) {
                position = "withdrawEntrance";
            } else if (viewId == R.id.tv_coins_withdraw) {
                position = "coinEntrance";
            }
            // viewId travels to AdStrategyCallback so the matching page opens after any ad; the
            // host activity is cast to OnHttpListener, and the cast throws if it does not
            // implement it.
            EasyHttp.post(getAttachActivity())
                .api(new AdStrategyApi()
                    .setPosition(position))
                    .request(new AdStrategyCallback(this, (OnHttpListener) getAttachActivity(), viewId));
        }
    }

    /**
     * Opens the page behind a withdraw entrance; any other id does nothing. It is reached directly
     * from AdStrategyCallback or through the success callback after an ad.
     */
    final void enterPage(int viewId) {
        if (viewId == R.id.tv_withdraw) {
            WithdrawActivity.start(getAttachActivity());
        } else if (viewId == R.id.tv_coins_withdraw) {
            startActivity(CoinExchangeActivity.class);
        }
    }

    /**
     * Fills the cash balance, today's income and total income.
     */
    private void requestBalance() {
        EasyHttp.post(MineFragment.this)
            .api(new BalanceApi())
            .request(new HttpCallback<HttpData<BalanceApi.Bean>>(MineFragment.this) {
                @Override
                public void onSucceed(HttpData<BalanceApi.Bean> result) {
                    // A null payload leaves the previous figures on screen.
                    if (result.getData() != null) {
                        mTvBalance.setText(AmountFormatter.format(result.getData().getBalance()));
                        mTvIncomeToday.setText(AmountFormatter.format(result.getData().getTodayIncome()));
                        mTvIncomeTotal.setText(AmountFormatter.format(result.getData().getTotalIncome()));
                    }
                }
            });
    }

    /**
     * Fills the four shopping earnings fields and keeps the info that 省钱收益 hands on.
     */
    private void requestTbkBalance() {
        // Unlike the other summaries this one is a GET request.
        EasyHttp.get(MineFragment.this)
            .api(new TBKBalanceSummaryApi())
            .request(new HttpCallback<HttpData<TaoBaoKeBalanceInfo>>(MineFragment.this) {
                @Override
                public void onSucceed(HttpData<TaoBaoKeBalanceInfo> result) {
                    if (result.getData() != null) {
                        // Cached so the earnings taps can pass the full summary on.
                        mTBKBalanceInfo = result.getData();
                        mTvTbkTotal.setText(AmountFormatter.format(result.getData().getTotal()));
                        mTvTbkToday.setText(AmountFormatter.format(result.getData().getTodayIncome()));
                        mTvTbkMonth.setText(AmountFormatter.format(result.getData().getMonthIncome()));
                        mTvTbkLastMonth.setText(AmountFormatter.format(result.getData().getLastMonthIncome()));
                    }
                }
            });
    }

    /**
     * Fills the coin balance label.
     */
    private void requestCoinDetail() {
        EasyHttp.post(MineFragment.this)
            .api(new CoinSummaryApi())
            .request(new HttpCallback<HttpData<CoinSummaryApi.Bean>>(MineFragment.this) {
                @Override
                public void onSucceed(HttpData<CoinSummaryApi.Bean> result) {
                    if (result.getData() != null) {
                        // The coin balance is shown as returned, without AmountFormatter.
                        mTvCoins.setText(result.getData().getBalance());
                    }
                }
            });
    }

    /**
     * Loads the links for the "my" position and splits them between the icon grid and the
     * carousel.
     */
    private void requestH5Data() {
        EasyHttp.post(MineFragment.this)
            .api(new H5DataApi()
                .setPosition("my"))
            .request(new HttpCallback<HttpData<ArrayList<H5DataApi.Bean>>>(MineFragment.this) {
                @Override
                public void onSucceed(HttpData<ArrayList<H5DataApi.Bean>> data) {
                    // Both lists are cleared before the null check, so an empty payload empties
                    // the grid and hides both sections.
                    mH5DataList.clear();
                    mH5BannerDataList.clear();
                    if (data.getData() != null) {
                        for (H5DataApi.Bean bean : data.getData()) {
                            // Type 0 goes to the icon grid and type 1 to the carousel; any other
                            // type is dropped.
                            if (bean.getType() == 0) {
                                mH5DataList.add(bean);
                            } else if (bean.getType() == 1) {
                                mH5BannerDataList.add(bean);
                            }
                        }
                    }
                    // The adapter wraps mH5DataList itself, so a full refresh is enough to show
                    // the new contents.
                    mH5Adapter.notifyDataSetChanged();
                    if (mRvH5Icon != null) {
                        if (mH5DataList.isEmpty()) {
                            mRvH5Icon.setVisibility(View.GONE);
                        } else {
                            mRvH5Icon.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mBanner != null) {
                        if (mH5BannerDataList.isEmpty()) {
                            mBanner.setVisibility(View.GONE);
                        } else {
                            mBanner.setVisibility(View.VISIBLE);
                            // The carousel adapter and indicator are set up again on each
                            // successful fetch that has carousel items.
                            mBanner.addBannerLifecycleObserver(getAttachActivity())//添加生命周期观察者
                                    .setAdapter(new BannerImageAdapter<H5DataApi.Bean>(mH5BannerDataList) {
                                                    private void openBannerUrl(H5DataApi.Bean item, View view) {
                                                        BrowserActivity.start(getActivity(), item.getUrl());
                                                    }
                                                    @Override
                                                    public void onBindView(BannerImageHolder holder, H5DataApi.Bean item, int position, int size) {
                                                        // Binding is skipped once the activity is gone, so
                                                        // the image loader is never given a destroyed
                                                        // activity.
                                                        if (ActivityUtils.isActivityAlive(getActivity())) {
                                                            ImageLoader.with(getActivity())
                                                                    .load(item.getIconUrl())
                                                                    .into(holder.imageView);
                                                            // Each page opens its own item's URL in
                                                            // BrowserActivity.
                                                            holder.imageView.setOnClickListener((view) -> openBannerUrl(item, view));
                                                        }
                                                    }
                                                });
                            // Rectangle indicators, 6 dp square with 2 dp gaps and a 10 dp radius;
                            // the selected one uses white and the others white50.
                            mBanner.setIndicator(new RectangleIndicator(getAttachActivity()));
                            mBanner.setIndicatorSpace(BannerUtils.dp2px(2));
                            mBanner.setIndicatorRadius(BannerUtils.dp2px(10));
                            mBanner.setIndicatorWidth(BannerUtils.dp2px(6), BannerUtils.dp2px(6));
                            mBanner.setIndicatorNormalColor(getResources().getColor(R.color.white50));
                            mBanner.setIndicatorSelectedColor(getResources().getColor(R.color.white));
                        }
                    }
                }
            });
    }

    /**
     * Fills the invite totals and invite income, and also ends pull-to-refresh.
     */
    private void requestInviteSummary() {
        EasyHttp.post(MineFragment.this)
            .api(new TeamSummaryApi())
            .request(new HttpCallback<HttpData<TeamSummaryApi.Bean>>(MineFragment.this) {
                @Override
                public void onSucceed(HttpData<TeamSummaryApi.Bean> data) {
                    if (data.getData() != null) {
                        // The invite counts are set as returned; only the income goes through
                        // AmountFormatter.
                        mTvInviteTotal.setText(data.getData().getTotalInvite());
                        mTvInviteToday.setText(data.getData().getTodayInvite());
                        mTvInviteIncome.setText(AmountFormatter.format(data.getData().getTotalIncome()));
                    }
                    // The refresh spinner stops only on this request's success; if it fails, the
                    // spinner is not stopped here.
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                    }
                }
            });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        requestBalance();
        requestCoinDetail();
        requestInviteSummary();
        requestTbkBalance();
    }

    /**
     * 显示更新版本的对话框
     */
    private void showUpdateDialog(VersionApi.Bean versionInfo) {
        // The dialog is not cancelable, and isNeed == 1 marks the update as forced.
        new UpdateDialog.Builder(getAttachActivity())
                .setTitle(versionInfo.getVersion())
                .setCancelable(false)
                .setForceUpdate(versionInfo.getIsNeed() == 1)
                .setContent(versionInfo.getDescription())
                .setUrl(versionInfo.getUrl().trim())
                .setOnUpdateListener(dialog -> MMKV.defaultMMKV().putBoolean(versionInfo.getVersion(), false))
                .show();
    }

    /**
     * With onlyHasNewTip true it only toggles the badge; with false it shows the dialog or a
     * toast. E.g. a server versionNum of 12 against a local code of 11 shows the badge or the
     * dialog, while 11 or lower hides the badge or toasts that there is no update.
     */
    public void checkAppVersion(boolean onlyHasNewTip) {
        EasyHttp.post(this)
                        .api(new VersionApi()
                                .setBrand(Build.BRAND)
                                .setDeviceId(DeviceIdUtil.getDeviceId(getApplication()))
                                .setVersionNum(AppConfig.getVersionCode()))
                .request(new HttpCallback<HttpData<VersionApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<VersionApi.Bean> data) {
                        // No payload leaves the badge as it was and shows nothing.
                        if (data.getData() == null) {
                            return;
                        }
                        if (onlyHasNewTip) {
                            if (data.getData().getVersionNum() > AppConfig.getVersionCode()) {
                                mTvHasNew.setVisibility(View.VISIBLE);
                            } else {
                                mTvHasNew.setVisibility(View.GONE);
                            }

                            return;
                        }

                        if (data.getData().getVersionNum() > AppConfig.getVersionCode()) {
                            showUpdateDialog(data.getData());
                        } else {
                            toastRes(R.string.update_no_update);
                        }
                    }
                });
    }

    /**
     * Package-private so the load callbacks can fetch the ad from the manager; each load replaces
     * the field with a new manager.
     */
    GMFullVideoAdManager mGMAdFullVideoManager = null;
    GMRewardAdManager mGMAdRewardManager = null;
    GMInterstitialAdManager mGMAdInterstitialManager = null;
    /**
     * The banner and feed managers and the feed ad are used only inside this class, and are kept
     * for onDestroy.
     */
    private GMBannerAdManager mGMAdBannerManager = null;
    private GMFeedAdManager mGMAdFeedManager = null;
    private GMNativeAd mGMFeedAd = null;
    /**
     * Loads a banner and, once it is loaded, shows it in a dialog that neither outside touches nor
     * back can cancel; closing the dialog runs successCallback. A load failure or a dead activity
     * continues at once.
     */
    final void loadGMBannerAd(String adCode, String adId, String position, MainFragment.SuccessCallback successCallback) {
        mGMAdBannerManager = new GMBannerAdManager(getAttachActivity(), new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull AdError adError) {
                StatReporter.reportAdFailure(getAttachActivity(), adCode, adId, position, 1, adError.code, adError.message);
                successCallback.onSuccess();
            }

            @Override
            public void onAdLoaded() {
                StatReporter.reportAdEvent(getAttachActivity(), adCode, adId, position, 0);

                if (!ActivityUtils.isActivityAlive(getAttachActivity())) {
                    successCallback.onSuccess();
                    return;
                }

                // The loaded banner is taken from mGMAdBannerManager, which was assigned before
                // loadAd started.
                new GmBannerDialogs.GmBannerDialog(getAttachActivity())
                    .loadBannerWithLog(mGMAdBannerManager.getBannerAd(), adCode, adId, position, new GmBannerDialogs.BannerListener() {
                        @Override
                        public void onClose() {
                            successCallback.onSuccess();
                        }
                        @Override
                        public void onBannerClick(BaseDialog dialog) {
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .show();
            }
        }, null,
        null);
        // loadAd runs after the field assignment, so the callback can read mGMAdBannerManager.
        mGMAdBannerManager.loadAd(adCode);
    }

    /**
     * Requests native feed ads and shows the first one in a non-cancelable dialog; its close
     * handler both continues the flow and dismisses the dialog.
     */
    final void loadGMExpressAd(String adCode, String adId, String position, MainFragment.SuccessCallback successCallback) {
        mGMAdFeedManager = new GMFeedAdManager(getAttachActivity(), new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull List<GMNativeAd> ads) {
                StatReporter.reportAdEvent(getAttachActivity(), adCode, adId, position, 0);

                // A dead activity or an empty list skips the dialog, so the tap still leads on to
                // the page.
                if (!ActivityUtils.isActivityAlive(getAttachActivity()) || ads == null || ads.isEmpty()) {
                    successCallback.onSuccess();
                    return;
                }

                // Kept in a field so onDestroy can destroy it.
                mGMFeedAd = ads.get(0);
                new GmFeedDialogs.GmFeedDialog(getAttachActivity())
                    .showFeedAdWithLog(mGMFeedAd, adCode, adId, position, new GmFeedDialogs.FeedListener() {
                        @Override
                        public void onFeedClosed(BaseDialog dialog) {
                            successCallback.onSuccess();
                            dialog.dismiss();
                        }
                        @Override
                        public void onFeedClicked(BaseDialog dialog) {
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .show();
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                StatReporter.reportAdFailure(getAttachActivity(), adCode, adId, position, 1, adError.code, adError.message);
                successCallback.onSuccess();
            }
        });
        mGMAdFeedManager.loadAd(adCode, 1, 1);
    }

    final void loadGMFullVideoAd(String adCode, String adId, String position, MainFragment.SuccessCallback successCallback) {
        // The manager is stored before loadAd, so FullVideoAdLoadCallback can fetch the cached ad
        // from it.
        mGMAdFullVideoManager = new GMFullVideoAdManager(getAttachActivity(), new FullVideoAdLoadCallback(MineFragment.this, adCode, adId, position, successCallback));
        mGMAdFullVideoManager.loadAd(adCode,1);
    }

    final void loadGMInteractionAd(String adCode, String adId, String position, MainFragment.SuccessCallback successCallback) {
        // Stored before loadAd so InterstitialAdLoadCallback can read the loaded ad from it.
        mGMAdInterstitialManager = new GMInterstitialAdManager(getAttachActivity(), new InterstitialAdLoadCallback(MineFragment.this, adCode, adId, position, successCallback));
        mGMAdInterstitialManager.loadAd(adCode);
    }

    final void loadGMRewardVideoAd(String adCode, String adId, String position, MainFragment.SuccessCallback successCallback) {
        // Stored before loadAd so RewardAdLoadCallback can read the cached ad from it.
        mGMAdRewardManager = new GMRewardAdManager(getAttachActivity(), new RewardAdLoadCallback(MineFragment.this, adCode, adId, position, successCallback));
        mGMAdRewardManager.loadAd(adCode, 1);
    }

    /**
     * Releases each ad manager that was created, plus the last feed ad; the null checks cover ad
     * types never loaded during this fragment's life.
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
    }
}
