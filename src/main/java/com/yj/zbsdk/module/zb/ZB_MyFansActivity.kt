/*
 * Displays a paged list from the fans-list endpoint: pulling to refresh replaces the adapter's
 * contents with page 1, and scrolling to the end appends the next page. Both flows share the page
 * counter, which each success increments. Each flow disables the other gesture while its request
 * is in flight. initData attaches the listeners before autoRefresh, so the first load goes through
 * onRefresh.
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

import kotlinx.android.synthetic.main.zb_activity_my_fans.*

import org.json.JSONObject

class ZB_MyFansActivity : BaseActivity(), LoadMoreListener, OnRefreshListener {

    /**
     * Built with type 1 and an empty list that the first refresh fills. A tap reads the id from
     * the adapter's datas at the tapped position.
     */
    val mAdapter = ZB_MyAttentionAdapter(this, 1, ArrayList()).apply {
        // Opening an entry shows the user's page in a web view
        setListenr(object : ZB_MyAttentionAdapter.OnItemClickListener {
            override fun <T> onItemClick(data: T, position: Int) {
                WebViewActivity.to(this@ZB_MyFansActivity, "", ApiUrls.getUserPageUrl() + datas[position].id)
            }
        })
    }

    /**
     * This is the page the next load more will request; onRefresh sets it to 1, and successful
     * responses move it forward.
     */
    var page = 1

    override fun onBindLayout(): Int = R.layout.zb_activity_my_fans

    override fun initView() {
        mRecyclerView.adapter = mAdapter
    }

    override fun initData() {
        // Load more stays idle while the rows do not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Refresh is disabled until this request ends so the two requests cannot overlap.
        mRefreshLayout.setEnableRefresh(false)
        HttpRequest2.newRequest (ApiUrls.getMyFansListUrl())
            .param("page", page)
            .addHeader("authorization", ConfigManager.getInstance().token)
            .send(object : ResponseCallback<String>() {
                override fun onResponse(response: HttpResponse2<String, String>) {
                    val json = JSONObject(response.body().toString())
                    // Missing paging fields read as 0 through optInt, so 0 against 0 counts as the
                    // last page.
                    val currentPage = json.optInt("currentPage")
                    val totalPage = json.optInt("totalPage")
                    val list = JSONObjectInUtils.getArrayList(json.optJSONArray("data"), Zb_AttentionData::class.java)
                    mAdapter.addData(list)
                    // Example: page 2 of 4 keeps load more available, while page 4 of 4 shows the
                    // no-more-data state.
                    if (currentPage < totalPage)
                        mRefreshLayout.finishLoadMore(true)
                    else mRefreshLayout.finishLoadMoreWithNoMoreData()
                    page++
                    mRefreshLayout.setEnableRefresh(true)
                }

                // A failed request leaves page unchanged, so the next load more asks for the same
                // page again.
                override fun onException(e: Exception?) {
                    super.onException(e)
                    mRefreshLayout.finishLoadMore(false)
                    mRefreshLayout.setEnableRefresh(true)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Load more is disabled during the refresh request and re-enabled when it ends.
        mRefreshLayout.setEnableLoadMore(false)
        HttpRequest2.newRequest(ApiUrls.getMyFansListUrl())
            .param("page", page)
            .addHeader("authorization", ConfigManager.getInstance().token)
            .send(object : ResponseCallback<String>() {
                override fun onResponse(response: HttpResponse2<String, String>) {
                    val json = JSONObject(response.body().toString())
                    val currentPage = json.optInt("currentPage")
                    val totalPage = json.optInt("totalPage")
                    val list = JSONObjectInUtils.getArrayList(json.optJSONArray("data"), Zb_AttentionData::class.java)
                    mAdapter.setList(list)
                    // If the server reports a single page, load more is closed straight away; page
                    // still becomes 2.
                    if (currentPage >= totalPage)
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    page++
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }

                // On failure the old list stays in place and only the gesture states are reset.
                override fun onException(e: Exception?) {
                    super.onException(e)
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }
            })
    }

}
