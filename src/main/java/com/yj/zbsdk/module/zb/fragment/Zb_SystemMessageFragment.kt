/*
 * Shows a paged list of system messages in a RecyclerView wrapped by a SmartRefreshLayout. Each
 * page is fetched from ApiUrls.getUrl() with a page number and the ConfigManager token. The first
 * load and pull-to-refresh call refreshData(true), which requests page 1 and replaces the
 * adapter's items. Load-more calls refreshData(false), which requests the page held in page and
 * appends the items. Each response switches between the empty-state panel and the list, and tells
 * the refresh layout whether more pages remain.
 */
package com.yj.zbsdk.module.zb.fragment

import sdk.core.base.ApiUrls
import sdk.shared.core.components.http.HttpRequest2 as HttpRequest
import app.client.sdk.net.http.callback.HttpResponse2 as HttpResponse
import app.client.sdk.net.http.callback.ResponseCallback

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_SystemMessageAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.manager.ConfigManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.zb_my_message.Zb_SystemMessageData
import com.yj.zbsdk.data.zb_my_message.Zb_SystemMessageDetailData
import com.yj.zbsdk.decoration.CommonItem1Decoration
import com.yj.zbsdk.utils.DensityUtils

import org.json.JSONObject

class Zb_SystemMessageFragment : BaseFragment() {

    /**
     * Created on first use because requireContext() needs an attached fragment; initView is the
     * first place that reads it.
     */
    val mSystemMessageAdapter by lazy {     ZB_SystemMessageAdapter(requireContext(), mutableListOf()) }
    /**
     * Counts onResume calls so that onResume can skip the first resume, when the initial load
     * already comes from initData.
     */
    var num = 0
    override fun onBindLayout(): Int {
        return R.layout.zb_fragment_my_complaint1
    }

    override fun initView() {
        // Sets the text of the empty-state panel that the response handlers show when no messages
        // exist at all.
        requireView().findViewById<TextView>(R.id.tv_tips).text = "暂无系统消息"
        requireView().findViewById<RecyclerView>(R.id.recycle).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycle).addItemDecoration(CommonItem1Decoration(
            DensityUtils.dp2px(8f)))
        requireView().findViewById<RecyclerView>(R.id.recycle).adapter = mSystemMessageAdapter
        // With this off, load-more is not offered while the list is shorter than the screen, so a
        // short first page does not trigger an extra request.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setEnableLoadMoreWhenContentNotFull(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)

        // Both listeners route into refreshData, so the gestures and autoRefresh() share one
        // loading path.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            refreshData(true)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener {
            refreshData(false)
        }

    }

    override fun initData() {
        refreshData(true)
    }

    override fun isLazyLoad(): Boolean {
        return true
    }

    /**
     * Holds the next page that load-more requests. A refresh sets it to 2, and each load-more
     * response adds one. For example, after a refresh the next load-more asks for page 2 and
     * leaves page at 3.
     */
    var page = 1

    // refresh = true replaces the list with the loaded page, false appends it
    private fun refreshData(refresh: Boolean) {
        if (refresh) {
            HttpRequest.newRequest(ApiUrls.getUrl())
                .addParam("page", 1)
                .addParam("authorization", ConfigManager.getInstance().token)
                .enqueue(object : ResponseCallback<String>() {
                    override fun onResponse(response: HttpResponse<String, String>) {
                        // The request is asynchronous and may finish after the fragment's view is
                        // gone. requireView() below would then throw, so the response is dropped.
                        if (this@Zb_SystemMessageFragment.view == null) return
                        val json = JSONObject(response.body().toString())
                        val zBMyTask =
                            JSONObjectInUtils.getPublicFiled(json, Zb_SystemMessageData::class.java)
                        // The parsed object supplies currentPage and totalPage, and its data list
                        // is filled from the "data" array of the same JSON.
                        zBMyTask.data =
                            JSONObjectInUtils.getArrayList(json.optJSONArray("data"),
                                Zb_SystemMessageDetailData::class.java)
                        // Items present means show the list with exactly these items. No items and
                        // an empty adapter means show the empty-state panel. No items while the
                        // adapter still holds rows keeps those rows visible.
                        if (zBMyTask.data.isNotEmpty()){
                            requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                                View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recycle).visibility =
                                View.VISIBLE
                            mSystemMessageAdapter.setList(zBMyTask.data)
                        }else if (mSystemMessageAdapter.datas.size==0){
                            requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycle).visibility =
                                View.GONE
                        }else {
                            requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                                View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recycle).visibility =
                                View.VISIBLE
                        }
                        // Only the refresh path ends the pull-down animation. The load-more path
                        // below never calls finishRefresh.
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                            .finishRefresh()
                        // Compares the server's page counters. For example, currentPage 1 of
                        // totalPage 3 keeps load-more active, while 3 of 3 shows the no-more-data
                        // state and stops further load-more.
                        if (zBMyTask.currentPage < zBMyTask.totalPage) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                                .finishLoadMore()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                                .finishLoadMoreWithNoMoreData()
                        }
                        // A refresh shows page 1, so the next load-more asks for page 2.
                        page = 2

                    }
                })
        } else {
            HttpRequest.newRequest(ApiUrls.getUrl())
                .addParam("page", page)
                .addParam("authorization", ConfigManager.getInstance().token)
                .enqueue(object : ResponseCallback<String>() {
                    override fun onResponse(response: HttpResponse<String, String>) {
                        if (this@Zb_SystemMessageFragment.view == null) return
                        val json = JSONObject(response.body().toString())
                        val zBMyTask =
                            JSONObjectInUtils.getPublicFiled(json, Zb_SystemMessageData::class.java)
                        zBMyTask.data =
                            JSONObjectInUtils.getArrayList(json.optJSONArray("data"),
                                Zb_SystemMessageDetailData::class.java)
                        if (zBMyTask.data.isNotEmpty()){
                            requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                                View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recycle).visibility =
                                View.VISIBLE
                            // Appends rather than replaces, so earlier pages stay in the adapter.
                            mSystemMessageAdapter.addData(zBMyTask.data)
                        }else if (mSystemMessageAdapter.datas.size==0){
                            requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycle).visibility =
                                View.GONE
                        }else {
                            requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                                View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recycle).visibility =
                                View.VISIBLE
                        }
                        if (zBMyTask.currentPage < zBMyTask.totalPage) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                                .finishLoadMore()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                                .finishLoadMoreWithNoMoreData()
                        }
                        // Advances only when a response arrives, so the next load-more asks for
                        // the following page.
                        page++
                    }
                })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): Zb_SystemMessageFragment {
            return Zb_SystemMessageFragment()
        }
    }

    // Every resume after the first one triggers an automatic refresh
    override fun onResume() {
        super.onResume()
        // Calls autoRefresh() rather than refreshData directly. The layout shows its header and
        // fires the refresh listener, which resets the list to page 1.
        if (num > 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
        num += 1
    }
}
