/*
 * Shows one bar's page: a five-column grid of category entries above a paged two-column grid of
 * goods, with sort headers and a back-to-top button. initData reads the bar from the arguments and
 * sends two requests at once: an index request that fills the categories, and the first goods
 * request. Pull-to-refresh, load-more and the three sort headers all set shared paging state and
 * then call requestGood. That state is sortType, mPageIndex, minId and isLoadMore, and requestGood
 * reads it to build each goods request. The response callbacks use the adapters that initView
 * creates, so initView must have run before any response arrives.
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

import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.tbk.TBKGoodOtherListApi;
import com.hjq.demo.http.api.tbk.TBKIndexApi;
import com.hjq.demo.http.api.tbk.TBKPageBean;
import com.hjq.demo.http.entity.TaoBaoKeGoodInfo;
import com.hjq.demo.http.entity.TaoBaoKeGoodTotalInfo;
import com.hjq.demo.http.entity.TaoBaoKeMainBar;
import com.hjq.demo.http.entity.TaoBaoKeMainIndexInfo;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.TaoBaoKeMainActivity;
import com.hjq.demo.ui.adapter.TaoBaoKeGoodListAdapter;
import com.hjq.demo.ui.adapter.TaoBaoKeOtherCategoryListAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;

/**
 * The fragment is its own click listener, and onClick tells the sort headers and the back-to-top
 * button apart by comparing view identity.
 */
public final class TaoBaoKeMainListOtherFragment extends AppFragment<TaoBaoKeMainActivity> implements View.OnClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvCategory;
    private RecyclerView mRvList;
    private View mIvTop;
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
     * Running total of vertical scroll deltas reported to the goods list, in pixels.
     */
    private int scrollY;
    /**
     * True only after a load-more gesture. It decides whether a successful goods response appends
     * to or replaces the list, and whether a failure rolls the page index back.
     */
    private boolean isLoadMore;

    /**
     * The bar passed through newInstance. When it is null, requestGood shows a toast and sends
     * nothing.
     */
    private TaoBaoKeMainBar mInfo;
    private TaoBaoKeOtherCategoryListAdapter mCategoryAdapter;
    /**
     * The category adapter is built on this same list instance, so it is filled in place and then
     * notified, never reassigned.
     */
    private ArrayList<TaoBaoKeMainIndexInfo.OtherBarSortVoListBean> mCategoryDataList = new ArrayList<>();
    private TaoBaoKeGoodListAdapter mGoodAdapter;
    /**
     * Shared with the goods adapter the same way: callbacks clear and add to it, then notify.
     */
    private ArrayList<TaoBaoKeGoodInfo> mGoodDataList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_taobaoke_main_list_other;
    }

    /**
     * Stores the bar as a Serializable under the key "info", which is the key initData reads back.
     */
    public static TaoBaoKeMainListOtherFragment newInstance(TaoBaoKeMainBar info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        TaoBaoKeMainListOtherFragment fragment = new TaoBaoKeMainListOtherFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mInfo = (TaoBaoKeMainBar) arguments.getSerializable("info");
        }

        // The category request is keyed by the bar's id and position code.
        TBKIndexApi api = new TBKIndexApi();
        api.setId(mInfo.getId());
        api.setPositionCode(mInfo.getPositionCode());
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<TaoBaoKeMainIndexInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeMainIndexInfo> data) {
                // A null body or null category list adds nothing, but the adapter is still
                // notified and the visibility check still runs.
                if (data.getData() != null && data.getData().getOtherBarSortVoList() != null) {
                    mCategoryDataList.addAll(data.getData().getOtherBarSortVoList());
                }
                mCategoryAdapter.notifyDataSetChanged();
                // With no entries the category grid is removed from layout entirely, so no empty
                // band remains above the goods.
                if (mCategoryDataList.isEmpty()) {
                    mRvCategory.setVisibility(View.GONE);
                } else {
                    mRvCategory.setVisibility(View.VISIBLE);
                }

                // The loading overlay goes away 300 ms after the categories arrive, or at once if
                // that request fails. The goods response never hides it.
                if (mLoadingView != null) {
                    mLoadingView.postDelayed(() -> hideLoadingView(), 300);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (mLoadingView != null) {
                    hideLoadingView();
                }
                // The overlay is hidden first, then the error goes to the base callback's
                // handling.
                super.onFail(e);
            }

            private void hideLoadingView() {
                mLoadingView.setVisibility(View.GONE);
            }
        });

        // Sent right after the category request without waiting for it, so the two responses can
        // arrive in either order.
        requestGood();
    }

    /**
     * Set only by onClick. 0 means the default header, 1 and 2 toggle on the coupon header, and 3
     * and 4 toggle on the volume header.
     */
    private int sortType;
    /**
     * Page numbers start at 1, and every request asks for 20 items.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;

    /**
     * Builds the request entirely from the current field values. Callers must update sortType,
     * mPageIndex, minId and isLoadMore before calling.
     */
    private void requestGood() {
        if (mInfo == null) {
            toast("当前页面数据错误，请返回刷新页面重试");
            return;
        }

        TBKGoodOtherListApi api = new TBKGoodOtherListApi();
        api.setId(mInfo.getId());
        api.setSortType(sortType);
        api.selectListApi("main", mInfo.getBarType(), mInfo.getBarTypeValue());
        // The cursor returned by the previous successful response. Fresh loads reset it to 1.
        api.setMinId(minId);
        api.setPage(new TBKPageBean().setPageIndex(mPageIndex).setPageSize(mPageSize));
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<TaoBaoKeGoodTotalInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeGoodTotalInfo> data) {
                // Both finish calls run even on an empty body, so neither the refresh spinner nor
                // the load-more spinner stays stuck.
                if (data.getData() == null) {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                    return;
                }
                // A fresh load replaces the list, and a load-more appends to it. With a null data
                // body the method returns before this, so the list stays as it was.
                if (!isLoadMore) mGoodDataList.clear();
                // Saved for the next request, which is normally the following load-more.
                minId = data.getData().getMinId();
                mGoodDataList.addAll(data.getData().getList());
                mGoodAdapter.notifyDataSetChanged();

                if (mSmartRefreshLayout != null) {
                    // An isEnd of 1 marks no more data. Any other non-null value clears that mark,
                    // and a null value leaves the previous state as it was.
                    if (data.getData().getIsEnd() != null)
                        mSmartRefreshLayout.setNoMoreData(data.getData().getIsEnd() == 1);
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFail(Exception e) {
                // Example: on page 3, load-more raises the index to 4 and the request fails. The
                // index drops back to 3, so the next load-more asks for page 4 again. Fresh loads
                // keep the index at 1.
                if (isLoadMore) mPageIndex--;
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
                super.onFail(e);
            }
        });
    }

    @Override
    public void initView() {
        mSmartRefreshLayout = findViewById(R.id.srl);
        mRvCategory = findViewById(R.id.rv_category);
        mRvList = findViewById(R.id.rv_list);
        mIvTop = findViewById(R.id.iv_to_top);
        mLlFilterTotal = (LinearLayout) findViewById(R.id.ll_filter_total);
        mTvFilterTotal = (TextView) findViewById(R.id.tv_filter_total);
        mIvFilterTotal = (ImageView) findViewById(R.id.iv_filter_total);
        mLlFilterCoupon = (LinearLayout) findViewById(R.id.ll_filter_coupon);
        mTvFilterCoupon = (TextView) findViewById(R.id.tv_filter_coupon);
        mIvFilterCouponUp = (ImageView) findViewById(R.id.iv_filter_coupon_up);
        mIvFilterCouponDown = (ImageView) findViewById(R.id.iv_filter_coupon_down);
        mLlFilterVolume = (LinearLayout) findViewById(R.id.ll_filter_volume);
        mTvFilterVolume = (TextView) findViewById(R.id.tv_filter_volume);
        mIvFilterVolumeUp = (ImageView) findViewById(R.id.iv_filter_volume_up);
        mIvFilterVolumeDown = (ImageView) findViewById(R.id.iv_filter_volume_down);
        mLoadingView = findViewById(R.id.ll_loading_view);

        mIvTop.setOnClickListener(this);
        mLlFilterTotal.setOnClickListener(this);
        mLlFilterCoupon.setOnClickListener(this);
        mLlFilterVolume.setOnClickListener(this);

        // Five columns for the category entries and two for the goods.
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
                // scrollY is the running sum of vertical scroll deltas, so it tracks the list's
                // offset from the top. The back-to-top button shows only while that offset is past
                // the ScreenUtils.getScreenHeight() threshold.
                scrollY += dy;
                // Example: with a screen height of 2000 px, the button appears once the list has
                // scrolled 2001 px down and hides again when the list comes back to 2000 px or
                // less.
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
                // The page index rises before the request, while minId keeps the value from the
                // last response.
                isLoadMore=true;
                mPageIndex++;
                requestGood();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging and the cursor but keeps sortType, so a refresh reloads the
                // current sort from the first page.
                isLoadMore=false;
                mPageIndex = 1;
                minId=1;
                requestGood();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each header resets paging exactly as onRefresh does, so the new sort always starts from
        // page 1.
        if (v == mLlFilterTotal) {
            sortType = 0;
            changeFilterUI();
            isLoadMore = false;
            mPageIndex = 1;
            minId = 1;
            requestGood();
        } else if (v == mLlFilterCoupon) {
            // Any value other than 1 becomes 1, and 1 becomes 2. So repeated taps go 0 → 1 → 2 →
            // 1. Tapping after a volume sort starts again at 1.
            sortType = sortType == 1 ? 2 : 1;
            changeFilterUI();
            isLoadMore = false;
            mPageIndex = 1;
            minId = 1;
            requestGood();
        } else if (v == mLlFilterVolume) {
            // Same toggle for the volume header: anything other than 3 becomes 3, and 3 becomes 4.
            sortType = sortType == 3 ? 4 : 3;
            changeFilterUI();
            isLoadMore = false;
            mPageIndex = 1;
            minId = 1;
            requestGood();
        } else if (v == mIvTop) {
            mRvList.scrollToPosition(0);
            // Hidden at once rather than waiting for the scroll listener to hide it.
            mIvTop.setVisibility(View.GONE);
        }
    }

    /**
     * Recolours the three headers so that only the group matching sortType uses the primary
     * colour. The other groups get their plain arrow drawables back.
     */
    private void changeFilterUI() {
        switch (sortType) {
            case 1:
            case 2:
            case 5:
            case 6:
                mTvFilterTotal.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mIvFilterTotal.setImageResource(R.drawable.sanjiaox);
                mTvFilterCoupon.setTextColor(getResources().getColor(R.color. common_primary_color));
                // Odd values (1, 5) put the _h drawable on the down arrow. Even values (2, 6) put
                // it on the up arrow.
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
                // Value 3 puts the _h drawable on the down arrow, and 4 puts it on the up arrow.
                if (sortType == 3) {
                    mIvFilterVolumeUp.setImageResource(R.drawable.sanjiaos);
                    mIvFilterVolumeDown.setImageResource(R.drawable.sanjiaox_h);
                } else {
                    mIvFilterVolumeUp.setImageResource(R.drawable.sanjiaos_h);
                    mIvFilterVolumeDown.setImageResource(R.drawable.sanjiaox);
                }
                break;
            case 0: //综合
                mTvFilterTotal.setTextColor(getResources().getColor(R.color.common_primary_color));
                mIvFilterTotal.setImageResource(R.drawable.sanjiaox_h);
                mTvFilterCoupon.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mIvFilterCouponUp.setImageResource(R.drawable.sanjiaos);
                mIvFilterCouponDown.setImageResource(R.drawable.sanjiaox);
                mTvFilterVolume.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                mIvFilterVolumeUp.setImageResource(R.drawable.sanjiaos);
                mIvFilterVolumeDown.setImageResource(R.drawable.sanjiaox);
                break;
            // Any other value leaves the header styling unchanged.
            default:
                break;
        }
    }

    /**
     * The paging cursor shared by requestGood, its success callback and every reset path. It
     * starts at 1.
     */
    private int minId=1;
}
