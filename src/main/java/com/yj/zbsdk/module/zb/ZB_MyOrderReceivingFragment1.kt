/*
 * Shows the user's received tasks for one status in a paged list with pull-to-refresh and
 * load-more. onRefresh fetches page 1, replaces the list and sets page to 2. onLoadMore fetches
 * the page held in page, appends it and advances the counter. Each request turns off the other
 * gesture until it answers. Tapping the give-up button asks for confirmation, passes the task to
 * mPresenter.reportTask and then refreshes; any other tap opens a detail screen chosen by
 * task_kind. Refreshes also run on a bus event and on later visibility, and pending requests are
 * cancelled in onDestroy.
 */
package com.yj.zbsdk.module.zb

import sdk.core.base.ApiUrls
import sdk.shared.core.components.http.HttpRequest2
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as LoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import lib.common.core.support.request.RequestManager
import lib.common.core.constant.TaskSource
import lib.common.core.mvp.task.ReportPresenter
import android.os.Bundle
import android.view.View
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_MyTaskListAdapter1
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.sp.SPUtils
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskInfo
import com.yj.zbsdk.dialog.NoticeDialog
import kotlinx.android.synthetic.main.zb_fragment_zb_my_order_receiving.*
import kotlin.jvm.JvmStatic

/**
 * 我领取的zb任务
 */
class ZB_MyOrderReceivingFragment1 : BaseFragment(), LoadMoreListener, OnRefreshListener {

    /**
     * Read from the fragment arguments on first use; it is null when the fragment was not built
     * through newInstance, and it is passed unchanged to every list request.
     */
    val status by lazy {
        arguments?.getString("status")
    }

    val mPresenter: ReportPresenter by lazy {
        ReportPresenter(activity)
    }

    /**
     * Counts onVisible calls so that only the first visibility skips the refresh.
     */
    var num: Int = 0

    companion object {

        @JvmStatic
        fun newInstance(status: String): ZB_MyOrderReceivingFragment1 {
            val fragment = ZB_MyOrderReceivingFragment1()
            val bundle = Bundle()
            bundle.putString("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onBindLayout(): Int {
        return R.layout.zb_fragment_zb_my_order_receiving
    }

    override fun initData() {
        // With this off, a list shorter than the screen never fires onLoadMore.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        mRecyclerView.adapter = mAdapter
        // This starts the first load by calling onRefresh, which fetches page 1.
        mRefreshLayout.autoRefresh()
        register()
    }

    val mAdapter by lazy {
        // The adapter is built on first access in initData, so activity!! throws if the fragment
        // is not attached by then.
        ZB_MyTaskListAdapter1(activity!!, mutableListOf()).apply {
            setListener(object : ZB_MyTaskListAdapter1.OnItemChildClickListener {
                override fun <T> onItemChildClick(v: View, data: T, position: Int) {
                    // Items are cast to ZbMyTaskData, and any other item type throws here.
                    data as ZbMyTaskData
                    if (v.id == R.id.btnGiveUp) {
                        NoticeDialog.builder(this@apply.context)
                                .addTitle("温馨提示")
                                .addDesc("确认放弃该任务么？")
                                .addConfirmListener("确定", object : NoticeDialog.ConfirmListener {
                                    override fun onConfirm() {
                                        mPresenter.reportTask(data.id, object : ReportPresenter.ReportCallback {
                                            override fun onSuccess() {

                                                //修改事件缓存时间
                                                SPUtils.getInstance().put("aso_install_time_" + data.task_id, -1L)

                                                // The list reloads from page 1 only after reportTask
                                                // reports success.
                                                onRefresh(mRefreshLayout)
                                            }
                                        })
                                    }
                                }).show()
                    } else {
                        // Only task_kind "1" to "4" open a screen, and every one passes the
                        // MYORDER source code; any other value does nothing.
                        if (data.task_kind == "1") {
                            //zb 任务     从我的订单 - 来的
                            SDKManager.get().startZBaonTaskDetailsWithUI(data.id, TaskSource.MYORDER.code())
                        }

                        if (data.task_kind == "2") {
                            //aso 任务   从我的订单 - 来的
                            SDKManager.get().startAsoTaskDetailsWithUI(data.id, TaskSource.MYORDER.code())
                        }

                        if (data.task_kind == "3") {
                            //cpa 类型的任务
                            SDKManager.get().startCpaTaskDetailsWithUI(data.id, TaskSource.MYORDER.code())
                        }

                        if (data.task_kind == "4") {
                            //cpl 类型的任务
                            SDKManager.get().startCplTaskDetailsWithUI(data.id, TaskSource.MYORDER.code())
                        }
                    }
                }
            })
        }
    }
    /**
     * The next page for onLoadMore to fetch. A refresh resets it to 2.
     */
    var page: Int = 1

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.setEnableRefresh(false)
        SDKManager.get().getZbMyTaskList(page, status, object : SDKManager.ZbMyTaskListListener {
            override fun onLoaded(data: ZbMyTaskInfo?) {
                // On a null result the counter stays put, so the next load-more asks for the same
                // page again.
                if (data == null) {
                    refreshLayout.finishLoadMore(false)
                } else {
                    mAdapter.addData(data.zbMyTaskData)
                    // For example, with currentPage 2 and totalPage 3 the footer stays active and
                    // page becomes 3; with currentPage 3 the footer shows no more data.
                    if (data.currentPage < data.totalPage) {
                        refreshLayout.finishLoadMore(true)
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    page++
                }
                // Refresh is turned back on in both branches, so a failed load does not lock
                // pull-to-refresh.
                refreshLayout.setEnableRefresh(true)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always asks for the first page and replaces the whole list.
        // Load-more is blocked while page 1 is fetched, so no append can mix with the list being
        // replaced.
        refreshLayout.setEnableLoadMore(false)
        SDKManager.get().getZbMyTaskList(1, status, object : SDKManager.ZbMyTaskListListener {
            override fun onLoaded(data: ZbMyTaskInfo?) {
                if (data != null) {
                    mAdapter.setList(data.zbMyTaskData)
                    // When page 1 is also the last page, the footer is marked finished right away.
                    // A null result keeps the old list and leaves page as it was.
                    if (data.currentPage >= data.totalPage) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    page = 2
                }
                refreshLayout.setEnableLoadMore(true)
                refreshLayout.finishRefresh()
            }
        })
    }

    override fun onVisible() {
        super.onVisible()
        //首次可见时不刷新，initData 已经自动刷新
        if (num != 0) {
            mRefreshLayout.autoRefresh()
        }
        // The counter rises on every call, so every visibility after the first refreshes the list.
        num++
    }

    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Requests are cancelled by tag, so replies that are still pending do not reach the views
        // of a destroyed fragment.
        RequestManager.cancel("GET_ZB_MY_TASK_LIST")
        HttpRequest2.cancel(ApiUrls.requestTag())
    }

    fun register() {
        // A bus event under this key reloads page 1, and the registration is bound to this
        // fragment.
        EventBus.get().register("ZB_LIST_REFRESH_KEY", String()) {
            onRefresh(mRefreshLayout)
        }.bind(this@ZB_MyOrderReceivingFragment1)
    }
}
