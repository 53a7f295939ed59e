package com.yj.zbsdk.adapter;

import android.content.Context;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.zb_task.Zb_AttentionData;

import java.util.List;

/** Users I follow (kind 0) or who follow me (kind 1). */
public class ZB_MyAttentionAdapter extends ZbBaseAdapter<Zb_AttentionData> {

    public interface OnItemClickListener {
        <T> void onItemClick(T data, int position);
    }

    /**
     * Only 0 gets the followed tag; every other value gets the fan tag.
     */
    private final int kind;
    private OnItemClickListener listenr;

    public ZB_MyAttentionAdapter(Context context, int kind, List<Zb_AttentionData> datas) {
        super(context, datas);
        this.kind = kind;
    }

    public void setListenr(OnItemClickListener listenr) {
        this.listenr = listenr;
    }

    @Override
    protected void bind(Holder holder, Zb_AttentionData d, int position) {
        holder.image(R.id.iv_icon, d.head_img);
        holder.text(R.id.tv_title, d.nickname);
        // The intro gets its own line only when it is non-empty.
        holder.text(R.id.tv_desc, "ID：" + d.id + (d.intro.isEmpty() ? "" : "\n" + d.intro));
        holder.text(R.id.tv_price, "");
        holder.text(R.id.tv_tag, kind == 0 ? "已关注" : "粉丝");
        holder.itemView.setOnClickListener(v -> {
            if (listenr != null) {
                // The position is read at tap time, so it matches the current list.
                listenr.onItemClick(d, holder.getAdapterPosition());
            }
        });
    }
}
