/*
 * Lists live rooms in a two-column grid, one page at a time, with pull-to-refresh and load-more.
 * initData is also the fetch method: the refresh and load-more listeners set isRefresh and
 * mPageNum and then call it again. Each reply carries a JSON string, which is parsed with
 * GsonUtils into TaoBaoKeDYZhiBoData and then cleared into or appended to mDataList, the list the
 * adapter shares. Tapping a cell opens the detail screen with that item passed as an extra.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKDyZhiBoListApi;
import com.hjq.demo.http.entity.TaoBaoKeDYZhiBoData;
import com.hjq.demo.http.model.HttpData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.blankj.utilcode.util.GsonUtils;
import i.p.c.e.c.ImageLoader;
import i.p.app.util.NumberUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class TaoBaoKeDYZhiBoActivity extends AppActivity {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRv;
    /**
     * False on the first load. That load still works, because mDataList is empty, so appending
     * gives the same result as replacing.
     */
    private boolean isRefresh;
    private int mPageNum = 1;
    private int mPageSize = 20;
    private DyZhiBoListAdapter mAdapter;
    private ArrayList<TaoBaoKeDYZhiBoData.DataBean> mDataList = new ArrayList<>();

    @Override
    public void initData() {
        ((PostRequest) EasyHttp.post(this).api(new TBKDyZhiBoListApi().setPage(mPageNum).setPageSize(mPageSize))).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                // An empty body changes nothing in the list, but the refresh and load-more
                // indicators are still finished.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                if (!TextUtils.isEmpty(data.getData())) {
                    // The payload is a JSON string, not an object, so it is parsed here into the
                    // data class.
                    TaoBaoKeDYZhiBoData data1 = GsonUtils.fromJson(data.getData(), TaoBaoKeDYZhiBoData.class);
                    if (isRefresh) {
                        mDataList.clear();
                    }
                    mDataList.addAll(data1.getData());
                    mAdapter.notifyDataSetChanged();
                    // Uses the local page counters. Example: page 3, size 20, total 55 gives 60 >=
                    // 55, so load-more is disabled. With a total of 61, it stays enabled.
                    mSmartRefreshLayout.setNoMoreData(mPageNum * mPageSize >= data1.getTotal());
                }
            }

            @Override
            public void onFail(Exception e) {
                // The indicators are stopped. mPageNum is stepped back after a failed
                // load-more, so the next attempt asks for the same page again.
                if (!isRefresh && mPageNum > 1) {
                    mPageNum--;
                }
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void initView() {
        mSmartRefreshLayout = findViewById(R.id.srl);
        mRv = findViewById(R.id.rv);
        // Two cells per row.
        mRv.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new DyZhiBoListAdapter(mDataList);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TaoBaoKeDYZhiBoActivity.this, TaoBaoKeDYZhiBoDetailActivity.class);
                // The item is cast to Serializable for the extra, so DataBean must implement it,
                // or a ClassCastException is thrown on tap.
                intent.putExtra("data", (Serializable) mDataList.get(position));
                startActivity(intent);
            }
        });
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                // The page is advanced before the request, and onFail steps it back if the load
                // fails.
                mPageNum++;
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                mPageNum = 1;
                initData();
            }
        });
    }




    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_dy_zhibo;
    }

    /**
     * An inner class rather than a static one, so convert can pass the activity to
     * ImageLoader.with.
     */
    public class DyZhiBoListAdapter extends BaseQuickAdapter<TaoBaoKeDYZhiBoData.DataBean, BaseViewHolder> {

        public DyZhiBoListAdapter(@Nullable List<TaoBaoKeDYZhiBoData.DataBean> data) {
            super(R.layout.item_dy_zhibo, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, TaoBaoKeDYZhiBoData.DataBean item) {
            ImageLoader.with(TaoBaoKeDYZhiBoActivity.this).load(item.getAuthorPic()).into((ImageView) helper.getView(R.id.iv_item_dy_zhibo_icon));
            StringBuilder stringBuilder = new StringBuilder();
            // The content line is the fan count formatted by NumberUtils.formatCount, followed by
            // 粉丝 and a "|" separator. The first product category is added after it when it is
            // non-empty. With fans but no category, the text ends in "|".
            if (!TextUtils.isEmpty(item.getFansNum())) {
                stringBuilder.append(NumberUtils.formatCount(item.getFansNum()));
                stringBuilder.append("粉丝");
                stringBuilder.append("|");
            }
            if (item.getProductCategory() != null && !item.getProductCategory().isEmpty()
                    && !TextUtils.isEmpty(item.getProductCategory().get(0))) {
                stringBuilder.append(item.getProductCategory().get(0));
            }
            helper.setText(R.id.tv_item_dy_zhibo_content, stringBuilder.toString());
            helper.setText(R.id.tv_item_dy_zhibo_name, item.getAuthorName() + "的直播间");
            // The rate is inserted as returned, with a percent sign appended.
            helper.setText(R.id.tv_item_dy_zhibo_rate, "平均佣金率：" + item.getAverageCommissionRate() + "%");
        }
    }


}
