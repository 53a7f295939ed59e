/*
 * Shows a paged, searchable list of appeal records from the server, using pull-to-refresh and
 * load-more. A refresh asks for page 1 with the current search text, replaces the adapter's list
 * and sets page to 2. It is started on launch, by Enter in the search box, by the query button, or
 * by an event-bus message. Each load-more asks for the current page, appends the results and
 * advances page. Both handlers parse the JSON into Zb_AppealData items and then attach each item's
 * nested task_task_type object separately.
 */
package com.yj.zbsdk.module.zb

import sdk.core.base.ApiUrls
import sdk.shared.core.components.http.HttpRequest2
import app.client.sdk.net.http.callback.HttpResponse2
import app.client.sdk.net.http.callback.ResponseCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_AppealAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.zb_appeal.TaskTypeDTO
import com.yj.zbsdk.data.zb_appeal.Zb_AppealData
import kotlinx.android.synthetic.main.zb_activity_appeal.*
import org.json.JSONObject

class ZB_AppealActivity: BaseActivity(), OnLoadMoreListener, OnRefreshListener {


    val mAdapter = ZB_AppealAdapter(this, ArrayList<Zb_AppealData>())
    /**
     * Next page that load-more will request. A successful refresh sets it to 2 and each successful
     * load-more adds 1.
     */
    var page: Int = 1
    /**
     * Mirrors the search box text and is sent as the task_no filter on every request. It is an
     * empty string when the box is empty.
     */
    var task_no = ""


    override fun onBindLayout() = R.layout.zb_activity_appeal


    override fun initData() {
        register()
        // Goes through the refresh listener set in initListener, so the first page comes from
        // onRefresh.
        mRefreshLayout.autoRefresh()
    }


    override fun initListener() {
        // Stops load-more from firing while the list is too short to fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)

        etSearch.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Updated on every edit, so a later refresh or load-more uses whatever the box
                // holds at that moment.
                task_no = s.toString()
                btnCancel.visibility = if(TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
            }
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) { }
            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) { }
        })
        btnCancel.setOnClickListener {
            // Clearing the text runs afterTextChanged, which resets task_no to empty and hides
            // this button. It does not reload the list.
            etSearch.setText("")
        }
        etSearch.setOnKeyListener { view, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER ) {
                if (keyEvent.action == KeyEvent.ACTION_UP) { // react to Enter only once, on key release
                    mRefreshLayout.autoRefresh()
                    return@setOnKeyListener true
                }
            }
            // Other keys are not consumed, so the EditText still handles normal typing.
            return@setOnKeyListener false
        }
        btnQueary.setOnClickListener {
            val stask_no = etSearch.text.toString()
            // Only the button rejects an empty search with a toast. The Enter key path refreshes
            // without this check.
            if(TextUtils.isEmpty(stask_no)){
                Toast.makeText(ActivityStackManager.getApplication(),"请输入任务编号进行搜索", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            mRefreshLayout.autoRefresh()
        }

    }


    override fun initView() {
        mRecyclerView.adapter = mAdapter
    }


    override fun onDestroy() {
        super.onDestroy()
        // requests are tagged with their URL, so this cancels the ones still running
        HttpRequest2.cancel(ApiUrls.baseUrl())
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        HttpRequest2.newRequest(ApiUrls.baseUrl()).tag(ApiUrls.baseUrl())
            .addHeader("authorization",ConfigManager.getInstance().token)
            .param("page",page)
            .addParam("task_no",task_no)
            .perform(object : ResponseCallback<String>(){
                override fun onResponse(response: HttpResponse2<String, String>) {
                    val data = response.body().toString()
                    val json = JSONObject(data)
                    val currentPage = json.optInt("currentPage")
                    val totalPage = json.optInt("totalPage")
                    // Items are matched to their raw JSON entries by index, so the item at index 3
                    // gets data[3].task_task_type. This relies on getArrayList returning items in
                    // array order.
                    val itemlist = JSONObjectInUtils.getArrayList(json.optJSONArray("data"), Zb_AppealData::class.java)
                    itemlist.forEachIndexed { index, s ->
                        val taskTypeJson = json.optJSONArray("data")?.optJSONObject(index)?.optJSONObject("task_task_type")
                        val taskTypeDTO = JSONObjectInUtils.getPublicFiled(taskTypeJson, TaskTypeDTO::class.java)
                        s.task_task_type = taskTypeDTO
                    }
                    mAdapter.addData(itemlist)
                    // For example, currentPage 2 and totalPage 3 allow another load, while 3 and 3
                    // show the no-more-data footer.
                    if (currentPage < totalPage) mRefreshLayout.finishLoadMore(true)
                    else mRefreshLayout.finishLoadMoreWithNoMoreData()
                    // Advanced only after a successful response. After an exception, page is
                    // unchanged, so the next load-more asks for the same page again.
                    page += 1
                }
                override fun onException(e: Exception?) {
                    super.onException(e)
                    mRefreshLayout.finishLoadMore(false)
                }
            })
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Load-more is turned off while page 1 is in flight, and it is turned back on in both
        // callbacks below.
        mRefreshLayout.setEnableLoadMore(false)
        HttpRequest2.newRequest(ApiUrls.baseUrl())
            .tag(ApiUrls.baseUrl())
            .addHeader("authorization",ConfigManager.getInstance().token)
            .param("page",1)
            .addParam("task_no",task_no)
            .perform(object : ResponseCallback<String>(){
                override fun onResponse(response: HttpResponse2<String, String>) {

                    val data = response.body().toString()
                    val json = JSONObject(data)
                    val currentPage = json.optInt("currentPage")
                    val totalPage = json.optInt("totalPage")
                    val itemlist = JSONObjectInUtils.getArrayList(json.optJSONArray("data"), Zb_AppealData::class.java)
                    itemlist.forEachIndexed { index, s ->
                        val taskTypeJson = json.optJSONArray("data")?.optJSONObject(index)?.optJSONObject("task_task_type")
                        val taskTypeDTO = JSONObjectInUtils.getPublicFiled(taskTypeJson, TaskTypeDTO::class.java)
                        s.task_task_type = taskTypeDTO
                    }
                    // Replaces the whole list, dropping any pages appended earlier.
                    mAdapter.setList(itemlist)
                    // If everything fits on one page, it is marked as having no more data right
                    // away. Otherwise the load-more state is left as it was.
                    if (currentPage >= totalPage) mRefreshLayout.finishLoadMoreWithNoMoreData()
                    // Page 1 is now shown, so the next load-more continues at page 2.
                    page = 2
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }

                override fun onException(e: Exception?) {
                    super.onException(e)
                    // On failure the list and page are left untouched. Only the refresh and
                    // load-more UI state is restored.
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }

            })
    }



    fun register() {
        // Any post under this key reloads the list from page 1 with the current search text.
        EventBus.get().register("ZB_LIST_REFRESH_KEY",String()){
            mRefreshLayout.autoRefresh()
        }.bind(this)
    }


}
