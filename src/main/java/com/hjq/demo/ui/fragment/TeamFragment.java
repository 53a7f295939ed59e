/*
 * Shows one paged team list for the level given to newInstance. onCreate reads the level from the
 * arguments, initView wires the list and the pull-to-refresh control, and initData fetches the
 * first page. Pulling down resets to page 1 and replaces the rows, while pulling up requests the
 * next page and appends it. mPageNum, isRefresh and mDataList carry the paging state between the
 * refresh listener and the HTTP callback. The status layout methods required by PageActions all
 * hand this fragment to StatusLayoutHelper.
 */
package com.hjq.demo.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.TeamListApi;
import com.hjq.demo.http.model.HttpListData;
import com.hjq.demo.ui.activity.TeamActivity;
import com.hjq.demo.ui.adapter.TeamAdapter;
import com.hjq.demo.widget.DividerItemDecoration;
import com.hjq.demo.widget.StatusLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.hjq.demo.action.PageActions;
import app.action.StatusLayoutHelper;

import java.util.ArrayList;

/**
 * 团队
 */
public final class TeamFragment extends AppFragment<TeamActivity> implements PageActions {

    /**
     * 一级团队
     */
    public static final int TEAM_LEVEL_1 = 1;

    /**
     * 二级团队
     */
    public static final int TEAM_LEVEL_2 = 2;

    /**
     * Stores the level under the "level" key, and onCreate reads it back, so any int passed here
     * is sent to the server as the type, not only TEAM_LEVEL_1 or TEAM_LEVEL_2.
     */
    public static TeamFragment newInstance(int level) {

        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        TeamFragment fragment = new TeamFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRv;
    /**
     * Holds every row loaded so far: a refresh clears it first, and a load more adds the new page
     * to the end.
     */
    private ArrayList<TeamListApi.Bean> mDataList = new ArrayList<>();
    /**
     * The listener sets this before each request, and the callbacks read it when the reply arrives
     * to choose between clearing and appending, and between the two finish calls.
     */
    private boolean isRefresh = true;
    /**
     * Page index counted from 1 and sent with every request.
     */
    private int mPageNum = 1;
    /**
     * Serves both as the requested page size and as the end-of-data test, since a reply shorter
     * than this stops further paging.
     */
    private int mPageSize = 50;
    private TeamAdapter mAdapter;
    private int mLevel;

    @Override
    public int getLayoutId() {
        return R.layout.team_fragment;
    }

    @Override
    public void initView() {

        mStatusLayout = findViewById(R.id.sl_hint);
        mSmartRefreshLayout = findViewById(R.id.srl);

        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mRv.addItemDecoration(new DividerItemDecoration(getAttachActivity(), 0, R.drawable.rv_divider));
        mAdapter = new TeamAdapter(getAttachActivity(), mDataList);
        mRv.setAdapter(mAdapter);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and onFail steps it back, so after a
                // failed load more the next attempt asks for the same page again.
                mPageNum++;
                isRefresh = false;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again at the first page, whatever page load more had
                // reached.
                mPageNum = 1;
                isRefresh = true;
                requestData();
            }
        });
    }

    @Override
    public void initData() {
        // Runs with the starting values, isRefresh true and page 1, so the first load follows the
        // refresh path, clearing the list and calling finishRefresh.
        requestData();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to level 1 when the key is missing. If there are no arguments at all,
            // mLevel keeps its Java default of 0.
            mLevel = getArguments().getInt("level", 1);
        }
    }

    private void requestData() {
        EasyHttp.get(this)
                .api(new TeamListApi()
                        .setType(mLevel)
                        .setPageNum(mPageNum)
                        .setPageSize(mPageSize))
                .request(new HttpCallback<HttpListData<TeamListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<TeamListApi.Bean> result) {

                        // With no data body, nothing is changed: the list, the status layout and
                        // the refresh control are all left as they were.
                        if (result.getData() == null) {
                            return;
                        }

                        if (isRefresh) {
                            mDataList.clear();
                        }
                        // Appends the page's rows; after the clear above on a refresh, this
                        // becomes a full replacement.
                        mDataList.addAll(result.getData().getList());
                        mAdapter.notifyDataSetChanged();

                        // Tests the whole accumulated list, not only the new page, so an empty
                        // page that follows earlier pages still shows content.
                        if (mDataList.isEmpty()) {
                            showEmpty(R.drawable.k_no_data, R.string.empty_hint_team);
                        } else {
                            showContent();
                        }

                        if (mSmartRefreshLayout != null) {
                            // For example, with mPageSize 50, a reply of 50 rows keeps load more
                            // enabled, while 37 rows, or 0, marks the end of the data.
                            mSmartRefreshLayout.setNoMoreData(result.getData().getList().size() < mPageSize);
                            // 根据当前是加载还是刷新来判断
                            if (isRefresh) {
                                mSmartRefreshLayout.finishRefresh();
                            } else {
                                mSmartRefreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                        // Only a load more advanced mPageNum, so only that case steps it back. For
                        // example, a failed request for page 3 returns the counter to 2.
                        if (!isRefresh) {
                            mPageNum--;
                        }

                        if (mSmartRefreshLayout != null) {
                            // 根据当前是加载还是刷新来判断
                            if (isRefresh) {
                                mSmartRefreshLayout.finishRefresh();
                            } else {
                                mSmartRefreshLayout.finishLoadMore();
                            }
                        }

                        // The base failure handling runs only after the refresh or load more
                        // indicator has been finished.
                        super.onFail(e);
                    }
                });
    }


    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showLayout(this, drawable, hint, action);
    }

    @Override
    public void showLayout(@DrawableRes int id, @StringRes int hint, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showLayout(this, id, hint, action);
    }

    @Override
    public void showLoading() {
        StatusLayoutHelper.showLoading(this);
    }

    @Override
    public void showError(@StringRes int id) {
        StatusLayoutHelper.showError(this, id);
    }

    @Override
    public void showEmpty(@DrawableRes int id, @StringRes int hint) {
        StatusLayoutHelper.showEmpty(this, id, hint);
    }

    @Override
    public void showContent() {
        StatusLayoutHelper.showContent(this);
    }

    @Override
    public void showNetworkError(StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showNetworkError(this, action);
    }

    @Override
    public void hideLoading() {
        StatusLayoutHelper.hideLoading(this);
    }
}
