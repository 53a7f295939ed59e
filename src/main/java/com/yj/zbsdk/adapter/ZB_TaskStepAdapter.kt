/*
 * Shows a task's steps as a numbered vertical list, choosing a layout for each row from the step's
 * id: a link, a QR image, a grid of tutorial images, or text to copy. onCreateViewHolder inflates
 * by that id, and onBindViewHolder wires each row's buttons. Most buttons first check the shared
 * companion flag APPLY_TASK_STATUS: "5" shows a sign-up-first toast, and "1" lets link and copy
 * actions run. QR recognition and image saving fetch the bitmap on a plain thread and return to
 * the UI thread through the context, so the context must be an Activity.
 */
package com.yj.zbsdk.adapter

import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import sdk.core.base.ApiUrls
import base.common.support.media.image.loader.ImageLoader
import qr.scan.lib.decode.ImgDecoder as QrCodeReader

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.core.dialog.WaitingDialog
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.CopyUtils
import com.yj.zbsdk.core.view.recylerview.CofferRecycleView
import com.makeramen.roundedimageview.RoundedImageView
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.decoration.GridItemDecoration
import com.yj.zbsdk.module.ZB_FullStepsActivity
import com.yj.zbsdk.utils.BitmapUtils
import com.yj.zbsdk.utils.DensityUtils

import org.json.JSONArray

/**
 * 操作手册
 */
class ZB_TaskStepAdapter constructor(var context: Context, var datas: MutableList<TaskStepsDTO>) : RecyclerView.Adapter<ZB_TaskStepAdapter.MyViewHolder>() {

    var listenr: StepClickListener? = null

    /**
     * Appends to the same list object passed to the constructor, so the caller's list grows too;
     * the full refresh rebinds every row and so refreshes the captured positions.
     */
    fun addData(datas: List<TaskStepsDTO>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * The step-type constants must match the id values in TaskStepsDTO, because getItemViewType
     * returns that id directly.
     */
    companion object {
        //  图文教程
        val TASK_STEP_IMG_TEXT = 1

        //二维码图文
        val TASK_STEP_QR_CODE = 2

        //链接图文
        val TASK_STEP_URL_LINK = 3

        //复制打开
        val TASK_STEP_COPY_DADA = 4

        //复制邀请码
        val TASK_STEP_COPY_INVITE = 5

        //判断用户报名情况
        var APPLY_TASK_STATUS = "-1"
        /**
         * Both accessors return the one shared flag, which starts at "-1", so every adapter
         * instance sees the same sign-up state until someone assigns it.
         */
        fun getApplyTaskStatus(): String = APPLY_TASK_STATUS
        fun applyTaskStatus(): String = APPLY_TASK_STATUS

    }

    val upperNum = arrayOf(
            "一",
            "二",
            "三",
            "四",
            "五",
            "六",
            "七",
            "八",
            "九",
            "十"
    )


    override fun getItemCount(): Int = datas.size

    /**
     * The view type is the raw step id, so onCreateViewHolder only gets the values 1 to 5 that it
     * handles.
     */
    override fun getItemViewType(position: Int): Int {
        return datas[position].id
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        /**
         * Step numbers are one-based: position 0 shows "1".
         */
        holder.itemView.findViewById<TextView>(R.id.item_step_num).text = (position + 1).toString()
        val itemDesc = holder.itemView.findViewById<TextView>(R.id.item_desc)
        val topView = holder.itemView.findViewById<View>(R.id.item_top_view)
        val bottomView = holder.itemView.findViewById<View>(R.id.item_bottom_view)
        /**
         * The top and bottom connector views are hidden at the list ends; with three steps, row 0
         * hides its top and row 2 hides its bottom, and a single step hides both.
         */
        if (position == 0) {
            topView.visibility = View.GONE
        } else {
            topView.visibility = View.VISIBLE
        }
        if (position == datas.size - 1) {
            bottomView.visibility = View.GONE
        } else {
            bottomView.visibility = View.VISIBLE
        }
        itemDesc.text = datas[position].desc
        val stepType = datas[position].id
        if (stepType == TASK_STEP_URL_LINK) {
            holder.itemView.findViewById<TextView>(R.id.btnOpenLink).setOnClickListener {
                // Only the values "5" and "1" lead anywhere; any other status, such as the initial
                // "-1", makes the tap do nothing visible.
                if (APPLY_TASK_STATUS == "5") {
                    Toast.makeText(ActivityStackManager.getApplication(), "请先报名！", Toast.LENGTH_SHORT).show()
                }

                if (APPLY_TASK_STATUS == "1") {

                    val content = datas[position].content
                    val uri = if (content.contains("http")) {
                        Uri.parse(datas[position].content)
                    } else {
                        Uri.parse("http://${datas[position].content}")
                    }
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    context.startActivity(intent)
                }
            }
            holder.itemView.findViewById<TextView>(R.id.btnCopyLink).setOnClickListener {
                if (APPLY_TASK_STATUS == "5") {
                    Toast.makeText(ActivityStackManager.getApplication(), "请先报名！", Toast.LENGTH_SHORT).show()
                }
                if (APPLY_TASK_STATUS == "1") {
                    CopyUtils.copyText(datas[position].content)
                    Toast.makeText(ActivityStackManager.getApplication(), "链接已经复制到粘贴板了", Toast.LENGTH_SHORT).show()
                }
            }
        } else if (stepType == TASK_STEP_QR_CODE) {
            // The hint under the QR image is shown only while the user is in the not-yet-signed-up
            // state "5".
            holder.itemView.findViewById<TextView>(R.id.item_tv_hint).visibility =
                    if (APPLY_TASK_STATUS == "5") View.VISIBLE else View.GONE
            // The image URL is the API image base followed by the step content, which here holds a
            // relative path; the same URL is used by recognition, save and jump below.
            ImageLoader.getInstance().display(ApiUrls.getImageBaseUrl() + datas[position].content, holder.itemView.findViewById<RoundedImageView>(R.id.item_img_qrcode))
            holder.itemView.findViewById<TextView>(R.id.btn_recognition).setOnClickListener {
                if (APPLY_TASK_STATUS == "5") {
                    Toast.makeText(ActivityStackManager.getApplication(), "请先报名！", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                val dialog = WaitingDialog(context).setMessage("识别中")
                dialog.show()
                // The download and decode run off the main thread, and the result is handled back
                // on the UI thread, which dismisses the dialog whether opening the decoded link
                // succeeds or fails.
                Thread(Runnable {
                    val bitMap = BitmapUtils.getBitMap(ApiUrls.getImageBaseUrl() + datas[position].content)
                    val reader = QrCodeReader(context)
                    // Decode gives null when the image holds no code; parsing that null inside the
                    // try below shows the "识别失败" toast and the dialog is dismissed.
                    val decodeBitmap: Result? = reader.decode(bitMap)
                    (context as Activity).runOnUiThread {
                        try {
                            // The parsed result's string form is opened as a VIEW intent; if no
                            // activity accepts it, the same failure toast appears.
                            val uri = Uri.parse(ResultParser.parseResult(decodeBitmap).toString())
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(ActivityStackManager.getApplication(), "识别失败，请点击保存二维码。", Toast.LENGTH_SHORT).show()
                        }
                        dialog.dismiss()
                    }
                }).start()
            }
            holder.itemView.findViewById<TextView>(R.id.btnWeScan).setOnClickListener {
                if (APPLY_TASK_STATUS == "5") {
                    Toast.makeText(ActivityStackManager.getApplication(), "请先报名！", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // Saves the QR image to the gallery and then tries to launch the external app
                // named in toWechat.
                saveImgToWechat(ApiUrls.getImageBaseUrl() + datas[position].content)
            }
            holder.itemView.findViewById<TextView>(R.id.btnSaveQr).setOnClickListener {
                if (APPLY_TASK_STATUS == "5") {
                    Toast.makeText(ActivityStackManager.getApplication(), "请先报名！", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                saveImg(ApiUrls.getImageBaseUrl() + datas[position].content)
            }
        } else if (stepType == TASK_STEP_IMG_TEXT) {
            //图文教程
            holder.itemView.findViewById<CofferRecycleView>(R.id.img).layoutManager =
                    GridLayoutManager(context, 3)
            // Added only once per holder, so a recycled holder keeps a single GridItemDecoration.
            if (holder.itemView.findViewById<CofferRecycleView>(R.id.img).itemDecorationCount == 0) {
                holder.itemView.findViewById<CofferRecycleView>(R.id.img).addItemDecoration(
                        GridItemDecoration(
                                3,
                                DensityUtils.dp2px(10F)
                        )
                )
            }
            // The content of a tutorial step must be a JSON array of strings (image paths);
            // anything else makes JSONArray throw out of onBindViewHolder.
            val list = ArrayList<String>()
            val jsonArray = JSONArray(datas[position].content)
            for (i in 0 until jsonArray.length()) {
                val string = jsonArray.getString(i)
                list.add(string)
            }
            // The child adapter gets the whole step list and this row's position along with this
            // step's image strings.
            holder.itemView.findViewById<CofferRecycleView>(R.id.img).adapter =
                    ZB_IMGAdapter(context, datas[position].desc, list, datas, position)
        } else if (stepType == TASK_STEP_COPY_DADA || stepType == TASK_STEP_COPY_INVITE) {

            // Types 4 and 5 share one layout and one copy behaviour; they differ only in their id.
            holder.itemView.findViewById<TextView>(R.id.item_desc_content).text = datas[position].content
            holder.itemView.findViewById<TextView>(R.id.tvCopyText).setOnClickListener {
                if (APPLY_TASK_STATUS == "5") {
                    Toast.makeText(ActivityStackManager.getApplication(), "请先报名！", Toast.LENGTH_SHORT).show()
                }
                if (APPLY_TASK_STATUS == "1") {
                    CopyUtils.copyText(datas[position].content)
                    Toast.makeText(ActivityStackManager.getApplication(), "已经复制到粘贴板了", Toast.LENGTH_SHORT).show()
                }
            }
        }
        /**
         * Tapping the row itself opens the full-steps screen at this position whatever the sign-up
         * status; buttons with their own listeners handle their own taps instead.
         */
        holder.itemView.setOnClickListener {
            ZB_FullStepsActivity.start(context, datas, position, datas[position].desc)

        }
    }

    //保存图片并跳转微信
    fun saveImgToWechat(url: String?) {
        // The file name is the current epoch milliseconds followed by a fixed suffix, so repeated
        // saves don't overwrite each other.
        val dialog = WaitingDialog(context).setMessage("保存中").showDialog()
        Thread(Runnable {
            BitmapUtils.saveGallery(
                BitmapUtils.getBitMap(url), System.currentTimeMillis().toString() + "wechatQRcode"
            );
            (context as Activity).runOnUiThread {
                dialog.dismiss()
                // The app is launched only after the save finishes and the dialog is closed.
                toWechat(context)
            }
        }).start()
    }

    //保存图片到相册
    fun saveImg(url: String?) {
        val dialog = WaitingDialog(context).setMessage("保存中").showDialog()
        Thread(Runnable {
            BitmapUtils.saveGallery(
                BitmapUtils.getBitMap(url), System.currentTimeMillis().toString() + "wechatQRcode"
            );
            (context as Activity).runOnUiThread {
                dialog.dismiss()
            }
        }).start()
    }

    /**
     * Clears and refills the list that was passed to the constructor, not a copy, and then rebinds
     * every row.
     */
    fun setList(datas: List<TaskStepsDTO>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Starts the external app's launcher activity by its explicit component; the NEW_TASK flag
     * lets this start from a non-Activity context, and only a missing activity is caught, which
     * shows the not-installed toast.
     */
    fun toWechat(context: Context) {

        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI"
            )
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = cmp
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(ActivityStackManager.getApplication(), "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show()

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var v: View? = null
        if (viewType == TASK_STEP_URL_LINK) {
            v = LayoutInflater.from(context).inflate(R.layout.zb_item_zb_task_step_url_link, parent, false)
        } else if (viewType == TASK_STEP_QR_CODE) {
            v = LayoutInflater.from(context).inflate(R.layout.zb_item_zb_task_step_qr_code, parent, false)
        } else if (viewType == TASK_STEP_IMG_TEXT) {
            v = LayoutInflater.from(context).inflate(R.layout.zb_item_zb_task_step_img_text, parent, false)
        } else if (viewType == TASK_STEP_COPY_DADA || viewType == TASK_STEP_COPY_INVITE) {
            v = LayoutInflater.from(context).inflate(R.layout.zb_item_zb_task_step_copy_dada, parent, false)
        }
        // An id outside the five handled types leaves v null, and the non-null assertion then
        // throws a NullPointerException.
        return MyViewHolder(v!!)
    }

    /**
     * 任务详情Action
     */
    interface StepClickListener {
        /**
         * The type parameter is chosen per call, so an implementation must accept data of any
         * type.
         */
        fun <T> onItemAction(data: T, position: Int)
    }

}
