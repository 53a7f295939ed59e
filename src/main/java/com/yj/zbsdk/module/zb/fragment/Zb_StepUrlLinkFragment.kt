/*
 * Shows a task step's web link with buttons to open it in a viewer or copy it to the clipboard.
 * The link comes from the fragment argument and is normalized once by the lazy url. Both buttons
 * act only when the adapter's apply-task status is "1"; status "5" shows a sign-up toast, and any
 * other status does nothing.
 */
package com.yj.zbsdk.module.zb.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.CopyUtils

/**
 *
 * 网址链接，参数: param1: 链接
 */
class Zb_StepUrlLinkFragment : BaseFragment() {

    val url by lazy {
        arguments!!.getString(PARAM1)!!.let { if (!it.contains("http")) "http://$it" else it }
    }

    override fun initData() {

        requireView().findViewById<TextView>(R.id.btnOpenLink).setOnClickListener {
            ZB_TaskStepAdapter.apply {
                if (getApplyTaskStatus() == "5") {
                    Toast.makeText(ActivityStackManager.getApplication(), "请先报名！", Toast.LENGTH_SHORT).show()
                }
                if (getApplyTaskStatus() == "1") {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }


            }
        }
        requireView().findViewById<TextView>(R.id.btnCopyLink).setOnClickListener {
            ZB_TaskStepAdapter.apply {
                if (getApplyTaskStatus() == "5") {
                    Toast.makeText(ActivityStackManager.getApplication(), "请先报名！", Toast.LENGTH_SHORT).show()
                }
                if (getApplyTaskStatus() == "1") {
                    // Copies the normalized url, so any added prefix is part of the copied text.
                    CopyUtils.copyText(url)
                    Toast.makeText(ActivityStackManager.getApplication(), "链接已经复制到粘贴板了", Toast.LENGTH_SHORT).show()
                }

            }
        }

    }

    override fun onBindLayout() = R.layout.zb_fragment_step_url_link

    override fun isLazyLoad() = true

    companion object {

        private const val PARAM1 = "param1"


        @JvmStatic
        fun newInstance(param1: String) =
                Zb_StepUrlLinkFragment().apply {
                    arguments = Bundle().apply {
                        putString(PARAM1, param1)
                    }
                }
    }
}
