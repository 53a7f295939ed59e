/*
 * Shows a paged list of ASO tasks inside a SmartRefreshLayout, where pull-to-refresh reloads from
 * page 1 and load-more appends the next page. Both paths run a task tagged
 * "ZB_TASK_POST_INFO_HOME_LIST" on a worker scheduler with delivery on the main scheduler, and its
 * completion callback asks SDKManager for a page. The adapter and the page counter are shared by
 * both paths. While one path is loading it switches the other off, so a refresh and an append
 * cannot interleave. onResume calls autoRefresh, so the list reloads from page 1 every time the
 * screen comes back to the foreground.
 */
package com.yj.zbsdk.module.aso

import sdk.core.base.ApiUrls as SdkRuntime
import sdk.shared.core.components.http.HttpRequest2 as HttpRequests
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import sdk.base.core.kit.request.RequestTag as Task
import lib.common.core.support.request.RequestManager as Tasks
import sdk.base.core.kit.request.CompletionCallback as TaskCallback
import sdk.base.core.kit.request.RequestResult as TaskError
import sdk.internal.core.scheduler.WorkerScheduler
import sdk.internal.core.scheduler.MainScheduler

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.data.aso_home.AsoTaskInfo

import java.util.ArrayList

class AsoTaskNewActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {

    /**
     * Holds the next page that load-more will request. A refresh leaves it at 2, and each
     * successful append raises it by one; for example, after a refresh load-more fetches page 2
     * and page becomes 3.
     */
    var page = 1
    override fun onBindLayout(): Int {
        return R.layout.zb_aso_activity_home_list_new
    }

    override fun enableToolbar(): Boolean = false

    override fun initData() {
    }
    /**
     * Built lazily on first access, which initView makes, with an empty list; item clicks go to
     * TaskItemClickListener.
     */
    val mAdapter: ZB_TaskAllListAdapter by lazy {
        ZB_TaskAllListAdapter(this@AsoTaskNewActivity,ArrayList()
        ).apply {
            setListenr(TaskItemClickListener())
        }
    }


    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_reload).setOnClickListener {
            findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        }
        //关闭空的页可以加载更多
        findViewById<SmartRefreshLayout>(R.id.refresh)
            .setEnableLoadMoreWhenContentNotFull(false)

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(this)

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(this)
    }

    /**
     * Cancels HTTP requests under the SDK request tag and any queued tasks under both task names.
     */
    override fun onDestroy() {
        super.onDestroy()
        HttpRequests.cancel(SdkRuntime.getRequestTag())
        Tasks.cancel("ZB_TASK_POST_INFO_HOME_LIST")
        Tasks.cancel("GET_ASO_TASK_LIST")
    }

    /**
     * Requests page `page` when the task completes; refresh stays disabled until onLoaded runs and
     * is switched back on whether or not data arrived.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        Tasks.with("ZB_TASK_POST_INFO_HOME_LIST").runOn(WorkerScheduler()).deliverOn(MainScheduler())
            .callback(object : TaskCallback<Boolean, Boolean>() {
                override fun onCompleted(
                    ctx: Task<*>?,
                    isMainThread: Boolean?,
                    sticky: Boolean?,
                    subscription: TaskError?,
                    wasCanceled: Boolean,
                    isProgressEvent: Boolean
                ) {
                    refreshLayout.setEnableRefresh(false)
                    SDKManager.get()
                        .getAsoTaskList(page, "", object : SDKManager.AsoTaskListListener {
                            override fun onLoaded(data: AsoTaskInfo?) {
                                // A null result ends load-more as failed and leaves page
                                // unchanged, so the next attempt retries the same page.
                                if (data == null) {
                                    refreshLayout.finishLoadMore(false)
                                } else {
                                    mAdapter.addData(data.zbTaskInfoData.toList())
                                    // With currentPage 2 of totalPage 3 more remains; with 3 of 3
                                    // the layout is marked as having no more data.
                                    if (data.currentPage < data.totalPage) {
                                        refreshLayout.finishLoadMore(true)
                                    } else {
                                        refreshLayout.finishLoadMoreWithNoMoreData()
                                    }
                                    // Page only advances after a page has been appended.
                                    page += 1
                                }
                                refreshLayout.setEnableRefresh(true)
                            }
                        })
                }
            }).build().start()
    }

    /**
     * Hides the empty view up front, and the loaded result decides it again afterwards.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        findViewById<FrameLayout>(R.id.fl_empty).visibility = View.GONE
        findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
        Tasks.with("ZB_TASK_POST_INFO_HOME_LIST").runOn(WorkerScheduler()).deliverOn(MainScheduler())
            .callback(object : TaskCallback<Boolean, Boolean>() {
                override fun onCompleted(
                    ctx: Task<*>?,
                    isMainThread: Boolean?,
                    sticky: Boolean?,
                    subscription: TaskError?,
                    wasCanceled: Boolean,
                    isProgressEvent: Boolean
                ) {
                    // A refresh always requests page 1; page is reset only once page 1 has replaced
                    // the list, and the increment leaves page at 2 for the next load-more.
                    // Load-more is held off until the first page replaces the list, so an append
                    // cannot land before setList.
                    refreshLayout.setEnableLoadMore(false)
                    SDKManager.get()
                        .getAsoTaskList(1, "", object : SDKManager.AsoTaskListListener {
                            override fun onLoaded(data: AsoTaskInfo?) {
                                // A null result keeps the current list, and page is left
                                // untouched.
                                if (data != null) {
                                    mAdapter.setList(data.zbTaskInfoData.toList())
                                    page = 1

                                    // Covers the case where page 1 is already the last page, for
                                    // example totalPage 1.
                                    if (data.currentPage >= data.totalPage) {
                                        refreshLayout.finishLoadMoreWithNoMoreData()
                                    }
                                    page += 1
                                }
                                // Checks what the adapter actually holds, so after a failed
                                // refresh any items already loaded stay visible instead of the
                                // empty view.
                                if (mAdapter.datas.isEmpty()) {
                                    findViewById<FrameLayout>(R.id.fl_empty).visibility =
                                        View.VISIBLE
                                    findViewById<RecyclerView>(R.id.mRecyclerView).visibility =
                                        View.GONE
                                } else {
                                    findViewById<FrameLayout>(R.id.fl_empty).visibility = View.GONE
                                    findViewById<RecyclerView>(R.id.mRecyclerView).visibility =
                                        View.VISIBLE
                                }
                                // Load-more is re-enabled on every outcome, including a null
                                // result.
                                refreshLayout.setEnableLoadMore(true)
                                refreshLayout.finishRefresh()
                            }
                        })
                }
            }).build().start()
    }


    override fun initView() {
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            adapter = mAdapter
        }
    }

    /**
     * Drives the first load as well as every reload after returning to this screen, each one
     * resetting the list to page 1.
     */
    override fun onResume() {
        super.onResume()
        findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
    }
}
