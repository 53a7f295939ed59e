package com.hjq.demo.ui.fragment;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.ui.activity.HomeActivity;

import i.e.a.c.v_2;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import s.a.a.a.e;
import s.a.a.a.g.d.a_2;
import s.a.a.a.g.d.b.c;
import s.a.a.a.g.d.b.d_2;
import s.a.a.a.g.d.c.b;

public final class ActivityRedPacketFragment extends TitleBarFragment<HomeActivity> {
    /**
     * The order of these labels must match the order fragments are added to the pager adapter,
     * since tab index is used directly as page index.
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
        // Fixed-size list view over the array; the navigator adapter reads its size and entries by
        // tab index.
        mDataList = Arrays.asList(CHANNELS_NORMAL);

        // Page order here defines which tab shows which fragment: index 0 is the task page, index
        // 1 the red packet page.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(ActivityFragment.newInstance());
        mPagerAdapter.addFragment(RedPacketFragment.newInstance());

        mViewPager.setAdapter(mPagerAdapter);

        a_2 commonNavigator = new a_2(getAttachActivity());
        commonNavigator.C(true);
        commonNavigator.B(new s.a.a.a.g.d.b.a_2() {
            @Override
            public int a() {
                return mDataList.size();
            }

            @Override
            public c b(Context context) {
                b indicator = new b(context);
                indicator.q(2);
                indicator.p(v_2.w(36.0F));
                indicator.m(getResources().getColor(R.color.common_primary_color));
                return indicator;
            }

            @Override
            public d_2 c(Context context, final int index) {
                s.a.a.a.g.d.e.a_2 title = new s.a.a.a.g.d.e.a_2(context);
                title.r(mDataList.get(index));
                title.t(v_2.w(14.0F));
                title.s(getResources().getColor(R.color.color_999999));
                title.q(getResources().getColor(R.color.common_primary_color));
                // Tapping a title moves the pager to the same index, so index must stay within the
                // adapter's page count.
                title.setOnClickListener(v -> selectPage(index, v));
                return title;
            }

            private void selectPage(int index, View v) {
                mViewPager.setCurrentItem(index);
            }
        });
        mMagicIndicator.e(commonNavigator);
        // Binding runs after both pager adapter and navigator are set, so scrolling the pager
        // updates the indicator.
        e.a(mMagicIndicator, mViewPager);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the inverse of the parent setting.
        return super.isStatusBarEnabled() ? false : true;
    }
}
