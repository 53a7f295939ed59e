/*
 * Shows one text step of a task and lets the user copy it. newInstance stores the text in the
 * arguments. Each tap on the copy button checks the apply status reported by ZB_TaskStepAdapter.
 * Status "5" only asks the user to sign up first, status "1" copies the text and confirms with a
 * toast, and any other status does nothing.
 */
package com.yj.zbsdk.module.zb.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.CopyUtils

import kotlinx.android.synthetic.main.zb_fragment_step_copydata_fragment.view.*

class Zb_StepCopyDataFragment : BaseFragment() {
    // Throws if the fragment was not created through newInstance, because both the arguments and
    // the stored string are asserted non-null.
    val content by lazy { arguments!!.getString(ARG_PARAM1)!! }
    override fun onBindLayout(): Int {
        return R.layout.zb_fragment_step_copydata_fragment
    }

    override fun initData() {
        view!!.item_desc_content.text = content
        view!!.tvCopyText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The status is read again at each tap, so a sign-up made after the view was built
                // takes effect without rebuilding it.
                if (ZB_TaskStepAdapter.applyTaskStatus() == "5") {
                    Toast.makeText(ActivityStackManager.application, "请先报名！", Toast.LENGTH_SHORT).show()
                }
                if (ZB_TaskStepAdapter.applyTaskStatus() == "1") {
                    CopyUtils.copyText(content)
                    Toast.makeText(ActivityStackManager.application, "已经复制到粘贴板了", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    override fun isLazyLoad(): Boolean {
        return true
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        @JvmStatic
        fun newInstance(param1: String) = Zb_StepCopyDataFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
            }
        }
    }
}
