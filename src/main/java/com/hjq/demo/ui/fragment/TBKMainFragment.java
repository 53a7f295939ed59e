/*
 * Shows a dismissible notice banner above a tabbed pager of list pages. initView binds views and
 * click targets and reads the isShield argument. initData then sends two independent POST
 * requests, one for the notice and one for index info. The index response builds the pager:
 * initPager adds the pages and calls initIndicator to create tabs bound to the same ViewPager, and
 * the response is also stored in AppSession. Tapping or closing the notice saves its content under
 * the preference key TaoBaoKeNotice, so a later load that returns the same content keeps the
 * banner hidden.
 */
package com.hjq.demo.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.tbk.TBKDialogUrlApi;
import com.hjq.demo.http.api.tbk.TBKIndexApi;
import com.hjq.demo.http.api.tbk.TBKNoticeApi;
import com.hjq.demo.http.entity.TaoBaoKeMainBar;
import com.hjq.demo.http.entity.TaoBaoKeMainIndexInfo;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.BrowserActivity;
import com.hjq.demo.ui.activity.TaoBaoKeGongLveActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMainActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineBatchChainActivity;
import com.hjq.demo.ui.activity.TaoBaoKeSearchActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ConvertUtils;
import app.adlaunch.AppSession;
import app.base.common.ui.dialog.MessageDialog;
import app.share.poster.StatusBarUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class TBKMainFragment extends AppFragment<TaoBaoKeMainActivity> {

    private ImageView mIvClose;
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;

    private FragmentPagerAdapter<AppFragment> mPagerAdapter;
    /**
     * When true, the close button is hidden; it is read once from the fragment arguments in
     * initView.
     */
    private boolean isShield;
    private CardView mLlNotice;
    private TextView mTvNotice;
    private TextView mTvNoticeCheck;
    private ImageView mIvNoticeClose;
    /**
     * Set by the notice response and read by onClick, both for routing a tap and for remembering
     * the dismissed content.
     */
    private String mNotice;
    private String mNoticeUrl;

    /**
     * The flag is stored with putSerializable, so it is boxed here and unboxed by the cast in
     * initView; the two sides must keep using the same key and type.
     */
    public static TBKMainFragment newInstance(boolean isShield) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("isShield", isShield);
        TBKMainFragment fragment = new TBKMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tbk_main_fragment;
    }

    @Override
    public void initView() {
        // The window is made translucent first, then the top bar gets extra height and padding so
        // its content sits below the status bar.
        StatusBarUtils.applyDefaultTranslucent(getAttachActivity());
        StatusBarUtils.addHeightAndPaddingForStatusBar(getAttachActivity(), findViewById(R.id.ll_top));

        mIvClose = (ImageView) findViewById(R.id.iv_close);
        magicIndicator = (MagicIndicator) findViewById(R.id.mi_taobaoke_main);
        mViewPager = (ViewPager) findViewById(R.id.vp_taobaoke_main);
        mLlNotice = (CardView) findViewById(R.id.ll_notice);
        mTvNotice = (TextView) findViewById(R.id.tv_notice);
        mTvNoticeCheck = (TextView) findViewById(R.id.tv_notice_check);
        mIvNoticeClose = (ImageView) findViewById(R.id.iv_notice_close);

        // All six ids go through onClick below, so each one needs a branch there to react to taps.
        setOnClickListener(R.id.iv_close, R.id.tv_search, R.id.ll_batch_chain, R.id.ll_gonglve, R.id.ll_notice,
                R.id.iv_notice_close);

        Bundle bundle = getArguments();
        if (bundle != null) {
            isShield = (boolean) bundle.getSerializable("isShield");
            if (isShield) {
                mIvClose.setVisibility(View.GONE);
            } else {
                mIvClose.setVisibility(View.VISIBLE);
            }
        }

        // The adapter is created empty here and only gets pages and is attached to the ViewPager
        // in initPager, after the index request succeeds.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
    }

    @Override
    public void initData() {
        EasyHttp.post(this)
                .api(new TBKNoticeApi()
                        .setPositionCode("index"))
                .request(new HttpCallback<HttpData<TBKNoticeApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpData<TBKNoticeApi.Bean> data) {
                mNotice = data.getData().getContent();
                mNoticeUrl = data.getData().getUrl();
                // An empty notice, or one equal to the content the user already dismissed, leaves
                // the banner hidden; any new content shows it again.
                if (TextUtils.isEmpty(mNotice) ||
                        mNotice.equals(SPUtils.getInstance().getString("TaoBaoKeNotice"))) {
                    mLlNotice.setVisibility(View.GONE);
                } else {
                    mLlNotice.setVisibility(View.VISIBLE);
                    mTvNotice.setText(mNotice);
                    // An enforced notice hides the close icon, so the only remaining way to
                    // dismiss it is the banner tap branch in onClick, which also runs the notice
                    // url.
                    if (data.getData().isEnforce()) {
                        mTvNoticeCheck.setVisibility(View.VISIBLE);
                        mIvNoticeClose.setVisibility(View.GONE);
                    } else {
                        mTvNoticeCheck.setVisibility(View.GONE);
                        mIvNoticeClose.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // This request runs alongside the notice request; neither callback depends on the other.
        requestIndexInfo(true);
    }

    /**
     * pager chooses whether the response also builds the pages; the index info is stored in
     * AppSession either way, and this file only passes true.
     */
    private void requestIndexInfo(boolean pager) {
        EasyHttp.post(this).api(new TBKIndexApi()
                .setPositionCode("index"))
                .request(new HttpCallback<HttpData<TaoBaoKeMainIndexInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeMainIndexInfo> data) {
                if (pager) {
                    initPager(data.getData());
                }
                AppSession.getInstance().setMainIndexInfo(data.getData());
            }
        });
    }

    /**
     * Page i must line up with tab i. Index 0 is the main list built from the whole data, and
     * pages 1..n-1 come from bars 1..n-1, so bar 0 supplies only a tab title. With an empty bar
     * list, or none, there is still one page but no tab.
     */
    private void initPager(TaoBaoKeMainIndexInfo data) {
        mPagerAdapter.addFragment(TaoBaoKeMainListIndexFragment.newInstance(data));
        initIndicator(data.getBarList());
        for (int i = 1; data.getBarList() != null && i < data.getBarList().size(); i++) {
            TaoBaoKeMainBar bar = data.getBarList().get(i);
            mPagerAdapter.addFragment(TaoBaoKeMainListOtherFragment.newInstance(bar));
        }
        // The adapter is attached only after every page has been added, so the pager is built from
        // its full page count at once.
        mViewPager.setAdapter(mPagerAdapter);
    }

    private void initIndicator(List<TaoBaoKeMainBar> tabBars) {
        CommonNavigator commonNavigator = new CommonNavigator(getAttachActivity());
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null bar list gives zero tabs while initPager still adds the main page, so the
                // pager then has one page and no tab.
                return tabBars == null ? 0 : tabBars.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(tabBars.get(index).getTitle());
                titleView.setTextSize(ConvertUtils.dp2px(15.0F));
                titleView.setTextColor(getResources().getColor(R.color.color_333333));
                titleView.setClipColor(getResources().getColor(R.color.color_FE9454));
                // Tapping tab index jumps to page index; initPager keeps tab and page indexes
                // aligned.
                titleView.setOnClickListener(view -> selectPage(index, view));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ConvertUtils.dp2px(20.0F));
                indicator.setColors(getResources().getColor(R.color.common_primary_color));
                return indicator;
            }

            private void selectPage(int index, View view) {
                mViewPager.setCurrentItem(index);
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // highlighted tab follows swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between tabs, not at either end; the drawable draws no content of its
        // own and serves for its 20dp intrinsic width, which sets the gap between adjacent titles.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(getAttachActivity(), 20.0);
            }
        });
        // The indicator is made visible only once its navigator exists, so it appears after the
        // index data arrives.
        magicIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.tv_search) {
            startActivity(TaoBaoKeSearchActivity.class);
        } else if (id == R.id.ll_notice) {
            // An empty url skips the routing below but still dismisses the notice; the prefix
            // checks run in order, so a url starting with http never reaches the text or req
            // checks.
            if (!TextUtils.isEmpty(mNoticeUrl)) {
                // The prefix match also covers https urls.
                if (mNoticeUrl.startsWith("http")) {
                    BrowserActivity.start(getAttachActivity(), mNoticeUrl, 4);
                } else if (mNoticeUrl.startsWith("text")) {
                    // The dialog has only a confirm button, since the cancel button is set to
                    // null; its message is the url with its first seven characters dropped.
                    new MessageDialog.Builder(getAttachActivity())
                            .setConfirm("\u6211\u77e5\u9053\u4e86")
                            .setCancel(null)
                            .setTitle("\u63d0\u793a")
                            .setMessage(mNoticeUrl.substring(7))
                            .show();
                } else if (mNoticeUrl.startsWith("req")) {
                    // The url minus its first six characters is fetched with GET; the callback is
                    // a plain one bound to this fragment, so nothing here reads the response.
                    EasyHttp.get(this).api(
                            new TBKDialogUrlApi().setUrl(mNoticeUrl.substring(6)))
                            .request(new HttpCallback<>(this));
                } else {
                    // Any other url, such as a custom scheme, is handed to the system to open.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mNoticeUrl));
                    // If no installed activity can handle the parsed uri, the tap is ignored.
                    try {
                        getAttachActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No handler for this uri.
                    }
                }
            }
            // Runs after every branch above, so any tap on the banner hides it and records the
            // content as seen, which initData checks on the next load.
            mLlNotice.setVisibility(View.GONE);
            SPUtils.getInstance().put("TaoBaoKeNotice", mNotice);
        } else if (id == R.id.ll_gonglve) {
            startActivity(TaoBaoKeGongLveActivity.class);
        } else if (id == R.id.ll_batch_chain) {
            startActivity(TaoBaoKeMineBatchChainActivity.class);
        } else if (id == R.id.iv_notice_close) {
            // Same dismissal as a banner tap but without opening the url.
            mLlNotice.setVisibility(View.GONE);
            SPUtils.getInstance().put("TaoBaoKeNotice", mNotice);
        }
    }
}
