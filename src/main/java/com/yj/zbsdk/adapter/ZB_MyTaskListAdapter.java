package com.yj.zbsdk.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData;

import java.util.List;

/** The user's accepted tasks; a tap on the row or its give-up button reports the view. */
public class ZB_MyTaskListAdapter extends ZbBaseAdapter<ZbMyTaskData> {

    public interface OnItemViewClickListener {
        <T> void onViewClick(View view, T data, int position);
    }

    private OnItemViewClickListener listener;

    public ZB_MyTaskListAdapter(FragmentActivity context, List<ZbMyTaskData> datas) {
        super(context, datas);
    }

    public void setListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(Holder holder, ZbMyTaskData d, int position) {
        holder.image(R.id.iv_icon, d.head_img);
        holder.text(R.id.tv_title, d.title);
        holder.text(R.id.tv_desc, d.created_at);
        // is_coin 1 selects the coin unit; any other value selects the money unit.
        holder.text(R.id.tv_price, "+" + d.price + (d.is_coin == 1 ? "金币" : "元"));
        holder.text(R.id.tv_tag, d.status_name);
        View giveUp = holder.get(R.id.btnGiveUp);
        // The give-up button shows only for status "1". The constant-first compare also copes with
        // a null status.
        giveUp.setVisibility("1".equals(d.status) ? View.VISIBLE : View.GONE);
        // One listener serves both the row and the button. Callers tell them apart by the view
        // passed in.
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onViewClick(v, d, holder.getAdapterPosition());
            }
        };
        giveUp.setOnClickListener(click);
        holder.itemView.setOnClickListener(click);
    }
}
