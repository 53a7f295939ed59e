/*
 * Builds a two-tab screen: a ViewPager holding an ActivityFragment page and a RedPacketFragment
 * page, topped by a MagicIndicator tab strip whose titles come from CHANNELS_NORMAL. Tapping a
 * title moves the pager, and ViewPagerHelper.bind makes the strip follow swipes. Title order must
 * match the order the pages are added to the adapter.
 */
package com.hjq.demo.ui.fragment;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.ui.activity.HomeActivity;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public final class ActivityRedPacketFragment extends TitleBarFragment<HomeActivity> {
    /**
     * Entry i titles the i-th page added in initView, and the entry count sets the number of tabs
     * drawn.
     */
    private static final String[] CHANNELS_NORMAL = new String[]{"任务", "红包"};

    public static ActivityRedPacketFragment newInstance() {
        return new ActivityRedPacketFragment();
    }

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private List<String> mDataList;
    private FragmentPagerAdapter<AppFragment> mPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet_fragment;
    }

    @Override
    public void initView() {
        mMagicIndicator = (MagicIndicator) findViewById(R.id.mi);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        // Fixed-size list backed by the array, read by the navigator adapter below.
        mDataList = Arrays.asList(CHANNELS_NORMAL);

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(ActivityFragment.newInstance());
        mPagerAdapter.addFragment(RedPacketFragment.newInstance());

        mViewPager.setAdapter(mPagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(getAttachActivity());
        // Adjust mode makes the titles share the strip width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed width set next (36dp converted to
                // pixels) rather than matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ConvertUtils.dp2px(36.0F));
                indicator.setColors(getResources().getColor(R.color.common_primary_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A ClipPagerTitleView paints its text in the clip color over the part the
                // indicator covers, so the selected tab shows the primary color and the rest stay
                // grey.
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView title = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView(context);
                title.setText(mDataList.get(index));
                title.setTextSize(ConvertUtils.dp2px(14.0F));
                title.setTextColor(getResources().getColor(R.color.color_999999));
                title.setClipColor(getResources().getColor(R.color.common_primary_color));
                // The lambda captures this tab's index, so each title selects its own page.
                title.setOnClickListener(v -> selectPage(index, v));
                return title;
            }

            private void selectPage(int index, View v) {
                mViewPager.setCurrentItem(index);
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so it tracks swipes,
        // not just taps.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the inherited setting: true only when the parent returns false.
        return super.isStatusBarEnabled() ? false : true;
    }
}
