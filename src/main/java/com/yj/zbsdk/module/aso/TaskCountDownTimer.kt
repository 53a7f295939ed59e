/*
 * Counts down a task's time limit on the task details screen, writing the remaining time into two
 * tip labels on each tick. When it ends, it hides the progress box and tip, shows a timeout price
 * label and disables the apply button with an audit background. Views are found through the
 * initializer's activity, so its layout must be set.
 */
package com.yj.zbsdk.module.aso

import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.yj.zbsdk.R
import com.yj.zbsdk.core.utils.DateUtils
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData

class TaskCountDownTimer(
    private val taskData: AsoTaskDetailsData,
    millisInFuture: Long,
    countDownInterval: Long,
    private val initializer: ASO_TaskDetailsActivity.TaskDetailsInitializer
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        initializer.activity.findViewById<ConstraintLayout>(R.id.boxDownProgress).visibility = View.GONE
        initializer.activity.findViewById<TextView>(R.id.tvNormalPrice).text = "已超时"
        initializer.activity.findViewById<TextView>(R.id.tvNomalTips).visibility = View.GONE
        initializer.activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
        initializer.activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the partial second, so 125999 ms becomes "125" before HHmmss
        // formatting.
        val numberTime = DateUtils.getNumberTime((millisUntilFinished / 1000).toString(), DateUtils.FormatType.HHmmss)
        initializer.activity.findViewById<TextView>(R.id.tvNomalTips).text = "剩余时间$numberTime"
        initializer.activity.findViewById<TextView>(R.id.tvNomalTips1).text = "任务剩余时间$numberTime"
    }
}
