package com.yj.zbsdk.adapter;

import android.content.Context;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.zb_taskdetails.DiscussDTO;

import java.util.List;

/** Comments on a task, each with its author. */
public class ZB_TaskDetailsCommentAdapter extends ZbBaseAdapter<DiscussDTO> {

    public ZB_TaskDetailsCommentAdapter(Context context, List<DiscussDTO> datas) {
        super(context, datas);
    }

    @Override
    protected void bind(Holder holder, DiscussDTO d, int position) {
        // Avatar and nickname come from the nested user. The time goes in the tag slot, and the
        // price view is hidden.
        holder.image(R.id.iv_icon, d.user.head_img);
        holder.text(R.id.tv_title, d.user.nickname);
        holder.text(R.id.tv_desc, d.content);
        holder.text(R.id.tv_price, "");
        holder.text(R.id.tv_tag, d.created_at);
    }
}
