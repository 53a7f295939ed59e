package com.yj.zbsdk.adapter;

import android.content.Context;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.ZbTaskInfoData;

import java.util.List;

/** Rows of ZB task search results. */
public class ZB_TaskListAdapter extends ZbBaseAdapter<ZbTaskInfoData> {

    public interface ItemClickListener {
        <T> void onItemClick(T data, int position);
    }

    private ItemClickListener listenr;

    public ZB_TaskListAdapter(Context context, List<ZbTaskInfoData> datas) {
        super(context, datas);
    }

    public void setListenr(ItemClickListener listenr) {
        this.listenr = listenr;
    }

    @Override
    protected void bind(Holder holder, ZbTaskInfoData d, int position) {
        holder.image(R.id.iv_icon, d.head_img);
        holder.text(R.id.tv_title, d.title);
        // Same description format as the hall list, through its join.
        holder.text(R.id.tv_desc, ZB_TaskAllListAdapter.join(d.type_name, "剩余" + d.balance_count));
        holder.text(R.id.tv_price, "+" + d.price + (d.is_coin == 1 ? "金币" : "元"));
        // Set empty on every bind, so a recycled row keeps no tag. Empty text hides the view.
        holder.text(R.id.tv_tag, "");
        holder.itemView.setOnClickListener(v -> {
            if (listenr != null) {
                listenr.onItemClick(d, holder.getAdapterPosition());
            }
        });
    }
}
