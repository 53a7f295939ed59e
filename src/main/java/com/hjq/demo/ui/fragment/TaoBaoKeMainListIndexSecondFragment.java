/*
 * Shows a second-level goods list: a two-column grid filled page by page from the server, using
 * the first bar entry's cid and the platform reported by the host activity. Pull-to-refresh and
 * load-more both go through the refresh layout's listener, which sets isLoadMore and mPageIndex
 * before calling requestGoodList. The callbacks read that state to replace or append goods, decide
 * whether more pages exist and stop the spinners, and they hide the loading view after every
 * response.
 */
package com.hjq.demo.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.tbk.TBKGoodOtherSecondListApi;
import com.hjq.demo.http.api.tbk.TBKPageBean;
import com.hjq.demo.http.entity.TaoBaoKeGoodInfo;
import com.hjq.demo.http.entity.TaoBaoKeGoodTotalInfo;
import com.hjq.demo.http.entity.TaoBaoKeMainIndexInfo;
import com.hjq.demo.http.entity.TaoBaoKePlateTypeMultipleItem;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.TaoBaoKeMainSecondActivity;
import com.hjq.demo.ui.adapter.TaoBaoKeGoodListAdapter;
import com.hjq.demo.ui.adapter.TaoBaoKeIndexIconListAdapter;
import com.hjq.demo.ui.adapter.TaoBaoKePlatTypeAdapter;
import com.hjq.demo.widget.pager_layout_manager.PagerGridLayoutManager;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;

/**
 * @Description: 二级界面商品
 */

public final class TaoBaoKeMainListIndexSecondFragment extends AppFragment<TaoBaoKeMainSecondActivity> {

    private RecyclerView mRvGood;

    private ArrayList<TaoBaoKeMainIndexInfo.IconVoListBean> mIconDataList = new ArrayList<>();
    private ArrayList<TaoBaoKePlateTypeMultipleItem> mPlateTypeDataList = new ArrayList<>();
    private ArrayList<TaoBaoKeGoodInfo> mGoodDataList = new ArrayList<>();
    public TaoBaoKeIndexIconListAdapter mIconAdapter;
    public TaoBaoKePlatTypeAdapter mPlateTypeListAdapter;
    public TaoBaoKeGoodListAdapter mListAdapter;


    private PagerGridLayoutManager mLayoutManager;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TaoBaoKeMainIndexInfo mInfo;
    /**
     * Set before each request and read in its callback: true appends results and rolls the page
     * back on failure, false replaces the list.
     */
    private boolean isLoadMore;
    private int mPageIndex = 1;
    private int mPageSize = 20;
    /**
     * Looked up from the layout and null-checked before use, so a layout without this view still
     * works.
     */
    private LinearLayout mLoadingView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_taobaoke_main_list_index;
    }

    @Override
    public void initView() {
        mSmartRefreshLayout = findViewById(R.id.srl);
        mRvGood = findViewById(R.id.rv_list);
        mLoadingView = findViewById(R.id.ll_loading_view);
        View mTopView = findViewById(R.id.iv_to_top);
        mTopView.setOnClickListener(v -> scrollToTop(mTopView, v));

        // Goods are laid out two per row.
        mRvGood.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        mListAdapter = new TaoBaoKeGoodListAdapter(getAttachActivity(), mGoodDataList);
        mRvGood.setAdapter(mListAdapter);
        mRvGood.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollY sums each vertical delta to track the distance from the top; once it
                // passes one screen height the back-to-top button appears, and it hides again
                // below that.
                scrollY = scrollY + dy;
                // 滚动距离超过阈值时显示回到顶部按钮
                if (scrollY > ScreenUtils.getScreenHeight()) {
                    mTopView.setVisibility(View.VISIBLE);
                } else {
                    mTopView.setVisibility(View.GONE);
                }
            }
        });

        // One listener handles both gestures: load-more advances the page before requesting,
        // refresh resets it to 1, and both share requestGoodList.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isLoadMore = true;
                mPageIndex = mPageIndex + 1;
                requestGoodList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isLoadMore = false;
                mPageIndex = 1;
                requestGoodList();
            }
        });
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Arguments come from newInstance, which stores the info under "info".
            mInfo = (TaoBaoKeMainIndexInfo) arguments.getSerializable("info");
        }

        requestGoodList();
    }

    /**
     * Wraps the info in a Bundle so a recreated fragment gets the same data; the info must be
     * Serializable.
     */
    public static TaoBaoKeMainListIndexSecondFragment newInstance(TaoBaoKeMainIndexInfo info) {
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        TaoBaoKeMainListIndexSecondFragment fragment = new TaoBaoKeMainListIndexSecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int scrollY;

    /**
     * Jumps the list to its first item and hides the button passed in as v.
     */
    private void scrollToTop(View v, View view) {
        mRvGood.scrollToPosition(0);
        v.setVisibility(View.GONE);
    }


    private void requestGoodList() {
        // Uses the first bar entry's cid and the platform taken from the host activity; without a
        // bar entry the page is reported as an error.
        if (mInfo.getBarList() == null || mInfo.getBarList().isEmpty()) {
            toast("当前页面数据错误，请返回刷新页面重试");
            return;
        }
        TBKGoodOtherSecondListApi api = new TBKGoodOtherSecondListApi();
        // The platform comes from the host activity, so this fragment relies on being attached to
        // TaoBaoKeMainSecondActivity.
        api.setCid(mInfo.getBarList().get(0).getCid())
                .setPlatform(getAttachActivity().getPlatform());
        api.setPage(new TBKPageBean().setPageIndex(mPageIndex).setPageSize(mPageSize));
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<TaoBaoKeGoodTotalInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeGoodTotalInfo> result) {
                if (result.getData() != null) {
                    // A refresh or the first load replaces the goods; a load-more appends to them.
                    if (!isLoadMore) {
                        mGoodDataList.clear();
                    }
                    mGoodDataList.addAll(result.getData().getList());
                }
                // The adapter is notified even when the response has no data, so the visible list
                // always matches the data list.
                mListAdapter.notifyDataSetChanged();
                if (mSmartRefreshLayout != null) {
                    if (result.getData() != null) {
                        // No more data when pageNum times pageSize exceeds total: with pageSize 20
                        // and total 55, page 3 gives 60 > 55 and stops paging, but with total 60
                        // the check is false and one more load-more is still allowed.
                        mSmartRefreshLayout.setNoMoreData(result.getData().getPageNum() * result.getData().getPageSize() > result.getData().getTotal());
                    }
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
                if (mLoadingView != null) {
                    // The loading view is hidden after a response, successful or failed.
                    mLoadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {
                // Finishes both spinners because either action may have started this request;
                // a failed load-more steps mPageIndex back so the same page is requested again.
                if (isLoadMore) {
                    mPageIndex = mPageIndex - 1;
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                super.onFail(e);
            }
        });
    }
}
