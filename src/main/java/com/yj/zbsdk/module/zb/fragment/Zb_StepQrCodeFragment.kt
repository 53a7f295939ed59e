/*
 * Shows a task step's QR code image and offers three actions on it: decode it and open the result,
 * save it to the gallery, or save it and then launch another app's scanner. The image address is
 * built once from the fragment argument, and every action reads it. When the adapter reports
 * apply-task status "5", a hint is shown and each of the three buttons only shows a sign-up toast.
 * Bitmap loading, decoding and saving run on a plain background thread, and results and dialog
 * dismissal are posted back through the activity's UI thread.
 */
package com.yj.zbsdk.module.zb.fragment

import com.google.zxing.client.result.ResultParser
import qr.scan.lib.decode.ImgDecoder
import sdk.core.base.ApiUrls
import base.common.support.media.image.loader.ImageLoader

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.dialog.WaitingDialog
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.makeramen.roundedimageview.RoundedImageView
import com.yj.zbsdk.utils.BitmapUtils

/**
 *
 * 二维码
 */
class Zb_StepQrCodeFragment : BaseFragment() {

    /**
     * Lazy, so the argument set by newInstance is read on first access and the result is reused
     * after that; if the fragment has no arguments, the !! throws.
     */
    val url by lazy {
        ApiUrls.getImageBaseUrl() + arguments!!.getString(PARAM1)
    }


    override fun initData() {

        requireView().findViewById<TextView>(R.id.item_tv_hint).apply {
            // Status "5" is the same value that blocks each button in initListener, so the hint
            // shows exactly when the actions are refused.
            visibility = if (ZB_TaskStepAdapter.getApplyTaskStatus() == "5") View.VISIBLE else View.GONE
        }
        ImageLoader.getInstance().load(url, requireView().findViewById<RoundedImageView>(R.id.item_img_qrcode))
    }

    override fun initListener() {

        requireView().findViewById<TextView>(R.id.btn_recognition).setOnClickListener {
            if (ZB_TaskStepAdapter.getApplyTaskStatus() == "5") {
                Toast.makeText(ActivityStackManager.getApplication(), "请先报名！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val dialog = WaitingDialog(context).setMessage("识别中").apply {
                show()
            }
            // The network fetch and the decode run off the main thread; only the intent launch and
            // the toasts go back through runOnUiThread.
            Thread {
                val bitMap = BitmapUtils.getBitMap(url);
                val decode = ImgDecoder(activity).decode(bitMap)
                activity?.runOnUiThread {
                    // Any exception here, whether from parsing the decoded text or from no
                    // activity handling the URI, ends in the same failure toast, which points the
                    // user to the save button.
                    try {
                        val uri = Uri.parse(ResultParser.parseResult(decode).toString())
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(ActivityStackManager.getApplication(), "识别失败，请点击保存二维码。", Toast.LENGTH_SHORT).show()
                    }
                    // Runs after both the success and the failure branch.
                    dialog.dismiss()
                }


            }.start()

        }
        requireView().findViewById<TextView>(R.id.btnWeScan).setOnClickListener {
            if (ZB_TaskStepAdapter.getApplyTaskStatus() == "5") {
                Toast.makeText(ActivityStackManager.getApplication(), "请先报名！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
        saveImgToWechat(url)

    }
        requireView().findViewById<TextView>(R.id.btnSaveQr).setOnClickListener {
        if (ZB_TaskStepAdapter.getApplyTaskStatus() == "5") {
            Toast.makeText(ActivityStackManager.getApplication(), "请先报名！", Toast.LENGTH_SHORT).show()
            return@setOnClickListener
        }
        saveImg(url)

    }
}



override fun onBindLayout() = R.layout.zb_fragment_step_qrcode

override fun isLazyLoad() = true


fun saveImg(b: String?) {
    val waitingDialog = WaitingDialog(context).setMessage("识别中").showDialog();
    Thread {
        // The file name is the current time in milliseconds followed by a fixed suffix, so
        // repeated saves get different names.
        BitmapUtils.saveGallery(BitmapUtils.getBitMap(b), System.currentTimeMillis().toString() + "wechatQRcode")
        activity?.runOnUiThread {
            waitingDialog.dismiss()
        }
    }.start()

}


fun saveImgToWechat(b: String?) {
    val waitingDialog = WaitingDialog(context).setMessage("识别中").showDialog();
    Thread {
        BitmapUtils.saveGallery(BitmapUtils.getBitMap(b), System.currentTimeMillis().toString() + "wechatQRcode")
        activity?.runOnUiThread {
            waitingDialog.dismiss()
            // The app is launched only after the gallery save on the background thread has
            // returned.
            toWechat()
        }
    }.start()

}

fun toWechat() {
    try {
        // Starts the component named below as a launcher activity in a new task, with an extra for
        // its scanner shortcut; if that app is absent, startActivity throws
        // ActivityNotFoundException and a toast says it is not installed.
        val intent = Intent(Intent.ACTION_MAIN)
        val componentname = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.component = componentname
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(ActivityStackManager.getApplication(), "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show()
    }

}

companion object {
    private const val PARAM1 = "param1"

    @JvmStatic
    fun newInstance(param1: String) =
            Zb_StepQrCodeFragment().apply {
                // Stores the argument under PARAM1, where the lazy url reads it.
                arguments = Bundle().apply {
                    putString(PARAM1, param1)
                }
            }

}
}
