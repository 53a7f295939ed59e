/*
 * Shows the user's orders in four tabs, where a MagicIndicator tab strip is bound to a ViewPager
 * holding four TaoBaoKeMineOrderFragment pages. The fragments are created with the keys "all",
 * "no_handle", "finish" and "cancel", in the same order as the tab titles. Tapping the title opens
 * a filter popup. Its callback stores a status and a platform type, which are read back through
 * getWqStatus and getPlatType, then calls the registered OnRefreshListener and shows the chosen
 * title. A hint banner stays closed once dismissed, because a boolean is saved in SPUtils.
 */
package com.hjq.demo.ui.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.ui.fragment.TaoBaoKeMineOrderFragment;
import com.hjq.demo.ui.popup.TaoBaoKeMineOrderFilterPopWindow;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * desc   : 我的订单
 */
public final class TaoBaoKeMineOrderActivity extends AppActivity
        implements View.OnClickListener {

    /**
     * Tapping the title opens the filter popup, and the title text is then replaced by the title
     * that the popup reports.
     */
    private TextView mTvTitle;
	/**
	 * Built on the first title tap, and the same instance is shown on every later tap.
	 */
	private TaoBaoKeMineOrderFilterPopWindow mPopWindow;

	private LinearLayout mLlHint;
	private ImageView mIvHint;

	private MagicIndicator mMagicIndicator;
	private ViewPager mViewPager;
	private FragmentPagerAdapter<TaoBaoKeMineOrderFragment> mPagerAdapter;

	/**
	 * Stays -1 until the filter popup reports a status, and getWqStatus returns it unchanged.
	 */
	private int mWqStatus = -1;
	/**
	 * Starts null and is set back to null when the popup reports platform index -1; otherwise it
	 * holds the index as a string, for example index 3 gives "3".
	 */
	private String mPlatType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_mine_order;
    }

    @Override
    public void initView() {
	    mTvTitle = findViewById(R.id.tv_title);
	    mTvTitle.setOnClickListener(this);

	    mLlHint = findViewById(R.id.ll_hint);
	    mIvHint = findViewById(R.id.iv_hint_close);
	    // Defaults to true, so the banner shows until the close icon is tapped, which stores false
	    // under the same key.
	    boolean isTaoBaoKeMineOrderHintShow = SPUtils.getInstance().getBoolean("isTaoBaoKeMineOrderHintShow", true);
	    if (isTaoBaoKeMineOrderHintShow) {
		    mLlHint.setVisibility(View.VISIBLE);
	    } else {
		    mLlHint.setVisibility(View.GONE);
	    }
	    mIvHint.setOnClickListener(this);

	    mMagicIndicator = findViewById(R.id.mi);
	    mViewPager = findViewById(R.id.vp);

	    // Both views must be found first, because initIndicator binds the indicator to mViewPager
	    // and initViewPager sets its adapter.
	    initIndicator();
	    initViewPager();
    }

    @Override
    public void initData() {

    }

	private void initIndicator() {
		// Tab index i selects page i, so this order must match the fragment order in
		// initViewPager: all, about to arrive, arrived, expired.
		final List<String> titles = new ArrayList<>();
		titles.add("所有订单");
		titles.add("即将到账");
		titles.add("已到账");
		titles.add("已失效");

		net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator navigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
		// Adjust mode spreads the four titles across the full width instead of letting them
		// scroll.
		navigator.setAdjustMode(true);
		navigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return titles.size();
			}

			@Override
			public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				// MODE_EXACTLY draws the underline at the fixed width set below, 30dp converted to
				// pixels.
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setLineWidth(ConvertUtils.dp2px(30f));
				indicator.setColors(getResources().getColor(R.color.common_primary_color));

				return indicator;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView(context);
				titleView.setText(titles.get(index));
				titleView.setTextSize(ConvertUtils.dp2px(14f));
				titleView.setTextColor(getResources().getColor(R.color.color_999999));
				// Titles are drawn in the gray color, and the primary color is clipped over the
				// title under the indicator.
				titleView.setClipColor(getResources().getColor(R.color.common_primary_color));
				titleView.setOnClickListener(v -> selectPage(index, v));

				return titleView;
			}

			private void selectPage(int index, View v) {
				// Changing the page also moves the indicator, through the listener that
				// ViewPagerHelper.bind registers.
				mViewPager.setCurrentItem(index);
			}
		});
		mMagicIndicator.setNavigator(navigator);

		// Forwards the ViewPager's scroll and selection events to the indicator, so swiping keeps
		// the tabs in step.
		ViewPagerHelper.bind(mMagicIndicator, mViewPager);
	}

	private void initViewPager() {
		mPagerAdapter = new FragmentPagerAdapter<>(this);
		// Each key pairs with the tab title at the same index, for example "no_handle" with the
		// second tab.
		TaoBaoKeMineOrderFragment fragment1 = TaoBaoKeMineOrderFragment.newInstance("all");
		TaoBaoKeMineOrderFragment fragment2 = TaoBaoKeMineOrderFragment.newInstance("no_handle");
		TaoBaoKeMineOrderFragment fragment3 = TaoBaoKeMineOrderFragment.newInstance("finish");
		TaoBaoKeMineOrderFragment fragment4 = TaoBaoKeMineOrderFragment.newInstance("cancel");
		mPagerAdapter.addFragment(fragment1);
		mPagerAdapter.addFragment(fragment2);
		mPagerAdapter.addFragment(fragment3);
		mPagerAdapter.addFragment(fragment4);

		mViewPager.setAdapter(mPagerAdapter);
	}

	@Override
	public void onClick(View v) {
		// One listener serves both views, so they are told apart by identity.
		if (v == mTvTitle) {
			showPopWindow();
		} else if (v == mIvHint) {
			mLlHint.setVisibility(View.GONE);
			// Persisting false keeps the banner hidden on later launches, since initView reads
			// this key.
			SPUtils.getInstance().put("isTaoBaoKeMineOrderHintShow", false);
		}
	}

	private void showPopWindow() {
		if (mPopWindow == null) {
			mPopWindow = new TaoBaoKeMineOrderFilterPopWindow(this,
					(wqStatus, platformIndex, title) -> {
						// The fields are updated before onRefresh, so code that reads getWqStatus
						// or getPlatType during the refresh sees the new filter.
						mWqStatus = wqStatus;
						// A platformIndex outside -1 to 7 matches no case and leaves the previous
						// mPlatType in place.
						switch (platformIndex) {
                            case -1:
                                mPlatType = null;
                                break;
							case 0:
								mPlatType = "0";
								break;
							case 1:
								mPlatType = "1";
								break;
							case 2:
								mPlatType = "2";
								break;
							case 3:
								mPlatType = "3";
								break;
							case 4:
								mPlatType = "4";
								break;
							case 5:
								break;
							case 6:
								mPlatType = "6";
								break;
							case 7:
								mPlatType = "7";
								break;
						}
						// setListener must have been called before a filter is chosen, because
						// onRefresh is invoked here without a null check.
						mListener.onRefresh();
						mTvTitle.setText(title);
			});
			mPopWindow.setAlignBackground(true)
					.setAlignBackgroundGravity(Gravity.TOP);
		}

		// Anchored to the title view each time it is shown.
		mPopWindow.showPopupWindow(mTvTitle);
	}

	public int getWqStatus() {
		return mWqStatus;
	}

	public String getPlatType() {
		return mPlatType;
	}

	private OnRefreshListener mListener;
	public void setListener(OnRefreshListener mListener) {
		this.mListener = mListener;
	}
	/**
	 * Only one listener is held, so a later setListener replaces the earlier one.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

}
