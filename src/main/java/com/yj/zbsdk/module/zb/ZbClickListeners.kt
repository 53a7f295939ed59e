package com.yj.zbsdk.module.zb

import android.view.View
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import lib.common.core.constant.TaskSource

// Click handlers of the ZB task hall fragment (ZB_TaskHomeFragment).

/** Opens the task search. */
class SearchClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityStackManager.startActivity(ZB_SearchActivity::class.java)
    }
}

/** The four category buttons hand their category to the host's OnTypeListener. */
class TaskSearchClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // With no host listener set, the tap does nothing.
        ZB_TaskHomeFragment.getListener()?.onType(ZB_TaskHomeFragment.TaskType.TASKSEARCH.getId())
    }
}

class TaskSalaClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ZB_TaskHomeFragment.getListener()?.onType(ZB_TaskHomeFragment.TaskType.TASKZBSALA.getId())
    }
}

class TaskDemoClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ZB_TaskHomeFragment.getListener()?.onType(ZB_TaskHomeFragment.TaskType.TASKDEMO.getId())
    }
}

class TaskGameClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ZB_TaskHomeFragment.getListener()?.onType(ZB_TaskHomeFragment.TaskType.TASKGAME.getId())
    }
}

/** Opens the user's accepted tasks. */
class MyOrderClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityStackManager.startActivity(ZB_MyOrderActivity::class.java)
    }
}

/** A tap on the "task in progress" tip reopens that task. */
class TipsClickListener(private val info: Zb_NewTaskData) : View.OnClickListener {
    override fun onClick(v: View) {
        // A tip without a task id opens nothing.
        if (info.task_id.isNotEmpty()) {
            // Opened with source MYORDER, while hall rows pass ORDER.
            SDKManager.get().startZBaonTaskDetailsWithUI(info.task_id, TaskSource.MYORDER.code())
        }
    }
}

/** A tap on a hall row opens that task. */
class AdapterListener : ZB_TaskAllListAdapter.ItemClickListener2 {
    override fun <T> onItemClick(data: T, position: Int) {
        // The item type is unchecked, so anything but a ZbTaskInfoData is ignored.
        if (data is ZbTaskInfoData) {
            SDKManager.get().startZBaonTaskDetailsWithUI(data.id, TaskSource.ORDER.code())
        }
    }
}
