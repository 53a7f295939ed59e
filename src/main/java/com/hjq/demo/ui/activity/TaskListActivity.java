/*
 * Shows a paged list of tasks that can be narrowed to one status by a row of filter tabs.
 * Pull-to-refresh, load-more and each tab click set the page index and the refresh flag, then call
 * requestData. requestData posts TaskListApi and, on success, either replaces or extends
 * mDataList, the list the adapter was built on. Every request takes a new sequence number, and a
 * reply whose number is no longer the latest only stops its spinner. Callbacks use the refresh
 * flag and number captured when their request began, since the fields can change while a request
 * is in flight.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.TaskListApi;
import com.hjq.demo.http.model.HttpListData;
import com.hjq.demo.ui.adapter.TaskListAdapter;
import com.hjq.demo.widget.DividerItemDecoration;
import com.hjq.demo.widget.StatusLayout;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.hjq.demo.action.PageActions;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import java.util.ArrayList;

public final class TaskListActivity extends AppActivity
        implements PageActions {

    // 审核中
    public final static int STATUS_AUDIT = 2;

    // 成功
    public final static int STATUS_SUCCESS = 4;

    // 失败
    public final static int STATUS_FAIL = 5;

    // 全部
    public final static int STATUS_ALL = -1;

    /**
     * Android requires NEW_TASK to start an activity from a context that is not an Activity, such
     * as the application context, so the flag is added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TaskListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ShapeTextView mTvTypeAll;
    private ShapeTextView mTvTypeOngoing;
    private ShapeTextView mTvTypeAudit;
    private ShapeTextView mTvTypeSuccess;
    private ShapeTextView mTvTypeFail;
    private ShapeTextView mTvTypeSupplement;
    private StatusLayout mSlHint;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRv;

    /**
     * True when the next requestData should replace the list, false when it should append;
     * requestData reads it once, when the request is built.
     */
    private boolean isRefresh = true;

    /**
     * Page number sent to the server, starting at 1; refresh and every tab click reset it, each
     * load-more raises it by one.
     */
    private int mPageIndex = 1;
    /**
     * Also the last-page threshold: a reply with fewer items than this turns load-more off.
     */
    private int mPageSize = 50;

    // Number of the most recent request; an older response is not applied to the list
    private int mRequestSeq;

    // 当前筛选状态，默认为全部状态
    private int mCurrentFilterStatus = STATUS_ALL;

    private TaskListAdapter mAdapter;

    /**
     * requestData only clears and appends to this same instance and then calls
     * notifyDataSetChanged on the adapter that was given it in initView.
     */
    private ArrayList<TaskListApi.Bean> mDataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.task_list_activity;
    }

    @Override
    public void initView() {
        mTvTypeAll = findViewById(R.id.tv_type_all);
        mTvTypeOngoing = findViewById(R.id.tv_type_ongoing);
        mTvTypeAudit = findViewById(R.id.tv_type_audit);
        mTvTypeSuccess = findViewById(R.id.tv_type_success);
        mTvTypeFail = findViewById(R.id.tv_type_fail);
        mTvTypeSupplement = findViewById(R.id.tv_type_supplement);
        mSlHint = findViewById(R.id.sl_hint);
        mSmartRefreshLayout = findViewById(R.id.srl);
        mRv = findViewById(R.id.rv);

        // All six tabs get the listener, but onClick recolors and refilters for only four; the
        // ongoing and supplement tabs fall through to the shared tail, which reloads page 1 with
        // the filter unchanged.
        setOnClickListener(mTvTypeAll, mTvTypeOngoing, mTvTypeAudit, mTvTypeSuccess, mTvTypeFail, mTvTypeSupplement);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.rv_divider));
        mAdapter = new TaskListAdapter(this, mDataList);
        mRv.setAdapter(mAdapter);

        // One listener serves both gestures; each handler sets the page index and isRefresh before
        // calling requestData, which reads both when it builds the request.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The index is incremented before the request. If the request fails it is
                // decremented again, so the next load-more asks for the same page.
                mPageIndex++;
                isRefresh = false;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starting again at page 1 means the reply replaces the list, and setNoMoreData is
                // decided anew from that first page.
                mPageIndex = 1;
                isRefresh = true;
                requestData();
            }

        });
    }

    @Override
    public void initData() {
        // The first load relies on the field defaults, page 1, isRefresh true and STATUS_ALL, so
        // it acts as a refresh of the unfiltered list.
        requestData();
    }

    private void requestData() {
        TaskListApi api = new TaskListApi();
        api.setPageNum(mPageIndex).setPageSize(mPageSize);
        // STATUS_ALL sends no status at all rather than the value -1.
        if (mCurrentFilterStatus != STATUS_ALL) {
            api.setStatus(mCurrentFilterStatus);
        }
        // Copied into finals because isRefresh and mRequestSeq can change before the reply
        // arrives; the callback must stop the spinner of its own kind and compare against the
        // number it was given.
        final boolean refresh = isRefresh;
        final int seq = ++mRequestSeq;
        PostRequest request = EasyHttp.post(this).api(api);
        request.request(new HttpCallback<HttpListData<TaskListApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpListData<TaskListApi.Bean> data) {
                // Example: tapping the audit tab sends request 3, then tapping the fail tab sends
                // request 4; when reply 3 arrives mRequestSeq is 4, so its items are dropped and
                // only its spinner is stopped.
                if (seq != mRequestSeq) {
                    if (mSmartRefreshLayout != null) {
                        if (refresh) {
                            mSmartRefreshLayout.finishRefresh();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }
                    return;
                }
                // A null list leaves mDataList and the shown state as they were.
                if (data.getData().getList() != null) {

                    // Clearing only after the reply keeps the old items on screen while a refresh
                    // is in flight.
                    if (refresh) {
                        mDataList.clear();
                    }

                    mDataList.addAll(data.getData().getList());
                    mAdapter.notifyDataSetChanged();

                    // Emptiness is judged on the whole list, not this page, so an empty load-more
                    // page after earlier pages still shows content.
                    if (mDataList.isEmpty()) {
                        showEmpty(R.drawable.k_no_data, R.string.empty_hint_task);
                    } else {
                        showContent();
                    }

                    // 设置是否没有更多数据，同时判断是否是最后一页
                    if (mSmartRefreshLayout != null) {
                        // Example with mPageSize 50: a page of 37 items is taken as the last and
                        // load-more is turned off; a page of exactly 50 leaves it on, and a
                        // following page of 0 items turns it off.
                        mSmartRefreshLayout.setNoMoreData(data.getData().getList().size() < mPageSize);
                        if (refresh) {
                            mSmartRefreshLayout.finishRefresh();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                        }

                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Only a load-more that is still the latest request gives its page back; a refresh
                // already set the index to 1, and an older failure must not lower an index a newer
                // request set. Example: load-more raises the index from 2 to 3, the request fails,
                // the index returns to 2, so the next load-more asks for page 3 again.
                if (!refresh && seq == mRequestSeq) {
                    mPageIndex--;
                }
                if (mSmartRefreshLayout != null) {
                    if (refresh) {
                        mSmartRefreshLayout.finishRefresh();
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }
                super.onFail(e);
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies mSlHint as the status layout that PageActions asks for.
        return mSlHint;
    }

    @Override
    public void onClick(View view) {
        // Each branch stores its tab's status and colors four tabs: the chosen one gets white text
        // on color_5495FF, the other three color_333333 on color_F8F8F8.
        if (view == mTvTypeAll) {
            mCurrentFilterStatus = STATUS_ALL;
            mTvTypeAll.getTextColorBuilder().setTextColor(getResources().getColor(R.color.white)).intoTextColor();
            mTvTypeAll.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_5495FF)).intoBackground();

            mTvTypeAudit.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_333333)).intoTextColor();
            mTvTypeAudit.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();

            mTvTypeSuccess.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_333333)).intoTextColor();
            mTvTypeSuccess.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();

            mTvTypeFail.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_333333)).intoTextColor();
            mTvTypeFail.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();
        } else if (view == mTvTypeAudit) {
            mCurrentFilterStatus = STATUS_AUDIT;
            mTvTypeAll.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_333333)).intoTextColor();
            mTvTypeAll.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();

            mTvTypeAudit.getTextColorBuilder().setTextColor(getResources().getColor(R.color.white)).intoTextColor();
            mTvTypeAudit.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_5495FF)).intoBackground();

            mTvTypeSuccess.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_333333)).intoTextColor();
            mTvTypeSuccess.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();

            mTvTypeFail.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_333333)).intoTextColor();
            mTvTypeFail.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();
        } else if (view == mTvTypeSuccess) {
            mCurrentFilterStatus = STATUS_SUCCESS;
            mTvTypeAll.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_333333)).intoTextColor();
            mTvTypeAll.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();

            mTvTypeAudit.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_333333)).intoTextColor();
            mTvTypeAudit.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();

            mTvTypeSuccess.getTextColorBuilder().setTextColor(getResources().getColor(R.color.white)).intoTextColor();
            mTvTypeSuccess.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_5495FF)).intoBackground();

            mTvTypeFail.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_333333)).intoTextColor();
            mTvTypeFail.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();
        } else if (view == mTvTypeFail) {
            mCurrentFilterStatus = STATUS_FAIL;
            mTvTypeAll.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_333333)).intoTextColor();
            mTvTypeAll.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();

            mTvTypeAudit.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_333333)).intoTextColor();
            mTvTypeAudit.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();

            mTvTypeSuccess.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_333333)).intoTextColor();
            mTvTypeSuccess.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();

            mTvTypeFail.getTextColorBuilder().setTextColor(getResources().getColor(R.color.white)).intoTextColor();
            mTvTypeFail.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_5495FF)).intoBackground();
        }
        // Any handled click, even a repeat click on the current tab, drops paging and reloads page
        // 1 as a refresh; the new sequence number makes replies for the previous filter stale.
        isRefresh = true;
        mPageIndex = 1;
        requestData();
    }
}
