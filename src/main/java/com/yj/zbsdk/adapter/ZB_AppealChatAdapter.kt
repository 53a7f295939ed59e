/*
 * Shows an appeal chat history as RecyclerView rows, placing each message on the right when
 * user_type is 1 and on the left otherwise. Each row can show a timestamp and a nested vertical
 * list of the message's images. setList replaces both the messages and imgList, refreshes every
 * row, and schedules a scroll to the bottom. Each bind that has images builds a
 * ZB_AppealChatImgAdapter from this message's full image URLs, the adapter's imgList and the
 * offset of the message's first image across all messages. addData appends messages but leaves
 * imgList untouched.
 */
package com.yj.zbsdk.adapter

import sdk.core.base.ApiUrls
import base.common.support.media.image.loader.ImageLoader

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.core.utils.DateUtils
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import com.yj.zbsdk.data.zb_reject_details.ZbUserAppealChatImgDTO
import com.yj.zbsdk.decoration.CommonItemDecoration
import com.yj.zbsdk.utils.DensityUtils

import kotlinx.android.synthetic.main.zb_item_appeal_chat.view.*

class ZB_AppealChatAdapter (
    var context: Context,
    var datas: MutableList<HistoryDTO>,
    var imgList: MutableList<String>
) : RecyclerView.Adapter<ZB_AppealChatAdapter.MyViewHolder>() {

    // The holder adds no fields, so binding reaches the row's views through the synthetic
    // accessors on itemView.
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    // New messages go after the existing ones, and every row is redrawn, not only the added range.
    fun addData(datas: List<HistoryDTO>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return  datas.size
    }

    // The contents are cleared and refilled so this adapter keeps the same list instances,
    // including the imgList it hands to each nested image adapter.
    fun setList(datas: MutableList<HistoryDTO>, imgList: MutableList<String>, scroll: NestedScrollView) {
        this.datas.clear()
        this.datas.addAll(datas)

        this.imgList.clear()
        this.imgList.addAll(imgList)
        notifyDataSetChanged()
        // The scroll runnable is posted after a 1000 ms delay. It then posts the actual fullScroll
        // once more onto the scroll view's own queue.
        Handler(Looper.getMainLooper()).postDelayed(ScrollToBottomRunnable(scroll), 1000L)
    }



    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The time text is set on every bind, and only its visibility changes below.
        holder.itemView.tv_time.text = datas[position].created_at
        if (position == 0) {
            holder.itemView.tv_time.visibility = View.VISIBLE
        } else if (DateUtils.getTimesSeconds(datas[position].created_at, datas.get(position - 1).created_at) == -1 || DateUtils.getTimesSeconds(datas[position].created_at, datas.get(position - 1).created_at) > 5) {
            holder.itemView.tv_time.visibility = View.VISIBLE
        } else {
            holder.itemView.tv_time.visibility = View.GONE
        }
        // Both side containers are set on every bind, because a recycled row may still show the
        // other side.
        if (datas[position].user_type == 1) {
            holder.itemView.ll_left.visibility = View.GONE
            holder.itemView.ll_right.visibility = View.VISIBLE
            ImageLoader.getInstance().loadImage(datas[position].head_img, holder.itemView.iv_right_head)
            holder.itemView.tv_right_content.text =datas[position].content
            // A null or empty image list hides the nested list, so a recycled row does not keep
            // stale images.
            if (datas[position].img == null || datas[position].img.isEmpty()) {
                holder.itemView.mRecyclerView_right.visibility = View.GONE
            } else {
                holder.itemView.mRecyclerView_right.visibility = View.VISIBLE
                var rightList = mutableListOf<ZbUserAppealChatImgDTO>()
                for (i in datas[position].img) {
                    var rightImg = ZbUserAppealChatImgDTO()
                    // Each stored image path is turned into a full URL by prefixing
                    // ApiUrls.getImageBaseUrl().
                    rightImg.content = ApiUrls.getImageBaseUrl() + i
                    rightImg.isLeft = false
                    rightImg.head_url = datas[position].head_img
                    rightList.add(rightImg)

                }

                // Index of this message's first image among all images in the chat
                var starIndex = 0
                // Earlier messages add their image counts, and null counts as 0. For example, with
                // counts 2, null and 3 before it, the fourth message starts at 5.
                if (position != 0) {
                    for (i in 0 until position) {
                        starIndex += datas.get(i).img?.size ?: 0
                    }
                }
                // A new image adapter is created on every bind.
                var chatImgAdapter = ZB_AppealChatImgAdapter(context, rightList, imgList, starIndex)
                // Recycled rows keep their decorations, so adding one only when none exists stops
                // the 8dp spacing from stacking.
                if (holder.itemView.mRecyclerView_right.itemDecorationCount == 0) {
                    holder.itemView.mRecyclerView_right.addItemDecoration(CommonItemDecoration(DensityUtils.dp2px(8f)))
                }
                val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                holder.itemView.mRecyclerView_right.layoutManager = layoutManager
                holder.itemView.mRecyclerView_right.adapter = chatImgAdapter
            }
        } else {
            // The left branch mirrors the right one, but marks its images with isLeft true.
            holder.itemView.ll_left.visibility = View.VISIBLE
            holder.itemView.ll_right.visibility = View.GONE
            ImageLoader.getInstance().loadImage(datas[position].head_img, holder.itemView.iv_left_head)
            holder.itemView.tv_left_content.text = datas[position].content
            if (datas[position].img == null || datas[position].img.isEmpty()) {
                holder.itemView.mRecyclerView_left.visibility = View.GONE
            } else {
                holder.itemView.mRecyclerView_left.visibility = View.VISIBLE
                var leftList = mutableListOf<ZbUserAppealChatImgDTO>()
                for (i in datas[position].img) {
                    var leftImg = ZbUserAppealChatImgDTO()
                    leftImg.content = ApiUrls.getImageBaseUrl() + i
                    leftImg.isLeft = true
                    leftImg.head_url = datas[position].head_img
                    leftList.add(leftImg)

                }
                // Index of this message's first image among all images in the chat
                var starIndex = 0
                if (position != 0) {
                    for (i in 0 until position) {
                        starIndex += datas.get(i).img?.size ?: 0
                    }
                }
                var chatImgAdapter = ZB_AppealChatImgAdapter(context, leftList, imgList, starIndex)
                val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                // The same guard applies here, so each rebind adds no extra spacing decoration.
                if (holder.itemView.mRecyclerView_left.itemDecorationCount == 0) {
                    holder.itemView.mRecyclerView_left.addItemDecoration(CommonItemDecoration(DensityUtils.dp2px(8f)))
                }
                holder.itemView.mRecyclerView_left.layoutManager = layoutManager
                holder.itemView.mRecyclerView_left.adapter = chatImgAdapter
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView attaches it itself.
        var itemView = LayoutInflater.from(context).inflate(R.layout.zb_item_appeal_chat, parent,false)
        return MyViewHolder(itemView)
    }
}
