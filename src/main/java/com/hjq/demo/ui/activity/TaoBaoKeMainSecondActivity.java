/*
 * Builds a rebate shopping home screen for one platform. The platform code starts as "jd", and
 * initView replaces it with the "platform" intent extra. initView finds the views, sets the title
 * and hint text, and attaches adapters to the icon grid and the plate-type list; those adapters
 * hold this activity's own two lists. initData then sends one index request, and its callback uses
 * the pager adapter and the list adapters created in initView. That callback fills the lists,
 * shows or hides the icon grid, banner and plate list, and builds the tab pager with one page per
 * bar. A second request, made only for logged-in users, may open a dialog the user cannot cancel.
 */
package com.hjq.demo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hjq.bar.TitleBar;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.DialogFindApi;
import com.hjq.demo.http.api.tbk.TBKIndexSecondApi;
import com.hjq.demo.http.entity.TaoBaoKeMainBar;
import com.hjq.demo.http.entity.TaoBaoKeMainIndexInfo;
import com.hjq.demo.http.entity.TaoBaoKePlateTypeMultipleItem;
import com.bumptech.glide.Glide;
import com.hjq.demo.http.model.HttpData;
import app.adlaunch.AppSession;
import com.hjq.demo.ui.adapter.TaoBaoKeIndexIconListAdapter;
import com.hjq.demo.ui.adapter.TaoBaoKePlatTypeAdapter;
import app.ui.dialog.FindDialogs;
import com.hjq.demo.ui.fragment.TaoBaoKeMainListIndexSecondFragment;
import com.hjq.demo.ui.fragment.TaoBaoKeMainListOtherSecondFragment;
import com.hjq.demo.widget.IndicatorView;
import com.hjq.demo.widget.MyRecyclerView;
import com.hjq.demo.widget.pager_layout_manager.PagerGridLayoutManager;
import com.hjq.demo.widget.pager_layout_manager.PagerGridSnapHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * TaobaoKe淘宝客主页
 */
public final class TaoBaoKeMainSecondActivity extends AppActivity implements PagerGridLayoutManager.PageListener {
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    private FragmentPagerAdapter<AppFragment> mPagerAdapter;
    private TitleBar mTitleBar;
    private TextView mTvHint;
    private IndicatorView mIndicatorView;
    private PagerGridLayoutManager mLayoutManager;
    private MyRecyclerView mRvIcon;
    private RecyclerView mRvPlateType;
    public TaoBaoKeIndexIconListAdapter mIconAdapter;
    public TaoBaoKePlatTypeAdapter mPlateTypeListAdapter;
    private Banner mBanner;
    private ArrayList<TaoBaoKeMainIndexInfo.IconVoListBean> mIconDataList = new ArrayList<>();
    private ArrayList<TaoBaoKePlateTypeMultipleItem> mPlateTypeDataList = new ArrayList<>();
    /**
     * Only a starting value: initView overwrites it with the intent extra, which is null when the
     * extra is absent.
     */
    private String mPlatform = "jd";

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_main_second;
    }

    /**
     * Returns the platform code in effect after initView, not necessarily the "jd" default.
     */
    public String getPlatform() {
        return mPlatform;
    }

    @Override
    public void initData() {
        // mPlatform is read when the request is built, so it already holds the intent value at
        // this point.
        EasyHttp.post(this).api(new TBKIndexSecondApi().setPlatType(mPlatform).setPositionCode("index"))
                .request(new HttpCallback<HttpData<TaoBaoKeMainIndexInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<TaoBaoKeMainIndexInfo> data) {
                        initHeaderUI(data.getData());
                        // Page 0 gets the whole index payload. Every fragment is added before the
                        // adapter is set on the pager, so the pager sees the full page list at
                        // once.
                        mPagerAdapter.addFragment(TaoBaoKeMainListIndexSecondFragment.newInstance(data.getData()));
                        initIndicator(data.getData().getBarList());
                        // Starts at 1 because bar 0 is shown by the index fragment above. For bars
                        // [A, B, C] the pager gets the index page, then B's list, then C's list:
                        // three pages for three titles. With a null bar list there is only the
                        // index page, and the tab strip has zero titles.
                        for (int i = 1; data.getData().getBarList() != null && i < data.getData().getBarList().size(); i++) {
                            TaoBaoKeMainBar bar = data.getData().getBarList().get(i);
                            mPagerAdapter.addFragment(TaoBaoKeMainListOtherSecondFragment.newInstance(bar, mPlatform));
                        }
                        mViewPager.setAdapter(mPagerAdapter);

                    }
                });
        requestDialogFindList();
    }

    /**
     * 初始化头部ui。
     */
    private void initHeaderUI(TaoBaoKeMainIndexInfo data){
        // Icons are appended, not replaced, so a second call would list them twice.
        if (data.getIconVoList() != null) {
            mIconDataList.addAll(data.getIconVoList());
        }
        mIconAdapter.notifyDataSetChanged();
        if (!mIconDataList.isEmpty()) {
            mIndicatorView.setVisibility(View.VISIBLE);
            mRvIcon.setVisibility(View.VISIBLE);
            // The page count is read from the layout manager only after the adapter is notified,
            // so it reflects the new icons.
            mIndicatorView.setPageCount(mLayoutManager.getTotalPageCount());
        }else{
            mRvIcon.setVisibility(View.GONE);
            mIndicatorView.setVisibility(View.GONE);
        }

        //轮播图
        if(data.getBannerVoList() != null && !data.getBannerVoList().isEmpty()){
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setAdapter(new BannerImageAdapter<TaoBaoKeMainIndexInfo.BannerVoListBean>(data.getBannerVoList()) {
                @Override
                public void onBindView(BannerImageHolder holder, TaoBaoKeMainIndexInfo.BannerVoListBean bannerVo, int position, int size) {
                    // Binding is skipped once the activity is no longer alive, so Glide never
                    // loads into a dead screen.
                    if(ActivityUtils.isActivityAlive(TaoBaoKeMainSecondActivity.this)){
                        Glide.with(holder.itemView)
                                .load(bannerVo.getBannerPic())
                                .into(holder.imageView);
                        //添加点击事件
                        holder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(bannerVo.isClickable()){
                                    Intent intent=null;
                                    String type = bannerVo.getBannerType();
                                    String typeValue = bannerVo.getBannerTypeValue();
                                    // "custom" and "ahref" open the browser with the type value as
                                    // its URL. "jump" does the same but also sets isJumpApp. Any
                                    // other type, null included, opens the child category list
                                    // with the raw type and value and fromType "banner".
                                    if("custom".equals(type) || "ahref".equals(type)){
                                        intent = new Intent(TaoBaoKeMainSecondActivity.this, BrowserActivity.class);
                                        intent.putExtra("title",bannerVo.getBannerTitle());
                                        intent.putExtra("url", typeValue);
                                        intent.putExtra("type", 4);
                                    }else if("jump".equals(type)){
                                        intent = new Intent(TaoBaoKeMainSecondActivity.this, BrowserActivity.class);
                                        intent.putExtra("title",bannerVo.getBannerTitle());
                                        intent.putExtra("url", typeValue);
                                        intent.putExtra("type", 4);
                                        intent.putExtra("isJumpApp",true);
                                    }else{
                                        intent = new Intent(TaoBaoKeMainSecondActivity.this,TaoBaoKeChildCategoryListActivity.class);
                                        intent.putExtra("id",bannerVo.getId());
                                        intent.putExtra("type", type);
                                        intent.putExtra("typeValue", typeValue);
                                        intent.putExtra("platformCode", bannerVo.getPlatformCode());
                                        intent.putExtra("fromType", "banner");
                                        intent.putExtra("title",bannerVo.getBannerTitle());
                                    }
                                    // Nothing happens for a banner that is not clickable, because
                                    // the intent is only built and started inside this check.
                                    startActivity(intent);
                                }
                            }
                        });
                    }

                }
            }).setIndicator(new CircleIndicator(this));
        }else{
            mBanner.setVisibility(View.GONE);
        }

        //数据列表包装器
        if(data.getFormatDemoVoList() != null){
            for (TaoBaoKeMainIndexInfo.FormatDemoVoListBean itemData : data.getFormatDemoVoList()) {
                if(itemData != null && itemData.getSpecialVoList() != null && !itemData.getSpecialVoList().isEmpty()){
                    // A format block is kept only when its demo id and its number of special items
                    // match one of three pairs. The pair chooses the item type (3, 2 or 1). For
                    // example, demo "200008" with two specials becomes type 2, but the same demo
                    // with three specials is dropped.
                    if(itemData.getDemoId().equals("2000011") && itemData.getSpecialVoList().size() == 3){
                        TaoBaoKePlateTypeMultipleItem item = new TaoBaoKePlateTypeMultipleItem(3,itemData);
                        mPlateTypeDataList.add(item);
                    }else if(itemData.getDemoId().equals("200008") && itemData.getSpecialVoList().size() == 2){
                        TaoBaoKePlateTypeMultipleItem item = new TaoBaoKePlateTypeMultipleItem(2,itemData);
                        mPlateTypeDataList.add(item);
                    }else if(itemData.getDemoId().equals("200005") && itemData.getSpecialVoList().size() == 1){
                        TaoBaoKePlateTypeMultipleItem item = new TaoBaoKePlateTypeMultipleItem(1,itemData);
                        mPlateTypeDataList.add(item);
                    }
                }
            }
        }
        // The list is hidden when no block matched, so an empty section takes no space.
        if(!mPlateTypeDataList.isEmpty()){
            mPlateTypeListAdapter.notifyDataSetChanged();
            mRvPlateType.setVisibility(View.VISIBLE);
        }else{
            mRvPlateType.setVisibility(View.GONE);
        }

    }

    @Override
    public void initView() {
        setOnClickListener(v -> startActivity(TaoBaoKeSearchActivity.class), R.id.tv_search);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        magicIndicator = findViewById(R.id.mi_taobaoke_main_second);
        mViewPager = (ViewPager) findViewById(R.id.vp_taobaoke_main_second);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // Only intent extras set the platform and title; the title is used in both the title bar
        // and the hint text.
        mPlatform = getIntent().getStringExtra("platform");
        String title = getIntent().getStringExtra("title");
        mTitleBar.setTitle("购物返利&"+title);
        mTvHint.setText(String.format("1.复制%s商品标题 2.打开返利搜索 3.找券得收益",title));

        mRvIcon = (MyRecyclerView) findViewById(R.id.rv_icon);
        mIndicatorView = (IndicatorView) findViewById(R.id.indicator);
        mBanner = (Banner) findViewById(R.id.banner);
        mRvPlateType = (RecyclerView) findViewById(R.id.rv_plate_type);

        // The page listener set here gets page changes through onPageSelect, which keeps the dot
        // indicator on the current icon page.
        mLayoutManager = new PagerGridLayoutManager(1, 5, 1);
        //设置页码变化的监听
        mLayoutManager.setPageListener(this);
        mRvIcon.setLayoutManager(mLayoutManager);
        // The snap helper makes the icon grid stop on whole pages rather than part-way through.
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(mRvIcon);
        // The adapter holds the same list object that initHeaderUI fills later, so
        // notifyDataSetChanged is enough to show new icons.
        mIconAdapter = new TaoBaoKeIndexIconListAdapter(this,mIconDataList);
        mRvIcon.setAdapter(mIconAdapter);

        mRvPlateType.setLayoutManager(new LinearLayoutManager(this));
        mPlateTypeListAdapter = new TaoBaoKePlatTypeAdapter(this,mPlateTypeDataList);
        mRvPlateType.setAdapter(mPlateTypeListAdapter);
    }

    @Override
    public void onPageSizeChanged(int pageSize) {

    }
    @Override
    public void onPageSelect(int pageIndex) {
        //给 Indicator 设置实时的页码
        mIndicatorView.setCurrentPage(pageIndex);
    }

    /**
     * Builds a tab strip with one clipped title per bar, in bar order, so title index i matches
     * pager page i as built in initData. Tapping a title moves the pager, and ViewPagerHelper
     * makes swipes move the indicator line.
     */
    private void initIndicator(List<TaoBaoKeMainBar> bars){
        CommonNavigator navigator = new CommonNavigator(this);
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return bars == null ? 0 : bars.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(bars.get(index).getTitle());
                titleView.setTextSize(SizeUtils.dp2px(14));
                titleView.setTextColor(getResources().getColor(R.color.color_999999));
                titleView.setClipColor(getResources().getColor(R.color.common_primary_color));
                titleView.setOnClickListener(view -> selectItem(index,view));
                return titleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at a fixed 30dp width instead of the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(SizeUtils.dp2px(30));
                indicator.setColors(getResources().getColor(R.color.common_primary_color));
                return indicator;

            }
            private void selectItem(int index, View view){
                mViewPager.setCurrentItem(index);
            }
        };
        navigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator,mViewPager);

        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The ColorDrawable has no colour and only supplies a width. With SHOW_DIVIDER_MIDDLE,
        // this puts a 20dp gap between titles but not before the first or after the last.
        titleContainer.setDividerDrawable(new ColorDrawable(){
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(TaoBaoKeMainSecondActivity.this,20);
            }
        });
    }

    private void requestDialogFindList(){
        // Logged-out users never send this request, so they never see the dialog.
        if(AppSession.getInstance().isLogin()){
            String positionCode  = null;
            // Maps the platform to a dialog position: "pdd", "wph" and "dy" have their own codes.
            // "jd", null and any other value fall to "tbkJd".
            if("pdd".equals(mPlatform)){
                positionCode  = "tbkPdd";
            }else if("wph".equals(mPlatform)){
                positionCode  = "tbkWph";
            }else if("dy".equals(mPlatform)){
                positionCode  = "tbkDy";
            }else{
                positionCode  = "tbkJd";
            }
            EasyHttp.get(this).api(new DialogFindApi().setPosition(positionCode))
                    .request(new HttpCallback<HttpData<DialogFindApi.Bean>>(this){

                        @Override
                        public void onSucceed(HttpData<DialogFindApi.Bean> data) {
                            // The dialog opens only when the server marks show as 1; any other
                            // value leaves the screen unchanged.
                            if(data.getData() != null && data.getData().getShow().intValue() == 1){
                                FindDialogs.FindDialog dialog = new FindDialogs.FindDialog(TaoBaoKeMainSecondActivity.this,data.getData().getShowText());
                                dialog.bindBean(data.getData());
                                // Back and tapping outside do not close the dialog, so only its
                                // own controls can dismiss it.
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        }
                    });
        }
    }

}
