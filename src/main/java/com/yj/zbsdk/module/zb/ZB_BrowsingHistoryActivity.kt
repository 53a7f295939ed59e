/*
 * Shows the tasks the user has viewed, read from a local cache rather than the network. initData
 * attaches the adapter, reads the "myHistory" JSON array from TaskHistoryCache's cache, parses it
 * into ZbTaskInfoData entries and lists them. Tapping an entry opens its detail screen through
 * SDKManager.
 */
package com.yj.zbsdk.module.zb

import lib.common.core.constant.TaskSource as TaskType
import app.task.report.TaskHistoryCache
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.ZbTaskInfoData
import kotlinx.android.synthetic.main.zb_activity_browsing_history.*

class ZB_BrowsingHistoryActivity : BaseActivity() {
    // Created lazily with its click listener. Clicked items that are not ZbTaskInfoData are
    // ignored.
    val mAdapter: ZB_TaskAllListAdapter by lazy {
        ZB_TaskAllListAdapter(this,
            mutableListOf()).apply {
            listenr=object :ZB_TaskAllListAdapter.ItemClickListener2{
                override fun <T> onItemClick(data: T, position: Int) {
                    when(data){
                        is ZbTaskInfoData -> {
                            // Every cached entry opens with the ORDER source, in the detail of its
                            // kind (the cache's task_type: "aso" or "zb").
                            if (data.task_type == "aso") {
                                SDKManager.get().startAsoTaskDetailsWithUI(data.id, TaskType.ORDER.value())
                            } else {
                                SDKManager.get().startZBaonTaskDetailsWithUI(data.id,
                                    TaskType.ORDER.value()
                                )
                            }
                        }
                    }
                }
            }
        }
    }
    val mCachePresenter: TaskHistoryCache by lazy { TaskHistoryCache() }
    override fun initData() {
        mRecyclerView.adapter = mAdapter
        // If the cache holds no "myHistory" array, the adapter is never filled and the list stays
        // empty.
        mCachePresenter.mCache.getAsJSONArray("myHistory")?.let {
            val arrayList = JSONObjectInUtils.getArrayList(it, ZbTaskInfoData::class.java)
            // toList passes the adapter a read-only copy of the parsed entries.
            mAdapter.setList(arrayList.toList())
        }
    }
    override fun onBindLayout()=R.layout.zb_activity_browsing_history
}
