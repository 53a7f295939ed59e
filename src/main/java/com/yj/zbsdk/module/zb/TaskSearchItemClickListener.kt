/*
 * Opens a tapped task search result's detail screen, tagging the request with the ORDER task
 * source.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskListAdapter
import com.yj.zbsdk.data.ZbTaskInfoData

import lib.common.core.constant.TaskSource as TaskTypes

class TaskSearchItemClickListener : ZB_TaskListAdapter.ItemClickListener {

    override fun <T> onItemClick(data: T, position: Int) {
        // Any item that is not a ZbTaskInfoData fails the cast here.
        SDKManager.get().startZBaonTaskDetailsWithUI((data as ZbTaskInfoData).id, TaskTypes.ORDER.value())
    }
}
