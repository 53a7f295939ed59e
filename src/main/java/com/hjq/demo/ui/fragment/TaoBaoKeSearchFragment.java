/*
 * Lists search results for the keyword held by the host activity, with sort and has-coupon
 * filters, pull-to-refresh and paged load-more. Filter taps, refresh gestures, resume and the
 * activity's refresh callback each set isLoadMore and mPageIndex and then call search(). The last
 * two do so only when judgeIsSearch sees a new keyword or an empty list. search() posts one
 * request built from platType, mTempKeyword, the page fields, sortType and isFilterHasCoupon. The
 * response either replaces or extends mGoodDataList depending on isLoadMore. Each search also
 * stores the keyword in a JSON history list in SPUtils and passes that list to the activity.
 */
package com.hjq.demo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.core.main.util.AppJumper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.tbk.TBKPageBean;
import com.hjq.demo.http.api.tbk.TBKSearchApi;
import com.hjq.demo.http.entity.TaoBaoKeGoodInfo;
import com.hjq.demo.http.entity.TaoBaoKeGoodTotalInfo;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.TaoBaoKeGoodDetailActivity;
import com.hjq.demo.ui.activity.TaoBaoKeSearchActivity;
import com.hjq.demo.ui.adapter.TaoBaoKeHorizontalGoodListAdapter;
import com.hjq.widget.view.SwitchButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the filter bar and back-to-top button, and as the activity's
 * SearchRefreshListener so it can be told to re-check the keyword.
 */
public final class TaoBaoKeSearchFragment extends AppFragment<TaoBaoKeSearchActivity> implements View.OnClickListener, TaoBaoKeSearchActivity.SearchRefreshListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRv;
    private View mIvTop;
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
     * Running sum of every vertical scroll delta, compared against the screen height to decide
     * whether mIvTop is shown.
     */
    private int scrollY;

    private TaoBaoKeHorizontalGoodListAdapter mGoodAdapter;
    private ArrayList<TaoBaoKeGoodInfo> mGoodDataList = new ArrayList<>();
    /**
     * True only for a load-more request: onSucceed then appends instead of clearing, and a failed
     * or skipped request decrements mPageIndex.
     */
    private boolean isLoadMore;
    /**
     * One-based page sent to the server; every fresh search resets it to 1 and only onLoadMore
     * advances it.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;

    /**
     * 0综合
     * 1、2券后价
     * 3、4销量
     * 5、6返利比例
     */
    private int sortType;

    /**
     * Defaults to "0" and is replaced in initData by the "platType" argument that newInstance
     * stores.
     */
    private String platType = "0";
    /**
     * Keyword actually sent by search(); it is copied from the activity on each click and in
     * judgeIsSearch, so the request does not read the activity directly.
     */
    private String mTempKeyword = "";
    /**
     * When true the request sends youquan 1, otherwise null.
     */
    private boolean isFilterHasCoupon;
    private LinearLayout mLlFilterHasCoupon;
    private SwitchButton mSwFilterHasCoupon;

    /**
     * Highlights the filter label matching sortType. Values 1/2 and 5/6 share the coupon label,
     * and 3/4 use the volume label. Odd values (1, 3, 5) show the *_h variant on the down image,
     * and even values show it on the up image. For example, sortType 4 colours the volume text
     * with common_primary_color and sets sanjiaos_h on mIvFilterVolumeUp.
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
            // Any other value leaves all filter widgets as they are.
            default:
                break;
        }
    }

    /**
     * The argument key must match the "platType" key read back in initData.
     */
    public static TaoBaoKeSearchFragment newInstance(String platType) {
        Bundle bundle = new Bundle();
        bundle.putString("platType", platType);
        TaoBaoKeSearchFragment homeFragment = new TaoBaoKeSearchFragment();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_taobaoke_search;
    }

    /**
     * Binds views before initList runs, because initList needs mRv and mSmartRefreshLayout.
     */
    @Override
    public void initView() {
        mSmartRefreshLayout = findViewById(R.id.srl);
        mRv = findViewById(R.id.rv);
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

        mLlFilterHasCoupon = findViewById(R.id.ll_filter_has_coupon);
        mSwFilterHasCoupon = findViewById(R.id.sw_filter_has_coupon);

        mIvTop.setOnClickListener(this);

        mLlFilterTotal.setOnClickListener(this);
        mLlFilterCoupon.setOnClickListener(this);
        mLlFilterVolume.setOnClickListener(this);
        mLlFilterHasCoupon.setOnClickListener(this);
        initList();
    }

    /**
     * initData reads platType from the arguments, with a missing bundle keeping "0". AppJumper
     * decides from platType whether the coupon label reads as rebate ratio or post-coupon price,
     * and whether the has-coupon row is hidden.
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            platType = bundle.getString("platType", "0");
        }
        if (AppJumper.sortsByRebate(platType)) {
            mTvFilterCoupon.setText("返利比例");
        } else {
            mTvFilterCoupon.setText("券后价");
        }
        mLlFilterHasCoupon.setVisibility(AppJumper.hidesCouponFilter(platType) ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化RecyclerView
     */
    private void initList() {
//设置添加管理器和添加适配器
        mRv.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // search() mutates mGoodDataList and then calls notifyDataSetChanged on this adapter.
        mGoodAdapter = new TaoBaoKeHorizontalGoodListAdapter(getAttachActivity(), mGoodDataList);
        mRv.setAdapter(mGoodAdapter);
        mGoodAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_empty, null));
//设置适配器的条目点击事件
        mGoodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen's platType comes from the tapped item's userType, not from
                // this fragment's platType. itemUrl is added only when AppJumper.needsItemUrl
                // accepts that type.
                Intent intent = new Intent(getAttachActivity(), TaoBaoKeGoodDetailActivity.class);
                if (AppJumper.needsItemUrl(mGoodDataList.get(position).getUserType())) {
                    intent.putExtra("itemUrl", mGoodDataList.get(position).getItemUrl());
                }
                intent.putExtra("id", mGoodDataList.get(position).getTaoId());
                intent.putExtra("platType", mGoodDataList.get(position).getUserType());
                startActivity(intent);
            }
        });
//RecyclerView的滚动监听
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // The back-to-top button shows only after the list has scrolled past the
                // ScreenUtils.getScreenHeight() threshold.
                if (scrollY > ScreenUtils.getScreenHeight()) {
                    mIvTop.setVisibility(View.VISIBLE);
                } else {
                    mIvTop.setVisibility(View.GONE);
                }
            }
        });
//下拉上拉的监听
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down restarts at page 1 so onSucceed replaces the whole list.
                isLoadMore = false;
                mPageIndex = 1;
                search();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The index is bumped before the request. If the keyword is empty or the request
                // fails, search() or onFail decrements it again. For example, a failed load of
                // page 3 leaves mPageIndex at 2, so the next pull retries page 3.
                isLoadMore = true;
                //分页请求下一页
                mPageIndex++;

                search();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The keyword is refreshed on every click, including the back-to-top tap, so a later
        // load-more uses it too.
        mTempKeyword = getAttachActivity().getCurrentKeyword();
        if (v == mLlFilterTotal) {
            sortType = 0;
            changeFilterUI();
            isLoadMore = false;
            mPageIndex = 1;
            search();
            return;
        }
        if (v == mLlFilterCoupon) {
            if (AppJumper.sortsByRebate(platType)) {
                // Repeated taps alternate 5 and 6 (or 1 and 2). Coming from any other sort, the
                // first tap gives 5 (or 1).
                sortType = sortType == 5 ? 6 : 5;
            } else {
                sortType = sortType == 1 ? 2 : 1;
            }
            changeFilterUI();
            isLoadMore = false;
            mPageIndex = 1;
            search();
            return;
        }
        if (v == mLlFilterVolume) {
            // Alternates 3 and 4; from any other sort the first tap gives 3.
            sortType = sortType == 3 ? 4 : 3;
            changeFilterUI();
            isLoadMore = false;
            mPageIndex = 1;
            search();
            return;
        }
        if (v == mIvTop) {
            mRv.scrollToPosition(0);
            mIvTop.setVisibility(View.GONE);
            return;
        }
        if (v == mLlFilterHasCoupon) {
            // Flips the flag, mirrors it on the switch, and reloads from page 1 so the youquan
            // parameter takes effect.
            isFilterHasCoupon = !isFilterHasCoupon;
            mSwFilterHasCoupon.setChecked(isFilterHasCoupon);
            isLoadMore = false;
            mPageIndex = 1;
            search();
            return;
        }
    }

    private void search() {
        // Without a keyword no request is sent: the refresh indicators are closed and a pending
        // load-more page bump is undone.
        if (TextUtils.isEmpty(mTempKeyword)) {
            if (isLoadMore) {
                mPageIndex--;
            }
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
            return;
        }
        showDialog();
        // History is updated before the request, so a keyword is recorded even if the request
        // fails.
        updateHistory(mTempKeyword);
        EasyHttp.post(this)
                .api(new TBKSearchApi()
                        .setPlatform(platType)
                        .setPage(new TBKPageBean().setPageIndex(mPageIndex).setPageSize(mPageSize))
                        .setQuery(mTempKeyword)
                        .setYouquan(isFilterHasCoupon ? Integer.valueOf(1) : null)
                        .setSort(sortType))
                .request(new HttpCallback<HttpData<TaoBaoKeGoodTotalInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<TaoBaoKeGoodTotalInfo> data) {
                        // A null data body leaves the list untouched, but the adapter is still
                        // notified and the indicators are still closed.
                        if (data.getData() != null) {
                            if (!isLoadMore) {
                                mGoodDataList.clear();
                            }
                            mGoodDataList.addAll(data.getData().getList());
                        }
                        mGoodAdapter.notifyDataSetChanged();
                        if (mSmartRefreshLayout != null) {
                            if (data.getData() != null) {
                                // No more data once pageNum × pageSize exceeds total. With
                                // pageSize 20 and total 45, page 2 gives 40 > 45 = false, so more
                                // can load. Page 3 gives 60 > 45 = true.
                                mSmartRefreshLayout.setNoMoreData(data.getData().getPageNum() * data.getData().getPageSize() > data.getData().getTotal());
                            }
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Undoes the page bump from onLoadMore so the failed page is requested
                        // again next time.
                        if (isLoadMore) {
                            mPageIndex--;
                        }
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        hideDialog();
                        // The callback's own failure handling runs only after the indicators and
                        // dialog are cleared.
                        super.onFail(e);
                    }
                });
    }

    /**
     * History is stored as a JSON string array under "search_history". An empty or missing value
     * yields a new empty list.
     */
    private List<String> getSearchHistory() {
        List<String> list = new ArrayList<>();
        String history = SPUtils.getInstance().getString("search_history");
        if (!TextUtils.isEmpty(history)) {
            Gson gson = new Gson();
            list = gson.fromJson(history, new TypeToken<List<String>>() {
            }.getType());
        }
        return list;
    }

    /**
     * A new keyword goes to the front. A keyword already present keeps its current position and is
     * not moved.
     */
    private void updateHistory(String keyword) {
        List<String> history = getSearchHistory();
        if (!history.contains(keyword)) {
            history.add(0, keyword);
        }
        saveSearchHistory(history);
        getAttachActivity().updateHistory(history);
    }

    /**
     * null stores an empty string, which getSearchHistory reads as an empty list. Only one entry
     * is trimmed from the end when over 10. Since updateHistory adds at most one per call, 11
     * entries become 10.
     */
    public void saveSearchHistory(List<String> history) {
        if (history == null) {
            SPUtils.getInstance().put("search_history", "");
            return;
        }
        if (history.size() > 10) {
            history.remove(history.size() - 1);
        }
        Gson gson = new Gson();
        String json = gson.toJson(history);
        SPUtils.getInstance().put("search_history", json);
    }


    /**
     * Set true in onFragmentResume; judgeIsSearch does nothing before the first resume.
     */
    private boolean isVisibleToUser;

    @Override
    public void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        // Re-registers with the activity on each resume so its refresh notifications reach this
        // fragment.
        getAttachActivity().setListener(this);
        isVisibleToUser = true;
        judgeIsSearch();
    }

    /**
     * 搜索页通知刷新时判断是否需要重新搜索
     */
    @Override
    public void onRefresh() {
        judgeIsSearch();
    }


    /**
     * Searches when the activity's keyword is non-empty and differs from mTempKeyword, or when
     * nothing is listed yet. With an empty list and an empty keyword, search() returns early after
     * closing the indicators.
     */
    private void judgeIsSearch() {
        if (isVisibleToUser) {
            String keyword = getAttachActivity().getCurrentKeyword();
            if ((!TextUtils.isEmpty(keyword) && !mTempKeyword.equals(keyword)) || mGoodDataList.isEmpty()) {
                mTempKeyword = keyword;
                isLoadMore = false;
                mPageIndex = 1;
                search();
            }
        }
    }
}
