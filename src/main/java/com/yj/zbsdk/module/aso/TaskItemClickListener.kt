/*
 * Opens the detail screen for a clicked task through SDKManager, passing its id and the ORDER
 * source code.
 */
package com.yj.zbsdk.module.aso

import lib.common.core.constant.TaskSource

import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.data.aso_home.AsoTaskInfoData

class TaskItemClickListener : ZB_TaskAllListAdapter.ItemClickListener2 {
    override fun <T> onItemClick(data: T, position: Int) {
        // The item is cast to AsoTaskInfoData, so any other item type throws.
        SDKManager.get().startAsoTaskDetailsWithUI(
            (data as AsoTaskInfoData).id,
            TaskSource.ORDER.code()
        )
    }
}
