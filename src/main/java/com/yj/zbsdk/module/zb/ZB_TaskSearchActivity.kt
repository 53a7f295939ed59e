/*
 * Shows task search results in a RecyclerView whose adapter starts with an empty list, and opens a
 * task's details when a result is tapped.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.ZbTaskInfoData

import kotlinx.android.synthetic.main.zb_activity_task_search.*

/**
 * ZBao任务搜索页
 *
 */
class ZB_TaskSearchActivity() : BaseActivity() {

    // The adapter is built on first access, with an empty list and the search click listener
    // already attached.
    val mAdapter by lazy {
        ZB_TaskListAdapter(this, ArrayList<ZbTaskInfoData>()).apply {
            setListenr(TaskSearchItemClickListener())
        }
    } // 任务搜索结果Adapter

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_task_search

    }

    override fun initData() {
        mRecyclerView.adapter = mAdapter
    }

}
