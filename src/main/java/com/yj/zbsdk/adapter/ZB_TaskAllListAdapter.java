package com.yj.zbsdk.adapter;

import android.content.Context;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.ZbTaskInfoData;
import com.yj.zbsdk.data.aso_home.AsoTaskInfoData;

import java.util.List;

/** Task rows of the hall, search and ASO lists (ZbTaskInfoData or AsoTaskInfoData); marks the task in progress. */
public class ZB_TaskAllListAdapter extends ZbBaseAdapter<Object> {

    public interface ItemClickListener2 {
        <T> void onItemClick(T data, int position);
    }

    private ItemClickListener2 listenr;
    /**
     * Empty means no task in progress. It is never null, so the tag check needs no null test.
     */
    private String taskIdIng = "";

    public ZB_TaskAllListAdapter(Context context, List<Object> datas) {
        super(context, datas);
    }

    public ItemClickListener2 getListenr() {
        return listenr;
    }

    public void setListenr(ItemClickListener2 listenr) {
        this.listenr = listenr;
    }

    /** The id of the task the user is working on; its row is marked. */
    public void setTaskIdIng(String taskId) {
        // Null maps to empty. The whole list redraws because the marked row can be anywhere.
        this.taskIdIng = taskId == null ? "" : taskId;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(Holder holder, Object item, int position) {
        String id;
        String unit;
        // Anything that is not an AsoTaskInfoData is cast to ZbTaskInfoData; any other type throws
        // ClassCastException.
        if (item instanceof AsoTaskInfoData) {
            AsoTaskInfoData d = (AsoTaskInfoData) item;
            id = d.id;
            unit = d.is_coin == 1 ? "金币" : "元";
            holder.image(R.id.iv_icon, d.head_img);
            // An ASO task with an empty title shows its app name.
            holder.text(R.id.tv_title, d.title.isEmpty() ? d.app_name : d.title);
            holder.text(R.id.tv_desc, join(d.type_name, "剩余" + d.balance_count));
            holder.text(R.id.tv_price, "+" + d.price + unit);
        } else {
            ZbTaskInfoData d = (ZbTaskInfoData) item;
            id = d.id;
            unit = d.is_coin == 1 ? "金币" : "元";
            holder.image(R.id.iv_icon, d.head_img);
            holder.text(R.id.tv_title, d.title);
            holder.text(R.id.tv_desc, join(d.type_name, "剩余" + d.balance_count));
            holder.text(R.id.tv_price, "+" + d.price + unit);
        }
        // Marked only when an id is set and it equals this row's id.
        holder.text(R.id.tv_tag, !taskIdIng.isEmpty() && taskIdIng.equals(id) ? "进行中" : "");
        holder.itemView.setOnClickListener(v -> {
            if (listenr != null) {
                listenr.onItemClick(item, holder.getAdapterPosition());
            }
        });
    }

    /**
     * A null or empty first part leaves only the second. Example: join("A", "B") gives "A · B",
     * and join("", "B") gives "B".
     */
    static String join(String a, String b) {
        return a == null || a.isEmpty() ? b : a + " · " + b;
    }
}
