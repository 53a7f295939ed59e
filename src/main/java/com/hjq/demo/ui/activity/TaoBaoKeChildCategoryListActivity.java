/*
 * Shows one category's goods as a sortable, paged vertical list with pull-to-refresh and
 * load-more. initView binds the views and listeners, and initData reads the intent extras and
 * makes the first request; initData needs initView to have run first, since it uses mTitleBar and
 * mTvFilterCoupon. Every load goes through requestGood, which reads the shared fields mPageIndex,
 * minId, sortType and isLoadMore. Its success callback fills mGoodDataList, the list the adapter
 * was built with, so notifyDataSetChanged is enough to redraw. Each filter tap, and each refresh,
 * resets paging to the first page before reloading.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKGoodOtherListApi;
import com.hjq.demo.http.api.tbk.TBKGoodOtherSecondListApi;
import com.hjq.demo.http.api.tbk.TBKPageBean;
import com.hjq.demo.http.entity.TaoBaoKeGoodInfo;
import com.hjq.demo.http.entity.TaoBaoKeGoodTotalInfo;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.adapter.TaoBaoKeHorizontalGoodListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.blankj.utilcode.util.ScreenUtils;
import app.core.main.util.AppJumper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import java.util.ArrayList;

public final class TaoBaoKeChildCategoryListActivity extends AppActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRv;

    /**
     * 平台代码
     */
    private String platformCode;
    /**
     * Sent as the cid type on the non-"tb" path; on the "tb" path it goes to selectListApi along
     * with fromType and typeValue.
     */
    private String type;
    /**
     * 类型id
     */
    private String typeValue;

    /**
     * Read only on the "tb" path, where it is handed to selectListApi.
     */
    private String fromType;
    /**
     * 0: 默认排序；1: 券后价降序；2: 券后价升序；3: 销量降序；4: 销量升序；
     * 5: 返利比例降序；6: 返利比例升序
     */
    private int sortType;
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
     * Running total of the vertical scroll deltas from onScrolled. Compared with the screen height
     * to decide whether the back-to-top button shows.
     */
    private int scrollY;
    /**
     * Chooses between replacing and appending results on success. On failure, it also decides
     * whether the page number is stepped back.
     */
    private boolean isLoadMore;
    /**
     * Page numbers start at 1. A refresh or a filter tap sets this back to 1.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;
    private ArrayList<TaoBaoKeGoodInfo> mGoodDataList = new ArrayList<>();
    private TaoBaoKeHorizontalGoodListAdapter mGoodAdapter;
    private String id;
    /**
     * Paging cursor for the "tb" request only. It is set back to 1 with the page, and replaced by
     * the response's minId after each successful non-null reply.
     */
    private int minId = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_child_category_list;
    }

    @Override
    public void initView() {

        mTitleBar = findViewById(R.id.title_bar);
        mSmartRefreshLayout = findViewById(R.id.srl);
        mRv = findViewById(R.id.rv);
        mIvTop = findViewById(R.id.iv_to_top);
        LinearLayout mLlFilter = findViewById(R.id.ll_filter);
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
        // The extra defaults to true, so the filter bar stays visible unless a caller passes
        // false.
        boolean booleanExtra = getIntent().getBooleanExtra("isShowFilter", true);
        if (!booleanExtra) {
            mLlFilter.setVisibility(View.GONE);
        }
        mIvTop.setOnClickListener(this);
        mLlFilterTotal.setOnClickListener(this);
        mLlFilterCoupon.setOnClickListener(this);
        mLlFilterVolume.setOnClickListener(this);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mGoodAdapter = new TaoBaoKeHorizontalGoodListAdapter(this, mGoodDataList);
        mRv.setAdapter(mGoodAdapter);
        // The adapter shows view_empty whenever mGoodDataList is empty, including after a refresh
        // that returns no items.
        mGoodAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_empty, null));
        mGoodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TaoBaoKeChildCategoryListActivity.this, TaoBaoKeGoodDetailActivity.class);
                // itemUrl is added only when AppJumper.needsItemUrl returns true for this item's
                // user type. The id and platType extras are always added.
                if (AppJumper.needsItemUrl(mGoodDataList.get(position).getUserType())) {
                    intent.putExtra("itemUrl", mGoodDataList.get(position).getItemUrl());
                }
                intent.putExtra("id", mGoodDataList.get(position).getTaoId());
                intent.putExtra("platType", mGoodDataList.get(position).getUserType());
                startActivity(intent);
            }
        });

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example with a 2000 px screen: after scrolling down a total of 2100 px the
                // button appears, and it hides again once the total drops to 2000 or below.
                scrollY += dy;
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
                isLoadMore = true;
                // The page is advanced before the request. If the load fails it is rolled back
                // in onFail, so the next load-more asks for that page again.
                mPageIndex++;
                // Called with isLoadMore set to true, so a successful reply is appended to the
                // current list.
                requestGood();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh clears isLoadMore so the reply replaces the list. It also resets both
                // the page and the cursor, so the first page is fetched again.
                isLoadMore = false;
                mPageIndex = 1;
                minId = 1;
                requestGood();
            }
        });
    }

    @Override
    public void initData() {
        // Missing extras leave these fields null. A null platformCode matches neither "jd" nor
        // "tb", so it takes the coupon-price label and the second request path.
        mTitleBar.setTitle(getIntent().getStringExtra("title"));
        id = getIntent().getStringExtra("id");
        platformCode = getIntent().getStringExtra("platformCode");
        type = getIntent().getStringExtra("type");
        typeValue = getIntent().getStringExtra("typeValue");
        fromType = getIntent().getStringExtra("fromType");
        // For "jd" the middle filter sorts by rebate ratio, using sortType 5 and 6. Every other
        // platform uses coupon price, with sortType 1 and 2.
        if ("jd".equals(platformCode)) {
            mTvFilterCoupon.setText("返利比例");
        } else {
            mTvFilterCoupon.setText("券后价");
        }
        requestGood();
    }


    @Override
    public void onClick(View v) {
        // Each filter tap sets sortType, redraws the filter bar, and then reloads from page 1 with
        // minId 1 as a replacing, non-append load.
        if (v == mLlFilterTotal) {
            sortType = 0;
            changeFilterUI();
            isLoadMore = false;
            mPageIndex = 1;
            minId = 1;
            requestGood();

        } else if (v == mLlFilterCoupon) {
            if ("jd".equals(platformCode)) {
                // The middle filter toggles between descending and ascending. For "jd": from 0, a
                // tap gives 5, then 6, then 5 again. From any other value, such as 3, the first
                // tap always gives the descending value.
                sortType = sortType == 5 ? 6 : 5;
            } else {
                sortType = sortType == 1 ? 2 : 1;
            }
            changeFilterUI();
            isLoadMore = false;
            mPageIndex = 1;
            minId = 1;
            requestGood();

        } else if (v == mLlFilterVolume) {
            // The same toggle applied to sales: the first tap gives 3 (descending), and the next
            // gives 4 (ascending).
            sortType = sortType == 3 ? 4 : 3;
            changeFilterUI();
            isLoadMore = false;
            mPageIndex = 1;
            minId = 1;
            requestGood();
        } else if (v == mIvTop) {
            // Jumps to the top without animation and hides the button straight away, without
            // waiting for a scroll event.
            mRv.scrollToPosition(0);
            mIvTop.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and posts one page request from the current fields. "tb" uses TBKGoodOtherListApi
     * with the minId cursor; every other platform code uses TBKGoodOtherSecondListApi with the
     * platform and cid fields. The two paths detect the end of the data in different ways.
     */
    private void requestGood() {
        if ("tb".equals(platformCode)) {
            TBKGoodOtherListApi api = new TBKGoodOtherListApi();
            api.setPage(new TBKPageBean().setPageIndex(mPageIndex).setPageSize(mPageSize));
            api.setId(id);
            api.selectListApi(fromType, type, typeValue);
            api.setSortType(sortType);
            api.setMinId(minId);
            ((PostRequest) EasyHttp.post(this).api(api)).request(new HttpCallback<HttpData<TaoBaoKeGoodTotalInfo>>(TaoBaoKeChildCategoryListActivity.this) {
                @Override
                public void onSucceed(HttpData<TaoBaoKeGoodTotalInfo> data) {
                    // A null payload leaves the list and the adapter untouched; the refresh
                    // and load-more animations are still finished.
                    if (data.getData() != null) {
                        if (!isLoadMore) {
                            mGoodDataList.clear();
                        }
                        // The cursor from this reply is stored so that the next load-more sends it
                        // back.
                        minId = data.getData().getMinId();
                        if (data.getData().getList() != null) {
                            mGoodDataList.addAll(data.getData().getList());
                        }
                        mGoodAdapter.notifyDataSetChanged();
                        if (mSmartRefreshLayout != null) {
                            // isEnd of 1 turns load-more off, and any other number turns it back
                            // on. A null isEnd leaves the no-more-data state as it was.
                            if (data.getData().getIsEnd() != null) {
                                mSmartRefreshLayout.setNoMoreData(data.getData().getIsEnd() == 1);
                            }
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    } else if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // Undoes the increment made in onLoadMore, so a retry asks for the same page.
                    // After a refresh the page stays at 1.
                    if (isLoadMore) {
                        mPageIndex--;
                    }
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }

                    // Passes the error on to the base callback once the indicators have been
                    // stopped.
                    super.onFail(e);
                }
            });
        } else {
            TBKGoodOtherSecondListApi api = new TBKGoodOtherSecondListApi();
            api.setPage(new TBKPageBean().setPageIndex(mPageIndex).setPageSize(mPageSize));
            api.setId(id);
            api.setPlatform(platformCode);
            api.setCidType(type);
            api.setCid(typeValue);
            api.setSortType(sortType);
            ((PostRequest) EasyHttp.post(this).api(api)).request(new HttpCallback<HttpData<TaoBaoKeGoodTotalInfo>>(TaoBaoKeChildCategoryListActivity.this) {
                @Override
                public void onSucceed(HttpData<TaoBaoKeGoodTotalInfo> data) {
                    // Here the list update and the no-more-data check are guarded by the null
                    // check. The adapter and refresh layout are still finished either way.
                    if (data.getData() != null) {
                        if (!isLoadMore) {
                            mGoodDataList.clear();
                        }
                        if (data.getData().getList() != null) {
                            mGoodDataList.addAll(data.getData().getList());
                        }
                    }
                    // Runs even when the payload is null, unlike the "tb" path.
                    mGoodAdapter.notifyDataSetChanged();
                    if (mSmartRefreshLayout != null) {
                        if (data.getData() != null) {
                            // Uses the page number and size echoed in the reply. Example: pageNum
                            // 2, pageSize 20, total 35 gives 40 > 35, so there is no more data.
                            // With a total of 40, 40 > 40 is false, so load-more stays enabled.
                            mSmartRefreshLayout.setNoMoreData(data.getData().getPageNum() * data.getData().getPageSize() > data.getData().getTotal());
                        }
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    if (isLoadMore) {
                        mPageIndex--;
                    }
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }

                    super.onFail(e);
                }
            });
        }


    }


    /**
     * Highlights the filter that matches sortType and resets the other two to color_CCCCCC with
     * plain arrows. Descending values (1, 5, 3) set the down arrow to sanjiaox_h. Ascending values
     * (2, 6, 4) set the up arrow to sanjiaos_h. Values outside 0 to 6 leave the bar unchanged.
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
            default:
                break;
        }
    }

}
