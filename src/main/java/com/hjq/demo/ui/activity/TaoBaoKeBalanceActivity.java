/*
 * Shows a balance summary handed over in the launching Intent and, below it, four swipeable pages
 * of earnings for today, yesterday, this month and last month. start puts a TaoBaoKeBalanceInfo
 * under the "data" extra, and initData reads it back and formats its four amounts with
 * AmountFormatter. initView links a MagicIndicator tab bar to a ViewPager both ways: tapping a
 * title sets the current page, and ViewPagerHelper moves the indicator as the user swipes. Two
 * further taps open a help page in BrowserActivity and the balance history screen.
 */
package com.hjq.demo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hjq.base.BaseActivity;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.entity.TaoBaoKeBalanceInfo;
import com.hjq.demo.ui.fragment.TaoBaoKeBalanceFragment;

import com.blankj.utilcode.util.ConvertUtils;
import com.hjq.base.action.ClickAction;
import com.hjq.demo.util.AmountFormatter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public final class TaoBaoKeBalanceActivity extends AppActivity implements ClickAction {

    private TextView mTvAmount;
    private TextView mTvMonthCheckAmount;
    private TextView mTvLastMonthCheckAmount;
    private TextView mTvToBeConfirmAmount;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    /**
     * Holds the four TaoBaoKeBalanceFragment pages; their order must match the titles list, since
     * tab index i selects page i.
     */
    private FragmentPagerAdapter<AppFragment> mPagerAdapter;
    private ImageView mIvWenhao;

    /**
     * The info object travels as a Serializable extra under the key "data", which initData reads
     * back with the same key.
     */
    public static void start(BaseActivity activity, TaoBaoKeBalanceInfo data) {
        Intent intent = new Intent(activity, TaoBaoKeBalanceActivity.class);

        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        // Writes to views bound in initView, so it must run after it. With no "data" extra the
        // four amount fields keep whatever the layout shows.
        TaoBaoKeBalanceInfo info = (TaoBaoKeBalanceInfo) getIntent().getSerializableExtra("data");
        if (info != null) {
            mTvAmount.setText(AmountFormatter.format(info.getTotal()));
            mTvLastMonthCheckAmount.setText(AmountFormatter.format(info.getLastMonthDetermineIncome()));
            mTvMonthCheckAmount.setText(AmountFormatter.format(info.getMonthDetermineIncome()));
            mTvToBeConfirmAmount.setText(AmountFormatter.format(info.getWaitDetermineIncome()));
        }
    }

    @Override
    public void initView() {
        mIvWenhao = findViewById(R.id.iv_wenhao);
        mTvAmount = findViewById(R.id.tv_amount);
        mTvMonthCheckAmount = findViewById(R.id.tv_month_check_amount);
        mTvLastMonthCheckAmount = findViewById(R.id.tv_last_month_check_amount);
        mTvToBeConfirmAmount = findViewById(R.id.tv_to_be_confirm_amount);
        mMagicIndicator = findViewById(R.id.mi);
        mViewPager = findViewById(R.id.vp);
        setOnClickListener(this::onWenhaoClick,mIvWenhao);
        // Tab选项： 今天、昨天、本月、上月
        List<String> titles = new ArrayList<>();
        // Tab order is also page order: index 0 is today and index 3 is last month.
        titles.add("今天");
        titles.add("昨天");
        titles.add("本月");
        titles.add("上月");
        final net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator navigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        // Adjust mode spreads the four titles evenly across the full width instead of a scrolling
        // strip.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is drawn in grey, and the blue clip colour is painted over the part
                // of the text covered by the selection as the page scrolls.
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView colorTransitionPagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                colorTransitionPagerTitleView.setClipColor(getResources().getColor(R.color.color_5495FF));
                // The captured index selects the matching page; e.g. tapping "本月" (index 2) shows
                // the fragment created with newInstance(3).
                colorTransitionPagerTitleView.setOnClickListener(view -> selectTab(index, view));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed 30dp width set below rather than
                // stretching it to the title; dp2px converts each dp size to pixels for the screen
                // density.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ConvertUtils.dp2px(30.0F));
                indicator.setLineHeight(ConvertUtils.dp2px(4.0F));
                indicator.setRoundRadius(ConvertUtils.dp2px(1.0F));
                indicator.setColors(getResources().getColor(R.color.color_5495FF));
                return indicator;
            }

            // Title taps reach the pager here; the indicator then catches up through the
            // ViewPagerHelper binding set up below.
            private void selectTab(int index, View view) {
                mViewPager.setCurrentItem(index);
            }
        });
        mMagicIndicator.setNavigator(navigator);
        // Forwards ViewPager scroll and selection events to the indicator, so the underline
        // follows swipes as well as taps.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        // Pages are added in the same order as the titles, and each newInstance argument is the
        // tab index plus one, so 1 to 4 cover today, yesterday, this month and last month.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // 添加四个Fragment: 今日，昨日，本月，上月
        mPagerAdapter.addFragment(TaoBaoKeBalanceFragment.newInstance(1));
        mPagerAdapter.addFragment(TaoBaoKeBalanceFragment.newInstance(2));
        mPagerAdapter.addFragment(TaoBaoKeBalanceFragment.newInstance(3));
        mPagerAdapter.addFragment(TaoBaoKeBalanceFragment.newInstance(4));
        // The adapter is attached only after all four pages are added, so the pager starts with
        // its full page count.
        mViewPager.setAdapter(mPagerAdapter);

        setOnClickListener(this::onHistoryClick, R.id.tv_history);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_balance;
    }

    private void onWenhaoClick(View view) {
        // Opens a fixed help article in BrowserActivity when mIvWenhao is tapped.
        BrowserActivity.start(this, "https://mp.weixin.qq.com/s/EXAMPLE_ARTICLE_ID", 4 );
    }

    private void onHistoryClick(View view) {
        // Opens TaoBaoKeBalanceHistoryActivity without passing any extras.
        startActivity(TaoBaoKeBalanceHistoryActivity.class);
    }
}
