/*
 * On tap, opens the task details screen for this task's id, passing the order task source code.
 */
package com.yj.zbsdk.module.aso

import lib.common.core.constant.TaskSource

import android.view.View

import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData

class TaskDetailsClickListener(private val taskData: Zb_NewTaskData) : View.OnClickListener {
    override fun onClick(view: View?) {
        SDKManager.get().startAsoTaskDetailsWithUI(taskData.task_id, TaskSource.ORDER.code())
    }
}
