/*
 * Shows a task's comments in a pull-to-refresh list that pages through the discussion endpoint,
 * with the task id taken from the "MOBILE_VALUE" intent extra. Refresh fetches page 1 and replaces
 * the adapter's list. Load-more fetches the current page number and appends, so the two share the
 * page counter and the refresh layout's state. The first load comes from autoRefresh in initData,
 * which reaches onRefresh through the listener registered in initView. Both requests send the
 * stored token as the authorization header.
 */
package com.yj.zbsdk.module.zb

import sdk.core.base.ApiUrls
import sdk.shared.core.components.http.HttpRequest2 as HttpRequest
import app.client.sdk.net.http.callback.HttpResponse2 as HttpResponse
import app.client.sdk.net.http.callback.ResponseCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as LoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import lib.common.core.mvp.task.ReportPresenter
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskDetailsCommentAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ConfigManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.core.utils.NetVerifyUtils
import com.yj.zbsdk.data.zb_taskdetails.DiscussDTO
import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import kotlinx.android.synthetic.main.zb_activity_more_cvaluation.*
import org.json.JSONObject

class ZB_MoreCvaluationActivity : BaseActivity(), LoadMoreListener, OnRefreshListener {
    val mCommentAdapter by lazy { ZB_TaskDetailsCommentAdapter(this, arrayListOf()) }
    /**
     * Lazy, so the intent is read only on first use; a missing extra yields null, which is then
     * appended to the URL.
     */
    val taskId by lazy { intent.getStringExtra("MOBILE_VALUE") }
    val mPresenter = ReportPresenter(this)
    override fun onBindLayout(): Int {
        return R.layout.zb_activity_more_cvaluation
    }

    override fun initData() {
        mRefreshLayout.autoRefresh()
    }

    override fun initView() {
        // Keeps a short list from firing load-more just because it does not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        mRecyclerView.adapter = mCommentAdapter
    }

    /**
     * Next page number to request; a successful refresh sets it to 2 and each successful load-more
     * advances it, so a failed load retries the same page.
     */
    var page = 1;
    /**
     * Appends the next page; unlike onRefresh, it parses the body without checking the response
     * status first.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        HttpRequest.get(ApiUrls.discussListUrl() + taskId).addHeader("authorization", ConfigManager.getInstance().getToken())
            .addField("page", page).execute(object : ResponseCallback<String>() {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    val jsonString = response.body().toString()
                    // the page info sits in the "data" object, as in onRefresh
                    val root = JSONObject(jsonString)
                    // Falls back to the root object when the body has no "data" object.
                    val data = root.optJSONObject("data") ?: root
                    val currentPage = data.optInt("currentPage")
                    val totalPage = data.optInt("totalPage")
                    val dta = JSONObjectInUtils.getArrayList(data.optJSONArray("data"), DiscussDTO::class.java)
                    // Parsing into DiscussDTO leaves user unset, so each item takes the "user"
                    // object at the same index of the raw array.
                    for (index in 0 until dta.size){
                        (dta[index] as DiscussDTO).user = JSONObjectInUtils.getPublicFiled(data.optJSONArray("data")?.optJSONObject(index)?.optJSONObject("user"), UserDTO::class.java)
                    }
                    mCommentAdapter.addData(dta)
                    // For example, currentPage 2 of totalPage 3 keeps load-more open and page
                    // becomes 3; at 3 of 3 the footer shows no more data.
                    if (currentPage < totalPage) {
                        mRefreshLayout.finishLoadMore(true)
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    page++
                }

                override fun onFailure(e: java.lang.Exception?) {
                    super.onFailure(e)
                    // Page is not advanced, so the next pull requests the same page again.
                    mRefreshLayout.finishLoadMore(false)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Turned off so a load-more cannot run while page 1 is being fetched; both callbacks turn
        // it back on.
        mRefreshLayout.setEnableLoadMore(false)
        HttpRequest.get(ApiUrls.discussListUrl() + taskId).addHeader("authorization", ConfigManager.getInstance().getToken())
            .addField("page", 1).execute(object : ResponseCallback<String>() {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    val jsonString = response.body().toString()
                    // On a failed status the list keeps its old items and page its value.
                    if (NetVerifyUtils.isSuccess(response)) {
                        val data = JSONObject(jsonString)
                        val d = data.getJSONObject("data")
                        val currentPage = d.optInt("currentPage")
                        val totalPage = d.optInt("totalPage")
                        val dta = JSONObjectInUtils.getArrayList(d.optJSONArray("data"), DiscussDTO::class.java)
                        for (i in 0 until dta.size){
                            (dta[i] as DiscussDTO).user = JSONObjectInUtils.getPublicFiled(d.optJSONArray("data")?.optJSONObject(i)?.optJSONObject("user"), UserDTO::class.java)
                        }
                        // Replaces the list rather than appending, dropping any pages loaded
                        // before.
                        mCommentAdapter.setList(dta)
                        // The empty branch leaves load-more open; with totalPage 1 the
                        // no-more-data footer appears at once.
                        if (currentPage < totalPage) {
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                        // Page 1 is already shown, so the next load-more asks for page 2.
                        page = 2
                    }
                    mRefreshLayout.setEnableLoadMore(true)
                    // Runs whether or not the status check passed, so the refresh header always
                    // closes after a response.
                    mRefreshLayout.finishRefresh()
                }

                override fun onFailure(e: java.lang.Exception?) {
                    super.onFailure(e)
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }
            })
    }
}
