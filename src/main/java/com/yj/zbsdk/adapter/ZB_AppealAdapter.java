package com.yj.zbsdk.adapter;

import android.content.Context;
import android.os.Bundle;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.data.zb_appeal.Zb_AppealData;
import com.yj.zbsdk.module.zb.ZB_AppealDetailsActivity;

import java.util.List;

/** Rows of the user's appeals; a tap opens the appeal's details. */
public class ZB_AppealAdapter extends ZbBaseAdapter<Zb_AppealData> {

    public ZB_AppealAdapter(Context context, List<Zb_AppealData> datas) {
        super(context, datas);
    }

    @Override
    protected void bind(Holder holder, Zb_AppealData d, int position) {
        // No icon path is passed; imageUrl hands null on to the loader for this slot.
        holder.image(R.id.iv_icon, null);
        holder.text(R.id.tv_title, d.title);
        // Two lines: the task number and its type name, then the creation time.
        holder.text(R.id.tv_desc, "任务编号：" + d.task_no + "  " + d.task_task_type.name + "\n" + d.created_at);
        // An empty price hides the price view, so appeal rows show no amount.
        holder.text(R.id.tv_price, "");
        holder.text(R.id.tv_tag, d.status_name);
        holder.itemView.setOnClickListener(v -> {
            Bundle extras = new Bundle();
            // Only the user task id is handed over, under the key user_task_id.
            extras.putString("user_task_id", d.user_task_id);
            ActivityStackManager.startActivity(ZB_AppealDetailsActivity.class, extras);
        });
    }
}
