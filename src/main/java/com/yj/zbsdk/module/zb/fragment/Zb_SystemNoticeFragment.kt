/*
 * Shows a paged list of system notices, with pull-to-refresh and load-more, and swaps to an
 * empty-state panel when there is nothing to show. initView wires the list, its spacing and both
 * refresh listeners to refreshData, initData loads the first page, and every onResume after the
 * first pulls a refresh. Each response is parsed into paging fields plus a typed item list, which
 * either replaces or extends the adapter's data. The page field is shared by both request
 * branches: a refresh response sets it to 2 and each load-more response increments it.
 */
package com.yj.zbsdk.module.zb.fragment

import sdk.core.base.ApiUrls
import sdk.shared.core.components.http.HttpRequest2
import app.client.sdk.net.http.callback.HttpResponse2
import app.client.sdk.net.http.callback.ResponseCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as LoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_SystemNoticeAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.manager.ConfigManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.zb_my_message.Zb_SystemMessageData
import com.yj.zbsdk.data.zb_my_message.Zb_SystemMessageDetailData
import com.yj.zbsdk.decoration.CommonItem1Decoration
import com.yj.zbsdk.utils.DensityUtils

import org.json.JSONObject

/*系统公告列表，支持下拉刷新和分页加载*/
class Zb_SystemNoticeFragment:BaseFragment() {

    /**
     * Next page to request, starting at 1; each load-more response moves it forward and a refresh
     * response sets it to 2.
     */
    var page = 1

    /**
     * Built on first access and needs an attached context because of requireContext; initView
     * triggers that access when it sets the adapter. It starts with an empty list that later
     * responses fill.
     */
    val mSystemNoticeAdapter: ZB_SystemNoticeAdapter by lazy {
        ZB_SystemNoticeAdapter(requireContext(), mutableListOf())
    }

    /**
     * isRefresh chooses between replacing the list with page 1 and appending the current page;
     * both branches send the page and the token as query parameters.
     */
    private fun refreshData(isRefresh:Boolean){
        if (isRefresh){
            HttpRequest2.get(ApiUrls.systemMessageListUrl())
                .param("page", 1)
                .param("authorization", ConfigManager.getInstance().token)
                .execute(object : ResponseCallback<String>() {
                    override fun onResponse(response: HttpResponse2<String, String>) {
                        // A response that arrives after the fragment's view is destroyed is
                        // dropped, since every view lookup below uses view!!.
                        if (view == null) return
                        // JSONObject throws JSONException when the body text is not a JSON object,
                        // and this callback does not catch it.
                        val jsonObject = JSONObject(response.successBody().toString())
                        // Reads the paging header of the response; its currentPage and totalPage
                        // decide the load-more state further down.
                        val responseInfo = JSONObjectInUtils.getPublicFiled(jsonObject, Zb_SystemMessageData::class.java)
                        val jsonArray = jsonObject.optJSONArray("data")
                        val mails = JSONObjectInUtils.getArrayList(
                            jsonArray,
                            Zb_SystemMessageDetailData::class.java)
                        // Overwrites data with the typed list, so the adapter receives parsed
                        // detail items.
                        responseInfo.data = mails

                        if (mails.isNotEmpty()) {
                            view!!.findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                                View.GONE
                            view!!.findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                            // setList replaces everything shown, so a refresh drops items loaded
                            // from later pages.
                            mSystemNoticeAdapter.setList(responseInfo.data)
                        } else {
                            // With no items in the response, the empty panel appears only if the
                            // adapter already holds nothing. For example, if a refresh returns no
                            // items while 10 older items are listed, setList is not called, so
                            // those 10 stay visible.
                            if (mSystemNoticeAdapter.datas.size == 0) {
                                view!!.findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                                    View.VISIBLE
                                view!!.findViewById<RecyclerView>(R.id.recycle).visibility = View.GONE
                            } else {
                                view!!.findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                                    View.GONE
                                view!!.findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                            }
                        }
                        // Only the refresh branch ends the pull-down animation; the load-more
                        // branch never calls finishRefresh.
                        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()

                        // For example, currentPage 1 of totalPage 3 keeps load-more available,
                        // while currentPage 3 of 3 shows the no-more-data footer and stops further
                        // load-more triggers.
                        if (responseInfo.currentPage < responseInfo.totalPage) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                        } else {
                            view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                                .finishLoadMoreWithNoMoreData()
                        }
                        // Set after every response, even an empty one, so the next load-more asks
                        // for page 2.
                        page = 2
                    }
                })
        }else{
            // Load-more branch: requests whatever page the field holds, normally 2 right after a
            // refresh.
            HttpRequest2.get(ApiUrls.systemMessageListUrl())
                .param("page", page)
                .param("authorization", ConfigManager.getInstance().token)
                .execute(object : ResponseCallback<String>() {
                    override fun onResponse(response: HttpResponse2<String, String>) {
                        if (view == null) return
                        val jsonObject = JSONObject(response.successBody().toString())
                        val responseInfo = JSONObjectInUtils.getPublicFiled(jsonObject, Zb_SystemMessageData::class.java)
                        val jsonArray = jsonObject.optJSONArray("data")
                        val mails = JSONObjectInUtils.getArrayList(
                            jsonArray,
                            Zb_SystemMessageDetailData::class.java)
                        responseInfo.data = mails

                        if (mails.isNotEmpty()) {
                            view!!.findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                                View.GONE
                            view!!.findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                            // addData appends, so items keep their server order across pages.
                            mSystemNoticeAdapter.addData(responseInfo.data)
                        } else {
                            if (mSystemNoticeAdapter.datas.size == 0) {
                                view!!.findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                                    View.VISIBLE
                                view!!.findViewById<RecyclerView>(R.id.recycle).visibility = View.GONE
                            } else {
                                view!!.findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                                    View.GONE
                                view!!.findViewById<RecyclerView>(R.id.recycle).visibility = View.VISIBLE
                            }
                        }

                        if (responseInfo.currentPage < responseInfo.totalPage) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                        } else {
                            view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                                .finishLoadMoreWithNoMoreData()
                        }
                        // Advances even when the page came back empty, so a refresh followed by
                        // two load-mores asks for pages 2 and then 3.
                        page++
                    }
                })
        }
    }

    override fun initData() {
        // Loads the first page.
        refreshData(true)

    }

    override fun initView() {
        // Sets the message shown in the empty-state panel that the responses toggle.
        view!!.findViewById<TextView>(R.id.tv_tips).text="暂无系统公告"

        val linearLayoutManager = LinearLayoutManager(requireContext())
        view!!.findViewById<RecyclerView>(R.id.recycle).layoutManager = linearLayoutManager
        // Adds spacing between items of 15dp, converted to pixels.
        view!!.findViewById<RecyclerView>(R.id.recycle).addItemDecoration(
            CommonItem1Decoration(DensityUtils.dp2px(
                15F)
            )
        )
        view!!.findViewById<RecyclerView>(R.id.recycle).adapter = mSystemNoticeAdapter
        // Load-more does not fire while the items do not fill the screen, so a short first page
        // never triggers a request for page 2.
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setEnableLoadMoreWhenContentNotFull(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Both listeners only choose the branch; refreshData builds the request from the
                // current page field and token.
                refreshData(true)
            }
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener(object :
            LoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                refreshData(false)
            }
        })
    }

    override fun onBindLayout(): Int {
        // This layout must contain ll_no_data, recycle, mRefreshLayout and tv_tips, because every
        // lookup in this class uses view!! and fails if an id is missing.
        return R.layout.zb_fragment_my_complaint1
    }

    override fun isLazyLoad(): Boolean {
        return true
    }

    /**
     * Counts onResume calls so the first one can be told apart from later returns.
     */
    var num=0
    // 首次显示之后，每次返回页面时自动刷新
    override fun onResume(){
        super.onResume()
        // The first onResume is skipped because initData already loads the first page; each later
        // return triggers autoRefresh, which goes through onRefresh and loads page 1 again.
        if (num>0){
            view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
        num++
    }

    companion object {

        /**
         * Lets Java callers use newInstance without going through Companion.
         */
        @JvmStatic
        fun newInstance() = Zb_SystemNoticeFragment()
    }

}
