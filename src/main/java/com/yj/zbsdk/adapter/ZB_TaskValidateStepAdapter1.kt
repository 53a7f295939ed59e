/*
 * Shows a task's steps as a list in which each step's id selects one of two row kinds: a
 * screenshot step, with a sample image and the user's uploaded image, or a text step with an input
 * box. The shared APPLY_TASK_STATUS decides what the user may do. "1" allows editing text and
 * shows the edit button, and "1" or "5" lets the upload and edit clicks reach ItemActionListener.
 * Binding writes the step number and typed text back into each TaskStepsDTO. The list-changing
 * methods then refresh every row.
 */
package com.yj.zbsdk.adapter

import sdk.core.base.ApiUrls
import base.common.support.media.image.loader.ImageLoader

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.makeramen.roundedimageview.RoundedImageView
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.module.ImageViewerActivity as ImageViewerActivity1

/**
 * 提交任务适配器
 */
class ZB_TaskValidateStepAdapter1(var context: Context, var datas: MutableList<TaskStepsDTO>) :
    RecyclerView.Adapter<ZB_TaskValidateStepAdapter1.MyViewHolder>() {
    /**
     * Called only when it is non-null and the status is "1" or "5", with the clicked step and its
     * position.
     */
    var listenr: ItemActionListener? = null
    fun addData(datas: List<TaskStepsDTO>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * The step id itself is the view type, so every id must be 1 or 2. Any other id leaves no
     * layout in onCreateViewHolder, and the !! there throws.
     */
    override fun getItemViewType(position: Int): Int {
        return datas[position].id
    }


    /**
     * 设置图片
     */
    public fun setImgList(url: String) {
        // Every screenshot step gets the same url in content, which is what item_img loads on the
        // next bind. Text steps are left unchanged.
        datas.forEach {
            if (it.id == TASK_STEP_AUDIT_SCREEN_SHOT) {
                it.content = url
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 设置数据
     */
    public fun setList(datas: List<TaskStepsDTO>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var v: View? = null
        when (viewType) {
            TASK_STEP_AUDIT_INFO -> {
                v = LayoutInflater.from(context)
                    .inflate(R.layout.zb_item_zb_task_step_audit_info, parent, false)
            }
            TASK_STEP_AUDIT_SCREEN_SHOT -> {
                v = LayoutInflater.from(context)
                    .inflate(R.layout.zb_item_zb_task_step_audit_screen_shot, parent, false)
            }
        }
        // Both layouts must contain the views looked up in onBindViewHolder: item_top_view,
        // item_bottom_view, item_desc and item_step_num.
        return MyViewHolder(v!!)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val topView: View = holder.itemView.findViewById(R.id.item_top_view)
        val bottomView: View = holder.itemView.findViewById(R.id.item_bottom_view)

        // These hide the connector lines at the list ends. With 3 rows, row 0 hides its top, row 2
        // hides its bottom, and row 1 shows both.
        topView.visibility = if (position == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        bottomView.visibility = if (position == datas.size - 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
        val desc: TextView = holder.itemView.findViewById(R.id.item_desc)
        val stepNum: TextView = holder.itemView.findViewById(R.id.item_step_num)
        stepNum.text = (position + 1).toString()
        // Numbers are 1-based and are stored into the model, so step matches the shown order only
        // for rows that have been bound.
        datas[position].step = (position + 1).toString()

        val id = datas[position].id
        when (id) {
            TASK_STEP_AUDIT_SCREEN_SHOT -> {
                desc.text = datas[position].desc
                val content = datas[position].content
                // A relative path gets the base URL prepended, while anything starting with "http"
                // (https included) is used as is. The viewer click below passes the raw content,
                // not this prefixed url.
                val url = if (content.startsWith("http")) {
                    datas[position].content
                } else {
                    ApiUrls.getBaseUrl() + datas[position].content
                }
                ImageLoader.getInstance().load(url, holder.itemView.findViewById<RoundedImageView>(R.id.item_img))
                holder.itemView.findViewById<RoundedImageView>(R.id.item_img)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val bundle = Bundle()
                            // The viewer gets a one-element list under "data" and the step text
                            // under "step_desc".
                            bundle.putSerializable("data", arrayListOf(datas[position].content))
                            bundle.putSerializable("step_desc", datas[position].desc)
                            ActivityStackManager.startActivity(ImageViewerActivity1::class.java, bundle)
                        }
                    })

                //============================上传的图片==========================================
                if (TextUtils.isEmpty(datas[position].user_content)) {
                    // With no uploaded image, only the upload button shows. Otherwise the uploaded
                    // image shows, plus the edit button when the status is "1".
                    holder.itemView.findViewById<TextView>(R.id.btn_edit).visibility = View.GONE
                    holder.itemView.findViewById<RoundedImageView>(R.id.item_img_up).visibility = View.GONE
                    holder.itemView.findViewById<RoundedImageView>(R.id.btn_up_img).visibility = View.VISIBLE
                } else {
                    ImageLoader.getInstance().load(
                        datas[position].user_content,
                        holder.itemView.findViewById<RoundedImageView>(R.id.item_img_up)
                    )
                    if (APPLY_TASK_STATUS == "1") {
                        holder.itemView.findViewById<TextView>(R.id.btn_edit).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.btn_edit).visibility = View.GONE
                    }

                    holder.itemView.findViewById<RoundedImageView>(R.id.item_img_up).visibility = View.VISIBLE
                    holder.itemView.findViewById<RoundedImageView>(R.id.btn_up_img).visibility = View.GONE
                }
                holder.itemView.findViewById<RoundedImageView>(R.id.btn_up_img)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Both buttons make the same listener call. Status "5" lets the upload
                            // button act, but the edit button is visible only in "1".
                            if (APPLY_TASK_STATUS == "1" || APPLY_TASK_STATUS == "5") {
                                if (listenr != null) {
                                    listenr!!.onItemAction(datas[position], position)
                                }
                            }
                        }
                    })
                holder.itemView.findViewById<TextView>(R.id.btn_edit)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (APPLY_TASK_STATUS == "1" || APPLY_TASK_STATUS == "5") {
                                if (listenr != null) {
                                    listenr!!.onItemAction(datas[position], position)
                                }
                            }
                        }
                    })
            }
            TASK_STEP_AUDIT_INFO -> {
                desc.text = datas[position].content
                // The watcher captures this bind's position and mirrors the text into that step's
                // upContent. It is added before the setText calls below, so those calls also run
                // it.
                holder.itemView.findViewById<EditText>(R.id.et_content)
                    .addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                        }

                        override fun afterTextChanged(s: Editable?) {
                            datas[position].upContent = s.toString()
                        }

                    })

                // In "1" the box shows the editable draft upContent. Otherwise it shows the
                // submitted user_content read-only, and through the watcher that text is also
                // copied into upContent.
                when (APPLY_TASK_STATUS) {
                    "1" -> {
                        holder.itemView.findViewById<EditText>(R.id.et_content)
                            .setText(datas[position].upContent)
                        holder.itemView.findViewById<EditText>(R.id.et_content).isEnabled = true
                    }
                    else -> {
                        holder.itemView.findViewById<EditText>(R.id.et_content).isEnabled = false
                        holder.itemView.findViewById<EditText>(R.id.et_content)
                            .setText(datas[position].user_content)
                    }
                }

            }
        }
    }

    /**
     * RecyclerView binds through this overload. The super call reaches the two-argument version,
     * and the holder is then marked non-recyclable, so a holder is not reused for another row.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        holder.setIsRecyclable(false)
    }

    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)


    companion object {

        /**
         * The step ids double as the view types returned by getItemViewType.
         */
        internal val TASK_STEP_AUDIT_SCREEN_SHOT = 1

        internal val TASK_STEP_AUDIT_INFO = 2

        /**
         * Shared by every adapter instance. Its default of "-1" enables neither the buttons nor
         * text entry. Changing it does not refresh rows that are already bound.
         */
        var APPLY_TASK_STATUS = "-1"
    }


    interface ItemActionListener {
        /**
         * The adapter always passes a TaskStepsDTO as data.
         */
        public fun <T> onItemAction(data: T, position: Int)
    }
}
