/*
 * Drives a task home screen: a pull-to-refresh task list with paged load-more, plus a tips box
 * with a countdown for one task. The first auto refresh calls getTips, which fetches the tips over
 * HTTP and then replaces the list with page 1. onLoadMore appends the page held in page and
 * advances it. Refresh and load-more each disable the other while their list fetch runs. When the
 * countdown ends it posts a home refresh event, which register turns back into getTips.
 */
package com.yj.zbsdk.module.zb

import sdk.core.base.ApiUrls
import sdk.shared.core.components.http.HttpRequest2
import app.client.sdk.net.http.callback.HttpResponse2
import app.client.sdk.net.http.callback.ResponseCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as LoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import sdk.base.core.kit.request.CompletionCallback
import lib.common.core.support.request.RequestManager
import sdk.base.core.kit.request.RequestResult
import sdk.base.core.kit.request.RequestTag
import sdk.base.core.mvp.presenter.TaskReportPresenter
import sdk.base.core.response.ResponseFilter
import sdk.base.core.response.ResponseParser
import android.annotation.SuppressLint
import android.view.View
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.manager.ConfigManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.core.utils.DateUtils
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.ZbTaskInfo
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import com.yj.zbsdk.utils.MyTimeAsyncTask
import kotlinx.android.synthetic.main.zb_fragment_home.*
import org.json.JSONObject

/**
 * Implements both SmartRefreshLayout listener interfaces itself and registers itself on the layout
 * in initListener.
 */
class ZB_TaskHomeFragment : BaseFragment(), LoadMoreListener, OnRefreshListener {


    /**
     * Holds the current countdown; startCountDown replaces it and onDestroy cancels it.
     */
    var mTimeAsyncTask: MyTimeAsyncTask? = null
    val mPresernter by lazy { TaskReportPresenter(activity!!) }
    /**
     * Built on first use with an empty list, so first access must happen while the fragment has an
     * activity or activity!! throws; initView attaches it to the RecyclerView.
     */
    val mAdapter by lazy {
        val mAdapter = ZB_TaskAllListAdapter(
            activity!!,
            ArrayList()
        )
        mAdapter.setListenr(AdapterListener())
        mAdapter
    }
    /**
     * Next page for load-more, 1-based: getTips sets it to 2 after a first page arrives, each
     * successful load-more adds one, and a null result leaves it so the same page is asked for
     * again.
     */
    var page = 1


    companion object {
        /**
         * Kept in the companion object, so one listener is shared by every instance, and
         * newInstance(listener) overwrites whatever an earlier call stored.
         */
        private var listener: OnTypeListener? = null

        @JvmStatic
        fun newInstance(): ZB_TaskHomeFragment {
            return ZB_TaskHomeFragment()
        }

        @JvmStatic
        fun newInstance(listener: OnTypeListener): ZB_TaskHomeFragment {
            return ZB_TaskHomeFragment().also {
                this.listener = listener
            }
        }

        fun getListener(): OnTypeListener? {
            return listener
        }

        fun setListener(listener: OnTypeListener?) {
            this.listener = listener
        }


    }

    interface OnTypeListener {
        fun onType(type: Int)
    }

    /**
     * Each constant carries a fixed id from 0 to 3, read through getId.
     */
    enum class TaskType(private val ID: Int) {
        TASKSEARCH(0),
        TASKZBSALA(1),
        TASKDEMO(2),
        TASKGAME(3);

        fun getId(): Int {
            return this.ID
        }
    }

    override fun onBindLayout(): Int {
        return R.layout.zb_fragment_home
    }

    override fun initListener() {
        // Hides the box only until the next getTips, which can show it again.
        btnDismiss.setOnClickListener {
            boxTips.visibility = View.GONE
        }
        btnSearch.setOnClickListener(SearchClickListener())

        btnTaskSearch.setOnClickListener(TaskSearchClickListener())
        btnTaskSala.setOnClickListener(TaskSalaClickListener())
        btnTaskDemo.setOnClickListener(TaskDemoClickListener())
        btnTaskGame.setOnClickListener(TaskGameClickListener())

        // Load-more is only offered once the list fills the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false)
        refresh.setOnLoadMoreListener(this)
        refresh.setOnRefreshListener(this)

        btnMyOrder.setOnClickListener(MyOrderClickListener())

        register()
    }

    // Reloads the tips whenever a home refresh event is posted
    private fun register() {
        EventBus.get()
            .register("ZB_HOME_REFRESH_KEY", String()) {
                getTips()
            }
            .bind(this)
    }

    override fun initView() {
        mRecyclerView.adapter = mAdapter
    }

    override fun initData() {
        // Fires onRefresh through the layout, which starts the first getTips and first page load.
        refresh.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        mTimeAsyncTask?.cancel(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These tags match the ones passed to RequestManager.request in getTips and onLoadMore.
        RequestManager.cancel("ZB_TASK_POST_INFO_TIPS")
        RequestManager.cancel("ZB_TASK_POST_INFO_HOME_LIST")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        RequestManager.request("ZB_TASK_POST_INFO_HOME_LIST")
            .parser(ResponseParser())
            .filter(ResponseFilter())
            .callback(object : CompletionCallback<Boolean, Boolean>() {
                // None of these arguments are read, so the page fetch follows every completion of
                // the tagged request.
                override fun onCompleted(
                    pOutput1: RequestTag<*>?,
                    pOutput2: Boolean?,
                    pOutput3: Boolean?,
                    error: RequestResult?,
                    isSuccess: Boolean,
                    isAgainRequest: Boolean
                ) {
                    // Refresh stays off while a page is appended so it cannot replace the list
                    // midway; onLoaded turns it back on in both the null and non-null cases.
                    refresh.setEnableRefresh(false)
                    SDKManager.get().getZbTaskList(page, "", object : SDKManager.ZbTaskListListener{
                        override fun onLoaded(data: ZbTaskInfo?) {
                            if (data == null) {
                                // Reports a failed load and keeps page unchanged, so the next
                                // load-more retries it.
                                refresh.finishLoadMore(false)
                            } else {
                                mAdapter.addData(data.zbTaskInfoData.toList())
                                // Example: currentPage 2 of totalPage 3 allows more; at 3 of 3 the
                                // footer shows no more data.
                                if (data.currentPage < data.totalPage) {
                                    refresh.finishLoadMore(true)
                                } else {
                                    refresh.finishLoadMoreWithNoMoreData()
                                }
                                page++
                            }
                            refresh.setEnableRefresh(true)
                        }
                    })
                }
            })
            .build().send()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getTips()
    }

    @SuppressLint("SetTextI18n")
    fun getTips() {
        RequestManager.request("ZB_TASK_POST_INFO_TIPS")
            .parser(ResponseParser())
            .filter(ResponseFilter())
            .callback(object : CompletionCallback<Boolean, Boolean>() {
                override fun onCompleted(
                    pOutput1: RequestTag<*>?,
                    pOutput2: Boolean?,
                    pOutput3: Boolean?,
                    error: RequestResult?,
                    isSuccess: Boolean,
                    isAgainRequest: Boolean
                ) {
                    // Fetches the tips with kind 0 and the stored token as parameters, then parses
                    // the data object of the body into Zb_NewTaskData.
                    HttpRequest2.of(ApiUrls.getBaseUrl())
                        .param("kind", 0)
                        .param("authorization", ConfigManager.getInstance().token)
                        .execute(object : ResponseCallback<String>() {
                            override fun onResponse(response: HttpResponse2<String, String>) {
                                val json = response.body().toString()
                                val info =
                                    JSONObjectInUtils.getPublicFiled(
                                        JSONObject(json).getJSONObject("data"),
                                        Zb_NewTaskData::class.java
                                    )
                                // The box shows only when has is set and time remains; a
                                // count_down of 0 hides it.
                                if (info.has && info.count_down > 0) {
                                    mAdapter.setTaskIdIng(info.task_id)
                                    boxTips.visibility = View.VISIBLE
                                    // Price followed by the unit from getUnit, e.g. price 5 with
                                    // is_coin 1 gives 5金币.
                                    tvPrice.text = "${info.price}${getUnit(info.is_coin)}"
                                    startCountDown(info.count_down)
                                } else boxTips.visibility = View.GONE

                                // Set in both branches, so the box's listener always carries the
                                // latest info.
                                boxTips.setOnClickListener(TipsClickListener(info))
                                // A refresh always asks for the first page. On success page
                                // ends at 2, so the next load-more asks for page 2.
                                // Load-more is disabled until the first page replaces the list.
                                // Otherwise onLoadMore could append to a list that setList is
                                // about to overwrite.
                                refresh.setEnableLoadMore(false)
                                SDKManager.get().getZbTaskList(1, "", object : SDKManager.ZbTaskListListener{
                                    override fun onLoaded(data: ZbTaskInfo?) {
                                        if (data != null) {
                                            mAdapter.setList(data.zbTaskInfoData.toList())
                                            // With more pages nothing is done, leaving load-more
                                            // available; a first page that is also the last (1 of
                                            // 1) shows no more data.
                                            if (data.currentPage < data.totalPage) {
                                            } else {
                                                refresh.finishLoadMoreWithNoMoreData()
                                            }
                                            page = 2
                                        }
                                        // Both run even when data is null, so the refresh
                                        // indicator is always closed and load-more restored.
                                        refresh.setEnableLoadMore(true)
                                        refresh.finishRefresh()
                                    }
                                })
                            }
                        })
                }
            })
            .build().send()
    }

    fun startCountDown(time: Int) {
        // Cancels any earlier countdown so only one task drives the time views.
        mTimeAsyncTask?.cancel(true)
        mTimeAsyncTask = MyTimeAsyncTask(
            time,
            object : MyTimeAsyncTask.onProgressListener() {

                @SuppressLint("SetTextI18n")
                override fun onProgress(time: Int) {
                    // The remaining seconds are formatted as HH:mm:ss and split on colons into the
                    // three time views, which relies on exactly three fields coming back.
                    val timeHHmmss = DateUtils.getNumberTime(
                        time.toString(),
                        DateUtils.FormatType.HHmmss
                    ).split(":")
                    tv_time_1.text = timeHHmmss[0]
                    tv_time_2.text = timeHHmmss[1]
                    tv_time_3.text = timeHHmmss[2]
                }

                override fun onEnd() {
                    // The posted key reaches the handler set up in register, which calls getTips
                    // to reload tips and list.
                    EventBus.get().post("ZB_HOME_REFRESH_KEY", "")
                    boxTips.visibility = View.GONE
                }
            })
    }

    /**
     * Any is_coin other than 1 yields the second unit.
     */
    fun getUnit(is_coin: Int): String {
        return if (is_coin == 1) {
            "金币"
        } else {
            "元"
        }
    }

}
