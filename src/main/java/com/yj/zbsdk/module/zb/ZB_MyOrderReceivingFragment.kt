/*
 * Shows a paged list of the user's accepted tasks, filtered by a status string, inside a
 * pull-to-refresh layout. A refresh loads page 1 and replaces the adapter list. A load-more
 * fetches the current page number and appends it, and the page counter only advances on a non-null
 * reply. Both go through SDKManager.getZbMyTaskList, and each disables the other gesture while its
 * request is out. Giving up a task reports it through the presenter, then posts an event that this
 * fragment's own subscription turns back into a refresh.
 */
package com.yj.zbsdk.module.zb

import sdk.core.base.ApiUrls
import sdk.shared.core.components.http.HttpRequest2
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as LoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import lib.common.core.support.request.RequestManager as RequestCache
import lib.common.core.constant.TaskSource
import sdk.base.core.mvp.presenter.TaskReportPresenter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_MyTaskListAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.sp.SPUtils
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskInfo
import com.yj.zbsdk.dialog.NoticeDialog
import java.util.ArrayList

class ZB_MyOrderReceivingFragment : BaseFragment(), LoadMoreListener, OnRefreshListener {

    companion object {

        @JvmStatic
        fun newInstance(status: String): ZB_MyOrderReceivingFragment {
            val fragment = ZB_MyOrderReceivingFragment()
            val bundle = Bundle()
            bundle.putString("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read once, on first access. It is null if the fragment was created without arguments, and
     * that null is passed straight to the list request.
     */
    val status: String? by lazy {
        arguments?.getString("status")
    }

    /**
     * Next page for load-more to request. Refresh sets it to 2 after loading page 1, and each
     * successful load-more adds 1, so a refresh followed by two load-mores leaves it at 4.
     */
    var page = 1

    val mPresenter by lazy {
        TaskReportPresenter(activity)
    }

    val mAdapter by lazy {
        // Built on first use, which initData triggers; the non-null assertion on activity means
        // this must not be touched before the fragment is attached.
        val adapter = ZB_MyTaskListAdapter(activity!!, ArrayList())
        adapter.setListener(object : ZB_MyTaskListAdapter.OnItemViewClickListener {
            override fun <T> onViewClick(view: View, t: T, position: Int) {
                val data = t as ZbMyTaskData
                when (view.id) {
                    R.id.btnGiveUp -> {
                        // Giving up needs confirmation. Only after the presenter reports success
                        // is the task's stored install time set to -1 and the list refresh event
                        // posted.
                        NoticeDialog.builder(adapter.context).addTitle("温馨提示").addDesc("确认放弃该任务么？").addConfirmListener("确定", object : NoticeDialog.ConfirmListener {
                            override fun onConfirm() {
                                mPresenter.reportTask(data.id, object : TaskReportPresenter.ReportCallback {
                                    override fun onReported() {
                                        SPUtils.getInstance().put("aso_install_time_" + data.task_id, -1L)
                                        EventBus.get().post("ZB_LIST_REFRESH_KEY", "")
                                    }
                                })
                            }
                        }).show()
                    }
                    else -> {
                        // Any other click opens a detail screen chosen by task_kind: "1" and "2"
                        // go to different screens, and any other kind does nothing.
                        if (data.task_kind == "1") {
                            SDKManager.get().startZBaonTaskDetailsWithUI(data.id, TaskSource.MYORDER.value)
                        }
                        if (data.task_kind == "2") {
                            //aso任务
                            SDKManager.get().startAsoTaskDetailsWithUI(data.id, TaskSource.MYORDER.value)
                        }
                    }
                }
            }
        })
        return@lazy adapter
    }

    override fun initData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).run {
            // Load-more stays off while the list does not fill the screen.
            setEnableLoadMoreWhenContentNotFull(false)
            setOnLoadMoreListener(this@ZB_MyOrderReceivingFragment)
            setOnRefreshListener(this@ZB_MyOrderReceivingFragment)
        }

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).run {
            adapter = mAdapter
        }

        // autoRefresh leads to onRefresh, so the first lazy load fetches page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()

        register()
    }

    override fun onBindLayout() = R.layout.zb_fragment_zb_my_order_receiving

    override fun isLazyLoad() = true

    override fun onDestroy() {
        super.onDestroy()
        // Drop the cached task list and cancel its pending request
        RequestCache.remove("GET_ZB_MY_TASK_LIST")
        HttpRequest2.cancel(ApiUrls.myTaskListUrl())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Refresh is disabled while a page is loading and re-enabled after every reply, null or
        // not.
        refreshLayout.setEnableRefresh(false)
        SDKManager.get().getZbMyTaskList(page, status, object : SDKManager.ZbMyTaskListListener {
            override fun onLoaded(info: ZbMyTaskInfo?) {
                if (info == null) {
                    // A null reply marks the load as failed and leaves page unchanged, so the next
                    // attempt asks for the same page.
                    refreshLayout.finishLoadMore(false)
                } else {
                    mAdapter.addData(info.zbMyTaskData)
                    // For example, currentPage 2 of totalPage 3 allows another load, while 3 of 3
                    // puts the footer into its no-more-data state.
                    if (info.currentPage < info.totalPage) {
                        refreshLayout.finishLoadMore(true)
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    page += 1
                }
                refreshLayout.setEnableRefresh(true)
            }
        })
    }

    /**
     * Resets to the first page. Load-more stays disabled until the reply arrives, so a page-2
     * request cannot race the reload. On a null reply the old list and page are kept.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.setEnableLoadMore(false)
        SDKManager.get().getZbMyTaskList(1, status, object : SDKManager.ZbMyTaskListListener {
            override fun onLoaded(info: ZbMyTaskInfo?) {
                if (info != null) {
                    mAdapter.setList(info.zbMyTaskData)
                    // If page 1 is already the last page, load-more is put into the no-more-data
                    // state right away.
                    if (info.currentPage >= info.totalPage) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    page = 2
                }
                refreshLayout.setEnableLoadMore(true)
                // finishRefresh runs for both outcomes, so the header stops in either case.
                refreshLayout.finishRefresh()
            }
        })
    }

    fun register() {
        // Every post of ZB_LIST_REFRESH_KEY, including the one sent after giving up a task, calls
        // onRefresh directly with the layout found in the view; the fragment is passed to bind.
        EventBus.get().register("ZB_LIST_REFRESH_KEY", String(), object : EventBus.Callback<String>() {
            override fun invoke(t: String) {
                onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout))
            }
        }).bind(this)
    }
}
