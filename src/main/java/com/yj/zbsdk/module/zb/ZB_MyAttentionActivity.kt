/*
 * Shows a paged list from the attention-list endpoint: a pull-to-refresh replaces the adapter's
 * contents with page 1, and load more appends the next page. Both flows share the page field,
 * which each successful response moves forward. While a request is running, the other gesture is
 * switched off. initData attaches the listeners before calling autoRefresh, so the first load goes
 * through onRefresh.
 */
package com.yj.zbsdk.module.zb

import sdk.core.base.ApiUrls
import sdk.shared.core.components.http.HttpRequest2
import app.client.sdk.net.http.callback.HttpResponse2
import app.client.sdk.net.http.callback.ResponseCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as LoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyAttentionAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.zb_task.Zb_AttentionData
import com.yj.zbsdk.module.WebViewActivity

import kotlinx.android.synthetic.main.zb_activity_my_attention.*

import org.json.JSONObject

class ZB_MyAttentionActivity : BaseActivity(), LoadMoreListener, OnRefreshListener {

    /**
     * The adapter is built with type 0 and an empty list. Refresh later replaces that list and
     * load more appends to it, and a tap reads the id from the adapter's datas at that position.
     */
    val mAdapter = ZB_MyAttentionAdapter(this, 0, ArrayList()).apply {
        // Opening an entry shows the user's page in a web view
        setListenr(object : ZB_MyAttentionAdapter.OnItemClickListener {
            override fun <T> onItemClick(data: T, position: Int) {
                WebViewActivity.to(this@ZB_MyAttentionActivity, "", ApiUrls.getUserPageUrl() + datas[position].id)
            }
        })
    }

    /**
     * This is the next page to request. onRefresh resets it to 1, and it advances only after a
     * successful response, so a failed load more asks for the same page again.
     */
    var page = 1

    override fun onBindLayout(): Int = R.layout.zb_activity_my_attention

    override fun initView() {
        mRecyclerView.adapter = mAdapter
    }

    override fun initData() {
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        // autoRefresh ends up in onRefresh, so it must come after setOnRefreshListener or the
        // first page is never requested.
        mRefreshLayout.autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Refresh stays off until the request ends, so the two requests never overlap.
        mRefreshLayout.setEnableRefresh(false)
        HttpRequest2.newRequest (ApiUrls.getMyAttentionListUrl())
            .param("page", page)
            .addHeader("authorization", ConfigManager.getInstance().token)
            .send(object : ResponseCallback<String>() {
                override fun onResponse(response: HttpResponse2<String, String>) {
                    val json = JSONObject(response.body().toString())
                    // optInt returns 0 for a missing key, so a response without paging fields
                    // compares 0 with 0 and is treated as the last page.
                    val currentPage = json.optInt("currentPage")
                    val totalPage = json.optInt("totalPage")
                    val list = JSONObjectInUtils.getArrayList(json.optJSONArray("data"), Zb_AttentionData::class.java)
                    mAdapter.addData(list)
                    // Example: with totalPage 3, pages 1 and 2 leave load more open, and page 3
                    // switches to the no-more-data state.
                    if (currentPage < totalPage)
                        mRefreshLayout.finishLoadMore(true)
                    else mRefreshLayout.finishLoadMoreWithNoMoreData()
                    page++
                    mRefreshLayout.setEnableRefresh(true)
                }

                override fun onException(e: Exception?) {
                    super.onException(e)
                    mRefreshLayout.finishLoadMore(false)
                    mRefreshLayout.setEnableRefresh(true)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Load more is switched off while refreshing and switched back on when the request ends.
        mRefreshLayout.setEnableLoadMore(false)
        HttpRequest2.newRequest(ApiUrls.getMyAttentionListUrl())
            .param("page", page)
            .addHeader("authorization", ConfigManager.getInstance().token)
            .send(object : ResponseCallback<String>() {
                override fun onResponse(response: HttpResponse2<String, String>) {
                    val json = JSONObject(response.body().toString())
                    val currentPage = json.optInt("currentPage")
                    val totalPage = json.optInt("totalPage")
                    val list = JSONObjectInUtils.getArrayList(json.optJSONArray("data"), Zb_AttentionData::class.java)
                    mAdapter.setList(list)
                    // When the first page is also the last, load more is closed at once; in either
                    // case page becomes 2 for the next load more.
                    if (currentPage >= totalPage)
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    page++
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }

                // On failure page stays 1 and the old list stays in place; only the gesture states
                // are restored.
                override fun onException(e: Exception?) {
                    super.onException(e)
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }
            })
    }

}
