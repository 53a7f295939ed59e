package com.yj.zbsdk.adapter;

import android.content.Context;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.zb_my_message.Zb_SystemMessageDetailData;

import java.util.List;

/** System notices. */
public class ZB_SystemNoticeAdapter extends ZbBaseAdapter<Zb_SystemMessageDetailData> {

    public ZB_SystemNoticeAdapter(Context context, List<Zb_SystemMessageDetailData> datas) {
        super(context, datas);
    }

    @Override
    protected void bind(Holder holder, Zb_SystemMessageDetailData d, int position) {
        holder.get(R.id.iv_icon).setVisibility(android.view.View.GONE);
        holder.text(R.id.tv_title, d.title);
        holder.text(R.id.tv_desc, d.content);
        holder.text(R.id.tv_price, "");
        holder.text(R.id.tv_tag, d.created_at);
    }
}
