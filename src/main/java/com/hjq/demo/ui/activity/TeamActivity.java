/*
 * Shows a team summary above two tab pages of team members. initView builds a pager holding two
 * TeamFragment pages and a MagicIndicator tab strip whose titles come from CHANNELS_NORMAL, then
 * binds the strip to the pager so swipes and tab clicks stay in step. initData fetches
 * MyTeamSummaryApi once and writes its counts into six text views, and the right title button
 * opens TeamSearchActivity.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.MyTeamSummaryApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.fragment.TeamFragment;

import app.common.ui.action.StatusLayoutView;
import com.blankj.utilcode.util.ConvertUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class TeamActivity extends AppActivity
        implements StatusLayoutView {

    /**
     * NEW_TASK is added only for non-Activity contexts, which cannot start an activity without it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TeamActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private TextView mTvTotal;
    private TextView mTvToday;
    private TextView mTvWeek;
    private TextView mTvActiveNum;
    private TextView mTvTaskNum;
    private TextView mTvWithdrawNum;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;

    private FragmentPagerAdapter<TeamFragment> mPagerAdapter;


    /**
     * Tab titles; title i names the page added i-th in initView, so the titles and the added pages
     * must keep the same count and order.
     */
    private final static String[] CHANNELS_NORMAL = new String[]{"一级团队", "二级团队"};
    private List<String> mDataList;

    @Override
    public int getLayoutId() {
        return R.layout.team_activity;
    }

    @Override
    public void initView() {
        mTvTotal = findViewById(R.id.tv_total);
        mTvToday = findViewById(R.id.tv_today);
        mTvWeek = findViewById(R.id.tv_week);
        mTvActiveNum = findViewById(R.id.tv_active_num);
        mTvTaskNum = findViewById(R.id.tv_task_num);
        mTvWithdrawNum = findViewById(R.id.tv_withdraw_num);
        mMagicIndicator = findViewById(R.id.mi_team);
        mViewPager = findViewById(R.id.vp_team);

        // Arrays.asList gives a fixed-size list backed by the array, read by getCount and
        // getTitleView.
        mDataList = Arrays.asList(CHANNELS_NORMAL);

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // Pages are added as 1 then 2, matching title indexes 0 and 1.
        mPagerAdapter.addFragment(TeamFragment.newInstance(1));
        mPagerAdapter.addFragment(TeamFragment.newInstance(2));
        mViewPager.setAdapter(mPagerAdapter);

        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count comes from the titles, not from the pager adapter.
                return mDataList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The 36dp line marks the selected tab.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ConvertUtils.dp2px(36.0F));
                indicator.setColors(getResources().getColor(R.color.color_2994FD));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView pagerTitle = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView(context);
                pagerTitle.setText(mDataList.get(index));
                pagerTitle.setTextSize(ConvertUtils.dp2px(14.0F));
                pagerTitle.setTextColor(getResources().getColor(R.color.color_999999));
                pagerTitle.setClipColor(getResources().getColor(R.color.color_2994FD));
                // A tab click only moves the pager; the strip follows through the binding made at
                // the end of initView.
                pagerTitle.setOnClickListener(view -> onTitleClick(index, view));
                return pagerTitle;
            }

            private void onTitleClick(int index, View view) {
                mViewPager.setCurrentItem(index);
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // The divider is shown only between tabs, never at the ends. Its width comes from the
        // overridden intrinsic width, 25 dp (UIUtil.dip2px). ColorDrawable has no width
        // of its own.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {

            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(TeamActivity.this, 25.0);
            }
        });
        // ViewPagerHelper.bind forwards the pager's scroll and page changes to the indicator, so a
        // swipe moves the line and the selected title.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void onRightClick(View view) {
        // Opens the member search screen.
        TeamSearchActivity.start(this);
    }

    @Override
    public void initData() {
        requestTeamSummary();
    }

    private void requestTeamSummary() {
        GetRequest request = EasyHttp.get(this).api(new MyTeamSummaryApi());
        request.request(new HttpCallback<HttpData<MyTeamSummaryApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<MyTeamSummaryApi.Bean> data) {
                // Null data leaves the text views as laid out. Example: totals 12, 8 and 4 show as
                // 12(8/4), and each other pair shows as first/second, such as 5/2 for the active
                // counts.
                if (data.getData() != null) {
                    mTvTotal.setText(data.getData().getTotalInvite() + "(" + data.getData().getFirstTotalInvite() + "/" + data.getData().getSecondTotalInvite() + ")");
                    mTvToday.setText(data.getData().getTodayInvite());
                    mTvWeek.setText(data.getData().getWeekInvite());
                    mTvActiveNum.setText(data.getData().getActiveNum() + "/" + data.getData().getSecondActiveNum());
                    mTvTaskNum.setText(data.getData().getTaskNum() + "/" + data.getData().getSecondTaskNum());
                    mTvWithdrawNum.setText(data.getData().getWithdrawNum() + "/" + data.getData().getSecondWithdrawNum());
                }
            }
        });
    }
}
