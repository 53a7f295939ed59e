/*
 * Shows one bar's screen: a five-column category grid and a two-column goods list that pages,
 * refreshes and re-sorts. initView binds views and listeners. initData then reads the bar and
 * platform from the arguments, labels the coupon filter, requests the categories and loads the
 * first goods page. Every goods load goes through requestGood, which reads the shared fields
 * sortType, mPageIndex and isLoadMore, so callers set those first. Its callback replaces or
 * appends the list and ends the refresh layout's spinners, while scroll tracking shows or hides a
 * back-to-top button.
 */
package com.hjq.demo.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.tbk.TBKGoodOtherSecondListApi;
import com.hjq.demo.http.api.tbk.TBKIndexSecondApi;
import com.hjq.demo.http.api.tbk.TBKPageBean;
import com.hjq.demo.http.entity.TaoBaoKeGoodInfo;
import com.hjq.demo.http.entity.TaoBaoKeGoodTotalInfo;
import com.hjq.demo.http.entity.TaoBaoKeMainBar;
import com.hjq.demo.http.entity.TaoBaoKeMainIndexInfo;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.TaoBaoKeMainSecondActivity;
import com.hjq.demo.ui.adapter.TaoBaoKeGoodListAdapter;
import com.hjq.demo.ui.adapter.TaoBaoKeOtherCategoryListAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the three filter bars and the back-to-top button; onClick
 * tells them apart by comparing the clicked view with each field.
 */
public final class TaoBaoKeMainListOtherSecondFragment extends AppFragment<TaoBaoKeMainSecondActivity> implements View.OnClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvCategory;
    private RecyclerView mRvList;
    private View mIvTop;

    /**
     * The bar passed in through newInstance; its id and position code key the category request,
     * and its cid keys every goods request.
     */
    private TaoBaoKeMainBar mInfo;
    /**
     * Platform code from the arguments; "jd" gives the coupon filter the sort codes 5 and 6 and a
     * different label.
     */
    private String platformCode;

    /**
     * Both lists are handed to their adapters in initView and later changed in place, each change
     * followed by notifyDataSetChanged.
     */
    private ArrayList<TaoBaoKeMainIndexInfo.OtherBarSortVoListBean> mCategoryDataList = new ArrayList<>();
    private ArrayList<TaoBaoKeGoodInfo> mGoodDataList = new ArrayList<>();
    private TaoBaoKeOtherCategoryListAdapter mCategoryAdapter;
    private TaoBaoKeGoodListAdapter mGoodAdapter;

    /**
     * Running sum of the goods list's vertical scroll deltas, used only to decide when the
     * back-to-top button shows.
     */
    private int scrollY;
    private LinearLayout mLoadingView;
    private LinearLayout mLlFilterTotal;
    private TextView mTvFilterTotal;
    private ImageView mIvFilterTotal;
    private LinearLayout mLlFilterCoupon;
    private TextView mTvFilterCoupon;
    private ImageView mIvFilterCouponUp;
    private ImageView mIvFilterCouponDown;
    private LinearLayout mLlFilterVolume;
    private TextView mTvFilterVolume;
    private ImageView mIvFilterVolumeUp;
    private ImageView mIvFilterVolumeDown;
    /**
     * One-based page number sent with each goods request; refresh and every filter click reset it
     * to 1, and load-more raises it by one.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;
    //0：默认排序 1、2：券后价 3、4：销量 5、6：返利比例（jd）
    private int sortType;
    /**
     * True only for a load-more: a successful response then appends instead of replacing, and a
     * failed one rolls mPageIndex back.
     */
    private boolean isLoadMore;

    /**
     * Repaints the three filter bars from sortType: the active bar's text takes the primary color
     * and the others gray. On the coupon bar, 1 and 5 put the highlighted image on the down view
     * and 2 and 6 on the up view; on the volume bar, 3 highlights down and 4 up. A value outside 0
     * to 6 matches no case and leaves the bars as they were.
     */
    private void changeFilterUI() {
        switch (sortType) {
            case 0:
                mTvFilterTotal.setTextColor(getResources().getColor(R.color.common_primary_color));
                mIvFilterTotal.setImageResource(R.drawable.sanjiaox_h);
                mTvFilterCoupon.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mIvFilterCouponUp.setImageResource(R.drawable.sanjiaos);
                mIvFilterCouponDown.setImageResource(R.drawable.sanjiaox);
                mTvFilterVolume.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mIvFilterVolumeUp.setImageResource(R.drawable.sanjiaos);
                mIvFilterVolumeDown.setImageResource(R.drawable.sanjiaox);
                break;
            case 1:
            case 2:
            case 5:
            case 6:
                mTvFilterTotal.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mIvFilterTotal.setImageResource(R.drawable.sanjiaox);
                mTvFilterCoupon.setTextColor(getResources().getColor(R.color.common_primary_color));
                if (sortType == 1 || sortType == 5) {
                    mIvFilterCouponUp.setImageResource(R.drawable.sanjiaos);
                    mIvFilterCouponDown.setImageResource(R.drawable.sanjiaox_h);
                } else {
                    mIvFilterCouponUp.setImageResource(R.drawable.sanjiaos_h);
                    mIvFilterCouponDown.setImageResource(R.drawable.sanjiaox);
                }
                mTvFilterVolume.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mIvFilterVolumeUp.setImageResource(R.drawable.sanjiaos);
                mIvFilterVolumeDown.setImageResource(R.drawable.sanjiaox);
                break;
            case 3:
            case 4:
                mTvFilterTotal.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mIvFilterTotal.setImageResource(R.drawable.sanjiaox);
                mTvFilterCoupon.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mIvFilterCouponUp.setImageResource(R.drawable.sanjiaos);
                mIvFilterCouponDown.setImageResource(R.drawable.sanjiaox);
                mTvFilterVolume.setTextColor(getResources().getColor(R.color.common_primary_color));
                if (sortType == 3) {
                    mIvFilterVolumeUp.setImageResource(R.drawable.sanjiaos);
                    mIvFilterVolumeDown.setImageResource(R.drawable.sanjiaox_h);
                } else {
                    mIvFilterVolumeUp.setImageResource(R.drawable.sanjiaos_h);
                    mIvFilterVolumeDown.setImageResource(R.drawable.sanjiaox);
                }
                break;
        }
    }

    /**
     * The keys "info" and "platform" must match the ones initData reads back.
     */
    public static TaoBaoKeMainListOtherSecondFragment newInstance(TaoBaoKeMainBar info, String platCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        bundle.putString("platform", platCode);
        TaoBaoKeMainListOtherSecondFragment fragment = new TaoBaoKeMainListOtherSecondFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_taobaoke_main_list_other;
    }

    @Override
    public void initView() {

        mSmartRefreshLayout = findViewById(R.id.srl);
        mRvCategory = findViewById(R.id.rv_category);
        mRvList = findViewById(R.id.rv_list);
        mIvTop = findViewById(R.id.iv_to_top);
        mLlFilterTotal = findViewById(R.id.ll_filter_total);
        mTvFilterTotal = findViewById(R.id.tv_filter_total);
        mIvFilterTotal = findViewById(R.id.iv_filter_total);
        mLlFilterCoupon = findViewById(R.id.ll_filter_coupon);
        mTvFilterCoupon = findViewById(R.id.tv_filter_coupon);
        mIvFilterCouponUp = findViewById(R.id.iv_filter_coupon_up);
        mIvFilterCouponDown = findViewById(R.id.iv_filter_coupon_down);
        mLlFilterVolume = findViewById(R.id.ll_filter_volume);
        mTvFilterVolume = findViewById(R.id.tv_filter_volume);
        mIvFilterVolumeUp = findViewById(R.id.iv_filter_volume_up);
        mIvFilterVolumeDown = findViewById(R.id.iv_filter_volume_down);
        mLoadingView = findViewById(R.id.ll_loading_view);

        mIvTop.setOnClickListener(this);
        mLlFilterTotal.setOnClickListener(this);
        mLlFilterCoupon.setOnClickListener(this);
        mLlFilterVolume.setOnClickListener(this);

        mRvCategory.setLayoutManager(new GridLayoutManager(getAttachActivity(), 5));
        mCategoryAdapter = new TaoBaoKeOtherCategoryListAdapter(getAttachActivity(), mCategoryDataList);
        mRvCategory.setAdapter(mCategoryAdapter);

        mRvList.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        mGoodAdapter = new TaoBaoKeGoodListAdapter(getAttachActivity(), mGoodDataList);
        mRvList.setAdapter(mGoodAdapter);
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // tracks net travel. On a screen 2000 pixels tall, the button appears once the
                // list has moved more than 2000 pixels down and hides again when it comes back
                // under that.
                scrollY = scrollY + dy;
                if (scrollY > ScreenUtils.getScreenHeight()) {
                    mIvTop.setVisibility(View.VISIBLE);
                } else {
                    mIvTop.setVisibility(View.GONE);
                }
            }
        });

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; if the request fails, onFail in
                // requestGood lowers it again.
                isLoadMore = true;
                mPageIndex = mPageIndex + 1;
                requestGood();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With isLoadMore false, the success callback clears the old goods before adding
                // page 1.
                isLoadMore = false;
                mPageIndex = 1;
                requestGood();
            }
        });
    }

    @Override
    public void initData() {
        // The label set below uses a view bound in initView, so initView must run before this
        // method.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mInfo = (TaoBaoKeMainBar) arguments.getSerializable("info");
            platformCode = arguments.getString("platform");
        }
        if ("jd".equals(platformCode)) {
            mTvFilterCoupon.setText("返利比例");
        } else {
            mTvFilterCoupon.setText("券后价");
        }
        // This request and the goods request at the end of the method run independently; neither
        // waits for the other.
        TBKIndexSecondApi api = new TBKIndexSecondApi();
        api.setId(mInfo.getId());
        api.setPlatType(platformCode);
        api.setPositionCode(mInfo.getPositionCode());
        PostRequest request = EasyHttp.post(this).api(api);
        request.request(new HttpCallback<HttpData<TaoBaoKeMainIndexInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeMainIndexInfo> data) {
                // A null payload or list leaves the categories empty, and the check below then
                // hides the grid.
                if (data.getData() != null && data.getData().getOtherBarSortVoList() != null) {
                    mCategoryDataList.addAll(data.getData().getOtherBarSortVoList());
                }
                mCategoryAdapter.notifyDataSetChanged();
                if (mCategoryDataList.isEmpty()) {
                    mRvCategory.setVisibility(View.GONE);
                } else {
                    mRvCategory.setVisibility(View.VISIBLE);
                }
                if (mLoadingView != null) {
                    // The loading view is hidden 300 ms after the category request succeeds. It
                    // does not wait for the goods request, and it is also hidden if this request
                    // fails.
                    mLoadingView.postDelayed(() -> hideLoadingView(), 300);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (mLoadingView != null) {
                    hideLoadingView();
                }
                super.onFail(e);
            }
        });

        requestGood();
    }

    private void requestGood() {
        TBKGoodOtherSecondListApi api = new TBKGoodOtherSecondListApi();
        // The category id comes from the bar, but the platform comes from the attached activity,
        // not from the platformCode argument used by the category request.
        api.setCid(mInfo.getCid()).setPlatform(getAttachActivity().getPlatform());
        api.setSortType(sortType);
        // Each request carries the current sort and page, so after a sort change every later page
        // is fetched in the new order.
        api.setPage(new TBKPageBean().setPageIndex(mPageIndex).setPageSize(mPageSize));
        PostRequest request = EasyHttp.post(this).api(api);
        request.request(new HttpCallback<HttpData<TaoBaoKeGoodTotalInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeGoodTotalInfo> data) {
                // When data is null nothing is cleared or added, yet the adapter is still notified
                // and the spinners still stop.
                if (data.getData() != null) {
                    if (!isLoadMore) {
                        mGoodDataList.clear();
                    }
                    mGoodDataList.addAll(data.getData().getList());
                }
                mGoodAdapter.notifyDataSetChanged();
                if (mSmartRefreshLayout != null) {
                    if (data.getData() != null) {
                        // Load-more is turned off once the pages fetched so far exceed the total.
                        // For pageNum 3, pageSize 20 and total 55, 60 > 55 stops it. With a total
                        // of 60 the test is false, and load-more stays on.
                        mSmartRefreshLayout.setNoMoreData(data.getData().getPageNum() * data.getData().getPageSize() > data.getData().getTotal());
                    }
                    // Both finish calls run on every success, whether a refresh, a load-more or a
                    // filter click started the request.
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFail(Exception e) {
                // On failure the spinners still have to stop, or the layout stays busy and blocks
                // the next pull. mPageIndex is rolled back after a failed load-more, so the next
                // load-more asks for the failed page again.
                if (isLoadMore) {
                    mPageIndex = mPageIndex - 1;
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
                super.onFail(e);
            }
        });
    }

    /**
     * Called at once when the category request fails and 300 ms after it succeeds; each caller
     * checks mLoadingView for null first.
     */
    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Each filter bar sets sortType, repaints, and reloads page 1 as a fresh list, so the
        // goods already shown are replaced when the response arrives.
        if (view == mLlFilterTotal) {
            sortType = 0;
            changeFilterUI();
            isLoadMore = false;
            mPageIndex = 1;
            requestGood();
        } else if (view == mLlFilterCoupon) {
            if ("jd".equals(platformCode)) {
                // Clicking the coupon bar toggles between its two codes, and from any other sort
                // it starts at the first one. Off "jd", for example, 0 becomes 1, then 2, then 1
                // again, and coming from volume sort 3 it becomes 1.
                sortType = sortType == 5 ? 6 : 5;
            } else {
                sortType = sortType == 1 ? 2 : 1;
            }
            changeFilterUI();
            isLoadMore = false;
            mPageIndex = 1;
            requestGood();
        } else if (view == mLlFilterVolume) {
            // Volume toggles the same way: 3 becomes 4, and any other value becomes 3.
            sortType = sortType == 3 ? 4 : 3;
            changeFilterUI();
            isLoadMore = false;
            mPageIndex = 1;
            requestGood();
        } else if (view == mIvTop) {
            // Jumps to the top without animation and hides the button at once instead of leaving
            // that to the scroll listener.
            mRvList.scrollToPosition(0);
            mIvTop.setVisibility(View.GONE);
        }
    }
}
