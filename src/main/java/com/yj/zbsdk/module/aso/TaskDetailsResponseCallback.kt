/*
 * Parses a task-details response and updates the activity. A task flagged has with a positive
 * count_down sets has and the old task id, shows the countdown box and starts the countdown;
 * otherwise it clears has and hides the box. Either way the box then gets a listener opening that
 * task's details.
 */
package com.yj.zbsdk.module.aso

import app.client.sdk.net.http.callback.HttpResponse2
import app.client.sdk.net.http.callback.ResponseCallback

import android.view.View
import android.widget.LinearLayout

import com.yj.zbsdk.R
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData

import org.json.JSONObject

class TaskDetailsResponseCallback(private val initializer: ASO_TaskDetailsActivity.TaskDetailsInitializer) :
    ResponseCallback<String>() {
    override fun handleResponse(response: HttpResponse2<String, String>) {
        val rData= response.body().toString()

        val jObject = JSONObject(rData)
        // org.json throws JSONException if the body lacks a "data" object, so none of the updates
        // below run.
        val jData = jObject.getJSONObject("data")

        val taskData = JSONObjectInUtils.getPublicFiled(jData, Zb_NewTaskData::class.java)

        if (taskData.has && taskData.count_down > 0) {
            initializer.activity.setHas(true)
            initializer.activity.setOldTaskId(taskData.task_id)
            initializer.activity.findViewById<LinearLayout>(R.id.box_down_count).visibility = View.VISIBLE
            initializer.activity.startCountDown(taskData.count_down)
        } else {
            initializer.activity.setHas(false)
            initializer.activity.findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE
        }

        // 设置点击事件监听器
        initializer.activity.findViewById<LinearLayout>(R.id.box_down_count)
            .setOnClickListener(TaskDetailsClickListener(taskData))
    }
}
