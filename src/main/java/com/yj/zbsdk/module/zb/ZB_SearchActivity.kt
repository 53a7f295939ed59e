/*
 * Lets the user search tasks by keyword and keeps a saved history of past searches, shown as
 * tappable tags. searchData checks the input, reorders or extends the history, saves it as a JSON
 * array in ACache, rebuilds the tags, sets keyWords and starts a refresh. onRefresh loads page 1
 * and replaces the list, and onLoadMore appends from the page counter. The shared fields page and
 * keyWords link these calls. Refresh and load-more each disable the other until their request
 * calls back.
 */
package com.yj.zbsdk.module.zb

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as LoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yj.zbsdk.utils.DensityUtils
import lib.common.core.support.request.RequestManager as CacheHelper
import lib.common.core.constant.TaskSource as OrderType
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.LogUtils
import com.yj.zbsdk.data.ZbTaskInfo
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.utils.ACache
import com.yj.zbsdk.utils.ResUtils
import kotlinx.android.synthetic.main.zb_activity_search.*
import org.json.JSONArray

class ZB_SearchActivity : BaseActivity(), LoadMoreListener, OnRefreshListener {

    /**
     * Cache bound to this activity; the history is read from it and written to it under the same
     * key.
     */
    val aACache by lazy {
        ACache.get(this@ZB_SearchActivity)
    }

    // Search history persisted as a JSON array under this class's canonical name
    val mHistoryList: MutableList<String> by lazy {
        // Built once on first access; an absent or empty stored string gives an empty list, and a
        // stored string that is not a JSON array makes the JSONArray constructor throw
        // JSONException.
        mutableListOf<String>().apply {
            val jsonStr = aACache.getAsString(ZB_SearchActivity::class.java.canonicalName)
            if (!TextUtils.isEmpty(jsonStr)) {
                val jsonArray = JSONArray(jsonStr)
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val item = jsonArray.getString(i)
                    this.add(item)
                }
            }
        }
    }

    /**
     * Touching mAdapter here creates it and registers the item click listener.
     */
    override fun initData() {
        mRecyclerView.adapter = mAdapter
    }

    override fun initListener() {
        // Load-more is not triggered when the results do not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setOnLoadMoreListener(this@ZB_SearchActivity)
        mRefreshLayout.setOnRefreshListener(this@ZB_SearchActivity)

        // Removes the saved key and the in-memory entries, then initView rebuilds the tag area,
        // which ends up empty.
        btnDel.setOnClickListener { view ->
            aACache.remove(ZB_SearchActivity::class.java.canonicalName)
            mHistoryList.clear()
            initView()
        }

        btnMyBack.setOnClickListener { view ->
            finish()
        }

        btnCancel.setOnClickListener {
            etSearch.setText("")
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Empty text hides the results, and the cancel button shows only while there is text;
            // typing "a" shows it, and clearing to "" hides both.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    mRefreshLayout.visibility = View.GONE
                }
                val msg: String = "${s}"
                btnCancel.visibility = if (!TextUtils.isEmpty(msg)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

        })

        // Acting only on ACTION_UP runs the search once per Enter press, and returning true
        // consumes the key; other keys return false and pass through.
        etSearch.setOnKeyListener(View.OnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                searchData()
                return@OnKeyListener true
            }
            return@OnKeyListener false
        })

        btnSearch.setOnClickListener {
            searchData()
        }
    }

    override fun initView() {
        // One params object is shared by every tag, giving 15dp top and right margins.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, DensityUtils.dp(15f), DensityUtils.dp(15f), 0)

        // Cleared first so repeated calls do not stack duplicate tags.
        flowLayout.removeAllViews()
        for (i in 0 until mHistoryList.size) {
            val tvTag = TextView(this@ZB_SearchActivity)
            tvTag.textSize = 14f
            tvTag.setPadding(DensityUtils.dp(10f), DensityUtils.dp(8f), DensityUtils.dp(10f), DensityUtils.dp(8f))
            tvTag.text = mHistoryList[i]
            tvTag.maxEms = 10
            tvTag.isSingleLine = true
            tvTag.setBackgroundResource(R.drawable.zb_bg_25dp_white)
            tvTag.setTextColor(ResUtils.getColor(R.color.zb_black))
            tvTag.layoutParams = layoutParams

            // A tag tap sets keyWords and refreshes directly, skipping searchData, so the history
            // order stays as it is.
            tvTag.setOnClickListener {
                keyWords = mHistoryList[i]
                etSearch.setText(keyWords)
                mRefreshLayout.autoRefresh()
            }
            flowLayout.addView(tvTag, layoutParams)
        }
    }

    override fun onBindLayout(): Int = R.layout.zb_activity_search

    val mAdapter: ZB_TaskAllListAdapter by lazy {
        ZB_TaskAllListAdapter(this@ZB_SearchActivity, mutableListOf()).apply {
            setListenr(TaskItemClickListener())
        }
    }

    override fun enableToolbar(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        // Clears the request entry kept under "GET_ZB_TASK_LIST" once the activity is gone.
        CacheHelper.clear("GET_ZB_TASK_LIST")
    }

    /**
     * Next page for load-more; set to 2 by a successful refresh and raised by one after each
     * successful load-more.
     */
    var page: Int = 1
    var keyWords: String = ""

    /**
     * On null info the load fails and page stays the same, so the next try asks for that page
     * again. With page 2 and a reply of currentPage 2, totalPage 3, more data stays allowed and
     * page becomes 3. Refresh is re-enabled in both cases.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshLayout.setEnableRefresh(false)
        SDKManager.get().getZbTaskList(page, keyWords, object : SDKManager.ZbTaskListListener {
            override fun onLoaded(info: ZbTaskInfo?) {
                mRefreshLayout.visibility = View.VISIBLE
                if (null == info) {
                    mRefreshLayout.finishLoadMore(false)
                } else {
                    mAdapter.addData(info.zbTaskInfoData.toList())
                    if (info.currentPage < info.totalPage) {
                        mRefreshLayout.finishLoadMore(true)
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    page++
                }
                mRefreshLayout.setEnableRefresh(true)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshLayout.setEnableLoadMore(false)

        LogUtils.e("onRefresh", "$page ==0.0== $keyWords")
        // Always asks for page 1 with the current keyWords. On null info the old rows and page are
        // kept, but load-more is re-enabled and the refresh is finished either way.
        SDKManager.get().getZbTaskList(1, keyWords, object : SDKManager.ZbTaskListListener {
            override fun onLoaded(info: ZbTaskInfo?) {
                mRefreshLayout.visibility = View.VISIBLE
                if (null != info) {
                    mAdapter.setList(info.zbTaskInfoData.toList())
                    // A first page that is already the last page marks no more data right away.
                    if (!(info.currentPage < info.totalPage)) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    page = 2
                }
                mRefreshLayout.setEnableLoadMore(true)
                mRefreshLayout.finishRefresh()
            }
        })
    }

    /**
     * A nested class, not inner, so it holds no reference to the activity; items that are not
     * ZbTaskInfoData are ignored.
     */
    private class TaskItemClickListener : ZB_TaskAllListAdapter.ItemClickListener2 {
        override fun <T> onItemClick(t: T?, position: Int) {
            if (t is ZbTaskInfoData) {
                SDKManager.get().startZBaonTaskDetailsWithUI(t.id, OrderType.ORDER.value())
            }
        }
    }

    fun searchData() {
        // Blank input only shows a toast; the history and the results are left unchanged.
        if (TextUtils.isEmpty(etSearch.text.toString())) {
            Toast.makeText(ActivityStackManager.getApplication(), "请输入搜索内容！", Toast.LENGTH_SHORT).show()
            return
        }
        var historySearch: String? = null
        for (item: String in mHistoryList) {
            if (item.equals(etSearch.text.toString())) {
                historySearch = item
                break
            }
        }

        // A repeated term moves to the front, while a new term goes to the end: [a,b] after
        // searching b becomes [b,a], and searching c then gives [b,a,c].
        if (!TextUtils.isEmpty(historySearch)) {
            mHistoryList.remove(historySearch!!)
            mHistoryList.add(0, historySearch)
        } else {
            mHistoryList.add(etSearch.text.toString())
        }

        // The whole list is written again on every search, overwriting the stored array.
        val jsonArray = JSONArray()
        for (i in 0 until mHistoryList.size) {
            jsonArray.put(mHistoryList[i])
        }
        aACache.put(ZB_SearchActivity::class.java.canonicalName, jsonArray.toString())
        initView()
        // Set before autoRefresh so that onRefresh queries the new term.
        keyWords = etSearch.text.toString()
        mRefreshLayout.autoRefresh()
    }

}
