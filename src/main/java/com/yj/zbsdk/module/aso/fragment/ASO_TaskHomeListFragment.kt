/*
 * Shows the ASO task list in a pull-to-refresh list that pages through results from SDKManager.
 * Refresh and load-more each first run a request chain of TaskInfoStep then TaskListStep under one
 * shared tag, and only in that chain's completion callback fetch a page with getAsoTaskList.
 * Refresh replaces the adapter's list with page 1, while load-more appends the page held in page.
 * Each path switches the other gesture off until its page arrives, and an event-bus key can also
 * start a refresh.
 */
package com.yj.zbsdk.module.aso.fragment

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as LoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import lib.common.core.support.request.RequestManager as RequestChain
import sdk.base.core.kit.request.RequestTag as RequestNode
import sdk.base.core.kit.request.RequestResult
import sdk.base.core.kit.request.CompletionCallback as CompletionListener
import lib.common.core.constant.TaskSource as SortOrder
import sdk.internal.core.step.TaskInfoStep
import sdk.internal.core.step.TaskListStep
import sdk.base.core.mvp.presenter.TaskReportPresenter

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.data.aso_home.AsoTaskInfo
import com.yj.zbsdk.data.aso_home.AsoTaskInfoData
import kotlinx.android.synthetic.main.zb_aso_fragment_home_list.*

class ASO_TaskHomeListFragment : BaseFragment(), LoadMoreListener,
    OnRefreshListener {

    val mPresernter: TaskReportPresenter by lazy {
        // activity!! throws if the presenter is first read while the fragment is not attached.
        TaskReportPresenter(activity!!)
    }

    val mAdapter: ZB_TaskAllListAdapter by lazy {
        ZB_TaskAllListAdapter(activity!!, arrayListOf()).apply {
            setListenr(object : ZB_TaskAllListAdapter.ItemClickListener2 {
                // The cast to AsoTaskInfoData throws if the adapter ever passes another type; the
                // detail screen opens with the item's id and SortOrder.ORDER.code().
                override fun <T : Any?> onItemClick(data: T, position: Int) {
                    SDKManager.get().startAsoTaskDetailsWithUI(
                        (data as AsoTaskInfoData).id,
                        SortOrder.ORDER.code()
                    )
                }
            })

        }
    }


    private fun register() {
        // Any String posted under this key, whatever its value, makes the list refresh.
        EventBus.get().register<String>("ZB_HOME_REFRESH_KEY", String(), object : EventBus.Callback<String>(){
            override fun invoke(value: String) {
                refresh.autoRefresh()
            }
        }).bind(this)
    }


    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun initData() {
        // autoRefresh reaches onRefresh through the listener set in initListener, so the first
        // page is loaded by onRefresh.
        refresh.autoRefresh()
    }

    override fun initListener() {
        // Load-more is not triggered while the items do not fill the list.
        refresh.setEnableLoadMoreWhenContentNotFull(false)
        refresh.setOnLoadMoreListener(this)
        refresh.setOnRefreshListener(this)
        register()
    }

    override fun initView() {
        mRecyclerView.adapter = mAdapter
    }

    override fun onBindLayout(): Int {
        return R.layout.zb_aso_fragment_home_list
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both chains use this tag, so cancelling it stops a pending refresh or load-more chain.
        RequestChain.cancel("ZB_TASK_POST_INFO_HOME_LIST")
        RequestChain.cancel("GET_ASO_TASK_LIST")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        RequestChain.create("ZB_TASK_POST_INFO_HOME_LIST")
            .addStep(TaskInfoStep())
            .addStep(TaskListStep())
            .onComplete(object : CompletionListener<Boolean, Boolean>() {
                override fun onCompleted(
                    node: RequestNode<*>?,
                    isAnyFailed: Boolean?,
                    isAnyCanceled: Boolean?,
                    requestResult: RequestResult?,
                    success: Boolean,
                    param: Boolean
                ) {
                    // The list fetch starts whatever the completion flags report, and refresh
                    // stays off so a refresh cannot replace the list during an append.
                    refreshLayout.setEnableRefresh(false)
                    SDKManager.get().getAsoTaskList(page,"",object : SDKManager.AsoTaskListListener{
                        override fun onLoaded(info: AsoTaskInfo?) {
                            if (info == null) {
                                refreshLayout.finishLoadMore(false)
                            } else {
                                // Example: page is 2, and the reply has currentPage 2 and
                                // totalPage 3. Its items are appended, the footer finishes
                                // normally, and page becomes 3. With currentPage 3 and totalPage
                                // 3, the footer shows no more data instead.
                                mAdapter.addData(info.zbTaskInfoData.toList())
                                if (info.currentPage < info.totalPage) {
                                    refreshLayout.finishLoadMore(true)
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData()
                                }
                                // On a null reply page is not advanced, so the next load-more asks
                                // for the same page again.
                                page++
                            }
                            // Refresh comes back on after both a failed and a successful load.
                            refreshLayout.setEnableRefresh(true)
                        }

                    })
                }
            })
            .build()
            .start()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        RequestChain.create("ZB_TASK_POST_INFO_HOME_LIST")
            .addStep(TaskInfoStep())
            .addStep(TaskListStep())
            .onComplete(object : CompletionListener<Boolean, Boolean>() {
                override fun onCompleted(
                    node: RequestNode<*>?,
                    isAnyFailed: Boolean?,
                    isAnyCanceled: Boolean?,
                    requestResult: RequestResult?,
                    success: Boolean,
                    param: Boolean
                ) {
                    // Every refresh asks for page 1, so after a successful refresh page is 2
                    // and the next load-more asks for the second page.
                    // Load-more stays off until the first page has come back, so an append cannot
                    // land on a list that is about to be replaced.
                    refreshLayout.setEnableLoadMore(false)
                    SDKManager.get().getAsoTaskList(1,"",object : SDKManager.AsoTaskListListener{
                        override fun onLoaded(info: AsoTaskInfo?) {
                            // On a null reply the old list and page stay as they were, but the
                            // refresh still finishes below.
                            if (info != null) {
                                mAdapter.setList(info.zbTaskInfoData.toList())
                                // When more pages remain, the footer is left as it is.
                                if (info.currentPage < info.totalPage) {
                                    //还有下一页，不显示“没有更多数据了”
                                }else{
                                    refreshLayout.finishLoadMoreWithNoMoreData() //已是最后一页，显示“没有更多数据了”
                                }
                                page = 2
                            }
                            refreshLayout.setEnableLoadMore(true)
                            refreshLayout.finishRefresh()
                        }

                    })


                }
            }).build().start()
    }


    companion object {
        @JvmStatic
        fun newInstance(): ASO_TaskHomeListFragment {
            return ASO_TaskHomeListFragment()
        }
    }


    fun getUnit(is_coin: Int): String {
        // An is_coin of 1 gives the coin unit label; every other value gives the currency unit.
        return if (is_coin == 1) {
            "金币"
        } else {
            "元"
        }

    }

    interface TypeCallback {
        fun onTypeSelected(type: Int)
    }

    // The page number the next load-more requests; it starts at 1, and a successful refresh sets
    // it to 2.
    var page: Int = 1

}
