/*
 * Shows the "mine" tab hosted by TaoBaoKeMainActivity, with an earnings summary and a grid of
 * entries that open other screens. initView binds every view and registers the fragment as their
 * single click listener, so it must run before any click or balance response touches those fields.
 * Each resume fetches the balance summary, fills four amount labels and caches the result in
 * mBalanceInfo. onClick hands that cached result to the balance screen. checkAppVersion sends a
 * version request whose response goes to VersionCheckCallback.
 */
package com.hjq.demo.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.VersionApi;
import com.hjq.demo.http.api.tbk.TBKBalanceSummaryApi;
import com.hjq.demo.http.entity.TaoBaoKeBalanceInfo;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.http.model.UrlManager;
import com.hjq.demo.ui.activity.AboutActivity;
import com.hjq.demo.ui.activity.BrowserActivity;
import com.hjq.demo.ui.activity.InviteActivity;
import com.hjq.demo.ui.activity.SettingActivity;
import com.hjq.demo.ui.activity.TaoBaoKeBalanceActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMainActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineBatchChainActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineFavoritesActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineFootprintActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineOrderActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineOrderBackActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineRelationListActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineWeChatActivity;
import com.hjq.demo.ui.activity.WithdrawActivity;
import com.youth.banner.Banner;

import com.hjq.demo.aop.CheckNet;
import app.adlaunch.AppConfig;
import com.hjq.demo.util.AmountFormatter;
import app.task.DeviceIdUtil;
import app.share.poster.StatusBarUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public final class TaoBaoKeMineFragment extends AppFragment<TaoBaoKeMainActivity> implements View.OnClickListener {

    /**
     * Takes no arguments, so a new instance carries no Bundle and all state comes from the layout
     * and the network.
     */
    public static TaoBaoKeMineFragment newInstance() {
        return new TaoBaoKeMineFragment();
    }

    private LinearLayout mLlAmount;
    private TextView mTvTotal;
    private TextView mTvMonth;
    private TextView mTvToday;
    private TextView mTvLastMonth;
    private TextView mTvWallet;

    private Banner mBanner;
    private LinearLayout mLlMineOrder;
    private LinearLayout mLlMineEnvelope;
    private LinearLayout mLlMineCollect;
    private LinearLayout mLlMineFootPrint;
    private LinearLayout mLlMineOrderBack;
    private LinearLayout mLlMineBatchChain;
    private LinearLayout mLlMineRelationList;
    private LinearLayout mLlMineInvite;
    private LinearLayout mLlMineWechat;
    private LinearLayout mLlMineQuestion;
    private LinearLayout mLlMineAbout;
    private LinearLayout mLlMineSetting;
    /**
     * Stays null until a balance request succeeds with non-null data, so a tap on the amount area
     * before then passes null as the "data" extra.
     */
    private TaoBaoKeBalanceInfo mBalanceInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_taobaoke_mine;
    }

    @Override
    public void initView() {
        // The status bar is set up before the views are bound, and top_view gets the bar's height
        // added as padding so the header content starts below it.
        StatusBarUtils.applyDefaultTranslucent(getAttachActivity());
        StatusBarUtils.addHeightAndPaddingForStatusBar(getAttachActivity(), findViewById(R.id.top_view));

        mLlAmount = findViewById(R.id.ll_amount);
        mTvTotal = findViewById(R.id.tv_total_amount);
        mTvMonth = findViewById(R.id.tv_month_amount);
        mTvToday = findViewById(R.id.tv_today_amount);
        mTvLastMonth = findViewById(R.id.tv_last_month_amount);
        mTvWallet = findViewById(R.id.tv_wallet);

        mBanner = findViewById(R.id.banner);
        mLlMineOrder = findViewById(R.id.ll_mine_order);
        mLlMineEnvelope = findViewById(R.id.ll_mine_envelope);
        mLlMineCollect = findViewById(R.id.ll_mine_collect);
        mLlMineFootPrint = findViewById(R.id.ll_mine_footprint);
        mLlMineOrderBack = findViewById(R.id.ll_mine_order_back);
        mLlMineBatchChain = findViewById(R.id.ll_mine_batch_chain);
        mLlMineRelationList = findViewById(R.id.ll_mine_relation_list);
        mLlMineInvite = findViewById(R.id.ll_mine_invite);
        mLlMineWechat = findViewById(R.id.ll_mine_wechat);
        mLlMineQuestion = findViewById(R.id.ll_mine_question);
        mLlMineAbout = findViewById(R.id.ll_mine_about);
        mLlMineSetting = findViewById(R.id.iv_mine_setting);

        // One listener serves every clickable view, and onClick tells them apart by reference
        // against these fields.
        mTvWallet.setOnClickListener(this);
        mLlAmount.setOnClickListener(this);
        mLlMineOrder.setOnClickListener(this);
        mLlMineEnvelope.setOnClickListener(this);
        mLlMineCollect.setOnClickListener(this);
        mLlMineFootPrint.setOnClickListener(this);
        mLlMineOrderBack.setOnClickListener(this);
        mLlMineBatchChain.setOnClickListener(this);
        mLlMineRelationList.setOnClickListener(this);
        mLlMineInvite.setOnClickListener(this);
        mLlMineWechat.setOnClickListener(this);
        mLlMineQuestion.setOnClickListener(this);
        mLlMineAbout.setOnClickListener(this);
        mLlMineSetting.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Comparison is by object identity, so a view matches only if it is the exact instance
        // stored in initView; the amount area is the only entry that forwards data, the last
        // summary received.
        if (v == mLlAmount) {
            Intent intent = new Intent(getAttachActivity(), TaoBaoKeBalanceActivity.class);
            intent.putExtra("data", mBalanceInfo);
            startActivity(intent);
        } else if (v == mLlMineOrder) {
            startActivity(TaoBaoKeMineOrderActivity.class);
        } else if (v == mLlMineCollect)
        {
            startActivity(TaoBaoKeMineFavoritesActivity.class);
        } else if (v == mLlMineFootPrint)
        {
            startActivity(TaoBaoKeMineFootprintActivity.class);
        } else if (v == mLlMineOrderBack)
        {
            startActivity(TaoBaoKeMineOrderBackActivity.class);
        } else if (v == mLlMineBatchChain)
        {
            startActivity(TaoBaoKeMineBatchChainActivity.class);
        } else if (v == mLlMineRelationList)
        {
            startActivity(TaoBaoKeMineRelationListActivity.class);
        } else if (v == mLlMineInvite)
        {
            startActivity(InviteActivity.class);
        }
        else if (v == mLlMineWechat)
        {
            startActivity(TaoBaoKeMineWeChatActivity.class);
        }
        else if (v == mLlMineQuestion)
        {
            // The help page opens in the in-app browser at a URL taken from UrlManager rather than
            // in a dedicated screen.
            BrowserActivity.start(getAttachActivity(), UrlManager.URL.URL_TBK_HELP);
        }
        else if (v == mLlMineAbout)
        {
            startActivity(AboutActivity.class);
        }
        else if (v == mLlMineEnvelope)
        {

        }
        else if (v == mTvWallet)
        {
            // Withdraw and settings use their activities' own static start helpers with the host
            // activity as context, unlike the class-based startActivity calls above.
            WithdrawActivity.start(getAttachActivity());
        }
        else if (v == mLlMineSetting)
        {
            SettingActivity.start(getAttachActivity());
        }
    }

    /**
     * Requests the balance summary with a callback bound to this fragment. Only a response
     * carrying data changes the screen, so an empty payload keeps whatever amounts and cached info
     * were shown before.
     */
    private void requestBalance() {
        EasyHttp.get(this).api(new TBKBalanceSummaryApi())
                .request(new HttpCallback<HttpData<TaoBaoKeBalanceInfo>>(this) {

                    @Override
                    public void onSucceed(HttpData<TaoBaoKeBalanceInfo> data) {
                        if (data.getData() != null)
                        {
                            // The cached copy is updated together with the labels, so the balance
                            // screen gets the same figures the user sees.
                            mBalanceInfo = data.getData();
                            // Each figure goes through AmountFormatter before display, keeping the
                            // four labels in one consistent money format.
                            mTvTotal.setText(AmountFormatter.format(data.getData().getTotal()));
                            mTvMonth.setText(AmountFormatter.format(data.getData().getMonthIncome()));
                            mTvToday.setText(AmountFormatter.format(data.getData().getTodayIncome()));
                            mTvLastMonth.setText(AmountFormatter.format(data.getData().getLastMonthIncome()));
                        }
                    }
                });
    }

    /**
     * Runs on the first resume and every later one, so the summary refreshes each time the tab
     * comes back into view; the superclass hook is called first.
     */
    @Override
    public void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        requestBalance();
    }

    /**
     * Builds the version request from the device brand, a device id derived from the application
     * context and the app's version code. The fragment is passed both as the owner and as the
     * lifecycle listener, and isAuto goes through unchanged.
     */
    @CheckNet
    private void checkAppVersion(boolean isAuto) {
        EasyHttp.get(this)
                .api(new VersionApi()
                        .setBrand(Build.BRAND)
                        .setDeviceId(DeviceIdUtil.getDeviceId(getApplication()))
                        .setVersionNum(AppConfig.getVersionCode()))
                .request(new VersionCheckCallback(this, this, isAuto));
    }
}
