package com.yj.zbsdk.adapter;

import android.content.Context;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.zb_vip.Zb_SendVipRuleData;

import java.util.List;

/** The VIP plans as a grid; one is selected (its select flag), a tap selects another. */
public class ZB_VipStyleAdapter extends ZbBaseAdapter<Zb_SendVipRuleData> {

    public interface OnItemListener {
        <T> void onItemClick(T item, int position);
    }

    private OnItemListener listenr;

    public ZB_VipStyleAdapter(Context context, List<Zb_SendVipRuleData> datas) {
        super(context, datas);
    }

    public void setListenr(OnItemListener listenr) {
        this.listenr = listenr;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.zb_item_vip_style;
    }

    @Override
    protected void bind(Holder holder, Zb_SendVipRuleData d, int position) {
        holder.text(R.id.tv_title, d.name);
        holder.text(R.id.tv_price, "￥" + d.real_price);
        // The original-price line shows only when a price is given.
        holder.text(R.id.tv_desc, d.price.isEmpty() ? "" : "原价￥" + d.price);
        // Set on every bind, so recycled rows follow the select flag.
        holder.itemView.setSelected(d.select);
        holder.itemView.setOnClickListener(v -> {
            // Exactly one plan is selected after a tap. It is matched by identity, so plans with
            // equal fields stay distinct.
            for (Zb_SendVipRuleData item : getDatas()) {
                item.select = item == d;
            }
            // The whole list redraws because the previous selection can be any row.
            notifyDataSetChanged();
            if (listenr != null) {
                listenr.onItemClick(d, holder.getAdapterPosition());
            }
        });
    }
}
