/*
 * Shows a shopping index screen: a header made of a paged icon grid with a page indicator, an
 * image banner and a list of plate-type sections, all built once from the serialized info object
 * in the arguments, above a two-column goods list fetched from the server page by page. initView
 * wires the views and adapters, and initData fills the header from mInfo and then issues the first
 * goods request. Pull-to-refresh and load-more both end in requestGoodList and share mPageIndex,
 * minId and isLoadMore. The response callback reads these to decide whether to replace or append
 * goods, and on failure whether to step the page back.
 */
package com.hjq.demo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.tbk.TBKGoodMainListApi;
import com.hjq.demo.http.api.tbk.TBKPageBean;
import com.hjq.demo.http.entity.TaoBaoKeGoodInfo;
import com.hjq.demo.http.entity.TaoBaoKeGoodTotalInfo;
import com.hjq.demo.http.entity.TaoBaoKeMainIndexInfo;
import com.hjq.demo.http.entity.TaoBaoKePlateTypeMultipleItem;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.BrowserActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMainActivity;
import com.hjq.demo.ui.activity.TaoBaoKeChildCategoryListActivity;
import com.hjq.demo.ui.adapter.TaoBaoKeGoodListAdapter;
import com.hjq.demo.ui.adapter.TaoBaoKeIndexIconListAdapter;
import com.hjq.demo.ui.adapter.TaoBaoKePlatTypeAdapter;
import com.hjq.demo.widget.IndicatorView;
import com.hjq.demo.widget.MyRecyclerView;
import com.hjq.demo.widget.pager_layout_manager.PagerGridLayoutManager;
import com.hjq.demo.widget.pager_layout_manager.PagerGridSnapHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import i.p.c.e.c.ImageLoader;

import java.util.ArrayList;

/**
 * @Description: 入口
 */

public final class TaoBaoKeMainListIndexFragment extends AppFragment<TaoBaoKeMainActivity> implements PagerGridLayoutManager.PageListener {

    private RecyclerView mRvGood;
    private MyRecyclerView mRvIcon;
    private RecyclerView mRvPlateType;

    /**
     * The three data lists are handed to their adapters in initView, so later code mutates these
     * same lists and then calls notifyDataSetChanged instead of swapping adapters.
     */
    private ArrayList<TaoBaoKeMainIndexInfo.IconVoListBean> mIconDataList=new ArrayList<>();
    private ArrayList<TaoBaoKePlateTypeMultipleItem> mPlateTypeDataList=new ArrayList<>();
    private ArrayList<TaoBaoKeGoodInfo> mGoodDataList=new ArrayList<>();
    public TaoBaoKeIndexIconListAdapter mIconAdapter;
    public TaoBaoKePlatTypeAdapter mPlateTypeListAdapter;
    public TaoBaoKeGoodListAdapter mListAdapter;


    private PagerGridLayoutManager mLayoutManager;
    private SmartRefreshLayout mSmartRefreshLayout;
    private IndicatorView mIndicatorView;
    private TaoBaoKeMainIndexInfo mInfo;
    private Banner mBanner;
    /**
     * Set just before each request and read in its callback: true appends results and rolls the
     * page back on failure, false replaces the list.
     */
    private boolean isLoadMore;
    /**
     * One-based page counter: loadNextPage raises it before requesting, reloadFirstPage resets it
     * to 1, and a failed load-more lowers it again.
     */
    private int mPageIndex=1;
    private int mPageSize=20;
    /** 记录最小的id */
    private int minId=1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_taobaoke_main_list_index;
    }

    @Override
    public void initView() {
        mSmartRefreshLayout=findViewById(R.id.srl);
        mRvGood=findViewById(R.id.rv_list);
        View mTopView=findViewById(R.id.iv_to_top);
        mTopView.setOnClickListener(v-> scrollToTop(mTopView,v));

        // The header holds the icon grid, banner and plate-type list and is attached to the goods
        // adapter below, so it scrolls as the first row of the goods list.
        View headerView=getLayoutInflater().inflate(R.layout.layout_taobaoke_main_index_header,null);
        mRvIcon=headerView.findViewById(R.id.rv_icon);
        mIndicatorView=headerView.findViewById(R.id.indicator);
        mBanner=headerView.findViewById(R.id.banner);
        mRvPlateType=headerView.findViewById(R.id.rv_plate_type);

        mLayoutManager=new PagerGridLayoutManager(2,5,1);
        // The fragment listens to the icon pager, so each page change reaches onPageSelect and
        // moves the indicator.
        mLayoutManager.setPageListener(this);
        mRvIcon.setLayoutManager(mLayoutManager);
        new PagerGridSnapHelper().attachToRecyclerView(mRvIcon);
        mIconAdapter=new TaoBaoKeIndexIconListAdapter(getAttachActivity(),mIconDataList);
        mRvIcon.setAdapter(mIconAdapter);

        mRvPlateType.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mPlateTypeListAdapter=new TaoBaoKePlatTypeAdapter(getAttachActivity(),mPlateTypeDataList);
        mRvPlateType.setAdapter(mPlateTypeListAdapter);

        // Goods are laid out two per row.
        mRvGood.setLayoutManager(new GridLayoutManager(getAttachActivity(),2));
        mListAdapter=new TaoBaoKeGoodListAdapter(getAttachActivity(),mGoodDataList);
        mListAdapter.setHeaderView(headerView);
        mListAdapter.setPreLoadNumber(10);
        // Load-more is driven by the goods adapter; the refresh layout only handles
        // pull-to-refresh because its own auto load-more is turned off below.
        mListAdapter.setOnLoadMoreListener(this::loadNextPage, mRvGood);
        mRvGood.setAdapter(mListAdapter);
        mRvGood.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollY accumulates every vertical delta, giving the distance from the top; e.g.
                // on a 2000px screen, scrolling down 2500px shows the button, then scrolling back
                // up 600px leaves 1900 and hides it.
                scrollY=scrollY+dy;
                // 滚动距离超过阈值时显示回到顶部按钮
                if (scrollY>ScreenUtils.getScreenHeight()){
                    mTopView.setVisibility(View.VISIBLE);
                }else {
                    mTopView.setVisibility(View.GONE);
                }
            }
        });
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(this::reloadFirstPage);
    }

    @Override
    public void initData() {
        // Arguments come from newInstance, which stores the info under "info".
        Bundle arguments=getArguments();
        if (arguments!=null){
            mInfo= (TaoBaoKeMainIndexInfo) arguments.getSerializable("info");
        }
       if (mInfo!=null&&mInfo.getIconVoList()!=null){
           mIconDataList.addAll(mInfo.getIconVoList());
       }
       // The adapter is notified even when no icons were added, so an empty grid is still drawn
       // consistently.
       mIconAdapter.notifyDataSetChanged();
       if(!mIconDataList.isEmpty()){
           mIndicatorView.setVisibility(View.VISIBLE);
           // The page count is taken from the layout manager only when there are icons; with none
           // the indicator is hidden rather than showing zero pages.
           mIndicatorView.setPageCount(mLayoutManager.getTotalPageCount());
       }else {
           mIndicatorView.setVisibility(View.GONE);
       }
       // Each header section below checks mInfo for null before reading from it.
       if (mInfo!=null&&mInfo.getBannerVoList()!=null&&!mInfo.getBannerVoList().isEmpty()){
           mBanner.setVisibility(View.VISIBLE);
           // The banner adapter binds each banner entry to an image view and gives it a click
           // handler that depends on the entry's type.
           mBanner.setAdapter(new BannerImageAdapter<TaoBaoKeMainIndexInfo.BannerVoListBean>(mInfo.getBannerVoList()) {
               @Override
               public void onBindView(BannerImageHolder holder, TaoBaoKeMainIndexInfo.BannerVoListBean data, int position, int size) {
                   // Skips binding when ActivityUtils.R returns false for the attached activity, leaving the
                   // holder as it was.
                   if (!ActivityUtils.isActivityAlive(getAttachActivity())){
                       return;
                   }
                   // 图片加载自己实现
                   ImageLoader.with(holder.itemView)
                           .load(data.getBannerPic())
                           .placeholder(R.drawable.white)
                           .error(R.drawable.white)
                           .into(holder.imageView);
                   holder.imageView.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // Entries not marked clickable ignore taps entirely.
                           if (data.isClickable()){
                               String type=data.getBannerType();
                               String source=data.getBannerTypeValue();
                               Intent intent;
                               // "custom" and "ahref" open the URL in the browser screen; "jump"
                               // does the same but also passes isJumpApp; every other type opens
                               // the child category list with the entry's id, type, value, title,
                               // platform code and fromType "banner".
                               if ("custom".equals(type)||"ahref".equals(type)){
                                   intent = new Intent(getAttachActivity(), BrowserActivity.class);
                                   intent.putExtra("title", data.getBannerTitle());
                                   intent.putExtra("url", source);
                                   intent.putExtra("type", 4);
                               }else if ("jump".equals(type)){
                                   intent = new Intent(getAttachActivity(), BrowserActivity.class);
                                   intent.putExtra("title", data.getBannerTitle());
                                   intent.putExtra("url", source);
                                   intent.putExtra("type", 4);
                                   intent.putExtra("isJumpApp", true);
                               }else {
                                   intent = new Intent(getAttachActivity(), TaoBaoKeChildCategoryListActivity.class);
                                   intent.putExtra("id", data.getId());
                                   intent.putExtra("type", type);
                                   intent.putExtra("typeValue", source);
                                   intent.putExtra("title", data.getBannerTitle());
                                   intent.putExtra("platformCode", data.getPlatformCode());
                                   intent.putExtra("fromType", "banner");

                               }
                               startActivity(intent);
                           }
                       }
                   });
               }
           }).setIndicator(new CircleIndicator(getAttachActivity()));
       }else {
           mBanner.setVisibility(View.GONE);
       }
       // A format entry becomes a plate-type row only when its demo id and the size of its special
       // list match one of three pairings, and the row type equals that size (3, 2 or 1). For
       // example, demo "200008" with 2 entries becomes type 2, while the same demo with 3 entries
       // is dropped.
       if (mInfo!=null&&mInfo.getFormatDemoVoList()!=null){
            for (TaoBaoKeMainIndexInfo.FormatDemoVoListBean item:mInfo.getFormatDemoVoList()){
                if (item!=null&&item.getSpecialVoList()!=null&&!item.getSpecialVoList().isEmpty()){
                    if (item.getDemoId().equals("2000011")&&item.getSpecialVoList().size()==3){
                        mPlateTypeDataList.add(new TaoBaoKePlateTypeMultipleItem(3,item));
                    }else if (item.getDemoId().equals("200008")&&item.getSpecialVoList().size()==2){
                        mPlateTypeDataList.add(new TaoBaoKePlateTypeMultipleItem(2,item));
                    }else if (item.getDemoId().equals("200005")&&item.getSpecialVoList().size()==1){
                        mPlateTypeDataList.add(new TaoBaoKePlateTypeMultipleItem(1,item));
                    }
                }
            }
       }
       // When no format entry matched, the plate-type list is hidden instead of left empty.
       if (!mPlateTypeDataList.isEmpty()){
           mPlateTypeListAdapter.notifyDataSetChanged();
           mRvPlateType.setVisibility(View.VISIBLE);
       }else {
           mRvPlateType.setVisibility(View.GONE);
       }

       // The goods request is issued only after the header data is in place.
       requestGoodList();
    }

    /**
     * Wraps the info in a Bundle so the fragment can be recreated with the same data; the info
     * must therefore be Serializable.
     */
    public static TaoBaoKeMainListIndexFragment newInstance(TaoBaoKeMainIndexInfo info) {
        Bundle args = new Bundle();
        args.putSerializable("info",info);
        TaoBaoKeMainListIndexFragment fragment = new TaoBaoKeMainListIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState!=null){
            // Restores the info saved by onSaveInstanceState, which uses the key "tbk_info" rather
            // than the argument key "info".
            mInfo= (TaoBaoKeMainIndexInfo) savedInstanceState.getSerializable("tbk_info");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mInfo!=null){
            outState.putSerializable("tbk_info",mInfo);
        }
    }

    @Override
    public void onPageSizeChanged(int pageSize) { }

    @Override
    public void onPageSelect(int pageIndex) {
        mIndicatorView.setSelectedPage(pageIndex);
    }

    private int scrollY;

    /**
     * Jumps the goods list to position 0, which is the header, and hides the button passed in as
     * v.
     */
    private void scrollToTop(View v,View view){
        mRvGood.scrollToPosition(0);
        v.setVisibility(View.GONE);
    }

    private void loadNextPage() {
        // The flag is set before the request so the callback appends rather than replaces.
        isLoadMore=true;
        mPageIndex=mPageIndex+1;
        requestGoodList();
    }

    private void reloadFirstPage(RefreshLayout refreshLayout) {
        isLoadMore=false;
        // Refresh restarts at page 1 and resets minId to 1, so the server is not continued from
        // the cursor of the old list.
        mPageIndex=1;
        minId=1;
        requestGoodList();
    }

    /**
     * Uses only the first floor entry's id; a missing or empty floor list is reported as an error.
     */
    private void requestGoodList(){
        if (mInfo==null||mInfo.getFloorVoList()==null||mInfo.getFloorVoList().isEmpty()){
            toast("当前页面数据错误，请返回刷新页面重试");
            return;
        }
        TBKGoodMainListApi api=new TBKGoodMainListApi();
        api.setId(mInfo.getFloorVoList().get(0).getId());
        // minId is the value returned by the previous response, or 1 after a refresh, and is sent
        // along with the page index.
        api.setMinId(minId);
        api.setPage(new TBKPageBean().setPageIndex(mPageIndex).setPageSize(mPageSize));
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<TaoBaoKeGoodTotalInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeGoodTotalInfo> result) {
                if (result.getData()!=null){

                    if (!isLoadMore){
                        // A refresh or the first load replaces the list; a load-more keeps
                        // existing goods and appends.
                        mGoodDataList.clear();
                    }
                    // The new minId is stored for the next load-more request.
                    minId=result.getData().getMinId();
                    mGoodDataList.addAll(result.getData().getList());
                    mListAdapter.notifyDataSetChanged();
                    if (mSmartRefreshLayout!=null)
                    {
                        // isEnd 1 marks the last page: it sets no-more-data on the refresh layout
                        // and turns off adapter load-more; any other value re-enables it, and null
                        // leaves both as they were.
                        if (result.getData().getIsEnd()!=null){
                            mSmartRefreshLayout.setNoMoreData(result.getData().getIsEnd()==1);
                            mListAdapter.setEnableLoadMore(result.getData().getIsEnd()!=1);
                        }
                        // Both spinners are stopped because either pull-to-refresh or load-more
                        // may have started this request.
                        mSmartRefreshLayout.finishRefresh();
                        mListAdapter.loadMoreComplete();
                    }
                }else if (mSmartRefreshLayout!=null){
                    mSmartRefreshLayout.finishRefresh();
                    mListAdapter.loadMoreComplete();
                }
            }
            @Override
            public void onFail(Exception e) {
                // Ends both the refresh and load-more spinners so a failed request does not leave
                // them running; a failed load-more steps the page index back.
                if (isLoadMore){
                    mPageIndex=mPageIndex-1;
                }
                if (mSmartRefreshLayout!=null) {
                    mSmartRefreshLayout.finishRefresh();
                    mListAdapter.loadMoreComplete();
                }
                // Base failure handling runs only after the page index and spinners are restored.
                super.onFail(e);
            }
        });
    }
}
