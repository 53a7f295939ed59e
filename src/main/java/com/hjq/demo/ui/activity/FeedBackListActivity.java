/*
 * Loads the user's feedback entries once, from initData, with a GET of FeedBackListApi and shows
 * them in a divided vertical list. A reply fills mDataList, refreshes the adapter and switches the
 * status layout to content or to the empty state. Tapping a row opens FeedBackDetailActivity with
 * that row's bean.
 */
package com.hjq.demo.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.FeedBackListApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.adapter.FeedBackListAdapter;
import com.hjq.demo.widget.DividerItemDecoration;
import com.hjq.demo.widget.StatusLayout;

import com.hjq.demo.action.PageActions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.HttpRequest;

import java.util.ArrayList;

/**
 * 反馈列表
 */
public final class FeedBackListActivity extends AppActivity implements PageActions {

    private StatusLayout mStatusLayout;

    @Override
    public int getLayoutId() {
        return R.layout.feed_back_list_activity;
    }

    private FeedBackListAdapter mAdapter;
    private ArrayList<FeedBackListApi.Bean> mDataList = new ArrayList<>();

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void initView() {
        mStatusLayout = findViewById(R.id.sl_hint);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.rv_divider));
        mAdapter = new FeedBackListAdapter(mDataList);
        rv.setAdapter(mAdapter);
        // The click position indexes mDataList directly, since the adapter was built on that list.
        mAdapter.setOnItemClickListener((adapter, view, position) -> openDetail(adapter, view, position));
    }

    /**
     * 打开详情
     */
    private void openDetail(BaseQuickAdapter adapter, View view, int position) {
        FeedBackDetailActivity.start(this, mDataList.get(position));
    }

    /**
     * 请求反馈列表
     */
    private void requestData() {
        HttpRequest httpRequest = EasyHttp.get(this)
                .api(new FeedBackListApi());
        httpRequest.request(new HttpCallback<HttpData<ArrayList<FeedBackListApi.Bean>>>(this) {
            @Override
            public void onSucceed(HttpData<ArrayList<FeedBackListApi.Bean>> data) {
                // A reply with null data leaves both the list and the status layout as they were.
                if (data.getData() != null) {
                    // Results are appended rather than replacing the list; requestData runs only
                    // from initData here.
                    mDataList.addAll(data.getData());
                    mAdapter.notifyDataSetChanged();
                    // The empty state is chosen from the list after appending, so a server reply
                    // with no entries shows the empty view.
                    if (!mDataList.isEmpty()) {
                        showComplete();
                    } else {
                        showEmpty();
                    }
                }
            }
        });
    }

    /**
     * Hands the layout found in initView to the page-state actions used by showComplete and
     * showEmpty.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
}
