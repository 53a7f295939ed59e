/*
 * Shows a two-tab message center: a ViewPager of MessageCenterFragment pages with a MagicIndicator
 * tab strip above it. initView builds the pages and the tab strip, then binds them so that swipes
 * and tab taps stay in step. Tab titles come from CHANNELS_NORMAL by index, so its order must
 * match the order in which fragments are added.
 */
package com.hjq.demo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.hjq.base.BaseActivity;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.ui.fragment.MessageCenterFragment;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class MessageCenterActivity extends AppActivity {

    /**
     * Title order pairs with the adapter: index 0 labels the fragment built with "2", and index 1
     * labels the one built with "1".
     */
    private static final String[] CHANNELS_NORMAL = new String[]{
            "\u7cfb\u7edf\u6d88\u606f",
            "\u7528\u6237\u79c1\u4fe1"
    };

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private List<String> mDataList;

    private FragmentPagerAdapter<MessageCenterFragment> mPagerAdapter;

    /**
     * Lets the caller react when this screen closes.
     */
    public interface ResultCallback{
        void onResult();
    }

    /**
     * The callback fires for every result code, not only RESULT_OK. A null callback is skipped.
     */
    public static void start(BaseActivity activity, ResultCallback callback) {
        activity.startActivityForResult(new Intent(activity, MessageCenterActivity.class)
                , (resultCode, data) -> {
                    if(callback != null){
                        callback.onResult();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_center_activity;
    }

    @Override
    public void initView() {
        mMagicIndicator = findViewById(R.id.mi_message_center);
        mViewPager = findViewById(R.id.vp_message_center);

        mDataList = Arrays.asList(CHANNELS_NORMAL);

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(MessageCenterFragment.newInstance("2"));
        mPagerAdapter.addFragment(MessageCenterFragment.newInstance("1"));
        mViewPager.setAdapter(mPagerAdapter);

        // The navigator's count comes from mDataList, so there is one tab for each title.
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView colorTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView(context);
                colorTitleView.setText(mDataList.get(index));
                colorTitleView.setTextSize(ConvertUtils.dp2px(17.0F));
                colorTitleView.setTextColor(getResources().getColor(R.color.color_999999));
                colorTitleView.setClipColor(getResources().getColor(R.color.color_5495FF));
                // Tapping a title moves the pager to that index. The indicator then follows
                // through the binding set up at the end.
                colorTitleView.setOnClickListener(view -> {
                    onTitleClick(index, view);
                });
                return colorTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 45 dp width rather than at the
                // title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(ConvertUtils.dp2px(45.0F));
                linePagerIndicator.setColors(getResources().getColor(R.color.color_5495FF));
                return linePagerIndicator;
            }

            private void onTitleClick(int index, View view) {
                mViewPager.setCurrentItem(index);
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        //添加分割线
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE places dividers only between titles, so two tabs get one gap.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set draws nothing visible. Its 25 dp intrinsic width only
        // spaces the titles apart.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(MessageCenterActivity.this, 25.0);
            }
        });
        // Binding runs after the navigator is attached and forwards the pager's scroll and
        // selection to the indicator.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Nothing is loaded here; all setup happens in initView.
     */
    @Override
    public void initData() {

    }
}
