package com.yj.zbsdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.utils.DateUtils;
import com.yj.zbsdk.data.zb_apply.HistoryDTO;
import com.yj.zbsdk.data.zb_reject_details.ZbUserAppealChatImgDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of one appeal as chat bubbles: the user's messages (user_type 1) on the right, the
 * other side's on the left, each with its images; a time header when messages are apart.
 */
public class ZB_AppealDetailsAdapter extends ZbBaseAdapter<HistoryDTO> {

    public ZB_AppealDetailsAdapter(Context context, List<HistoryDTO> datas) {
        super(context, datas);
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.zb_item_appeal_chat;
    }

    @Override
    protected void bind(Holder holder, HistoryDTO d, int position) {
        TextView time = holder.get(R.id.tv_time);
        time.setText(d.created_at);
        // -1 means there is no previous message. A -1 from DateUtils also forces the header.
        int gap = position == 0 ? -1 : DateUtils.getTimesSeconds(d.created_at, getDatas().get(position - 1).created_at);
        // The header shows for the first message, or when the message is more than 5 seconds after
        // the one above.
        time.setVisibility(position == 0 || gap == -1 || gap > 5 ? View.VISIBLE : View.GONE);
        boolean right = d.user_type == 1;
        holder.get(R.id.ll_left).setVisibility(right ? View.GONE : View.VISIBLE);
        holder.get(R.id.ll_right).setVisibility(right ? View.VISIBLE : View.GONE);
        ImageView head = holder.get(right ? R.id.iv_right_head : R.id.iv_left_head);
        base.common.support.media.image.loader.ImageLoader.getInstance().loadImage(imageUrl(d.head_img), head);
        ((TextView) holder.get(right ? R.id.tv_right_content : R.id.tv_left_content)).setText(d.content);
        RecyclerView images = holder.get(right ? R.id.mRecyclerView_right : R.id.mRecyclerView_left);
        // The list is hidden explicitly because rows are recycled and may still show another
        // message's images.
        if (d.img == null || d.img.isEmpty()) {
            images.setVisibility(View.GONE);
            return;
        }
        images.setVisibility(View.VISIBLE);
        // Each image becomes an item whose address is already resolved.
        List<ZbUserAppealChatImgDTO> list = new ArrayList<>();
        for (String img : d.img) {
            ZbUserAppealChatImgDTO item = new ZbUserAppealChatImgDTO();
            item.content = imageUrl(img);
            item.isLeft = !right;
            item.head_url = d.head_img;
            list.add(item);
        }
        List<String> all = new ArrayList<>();
        int start = 0;
        // Collects every image of the chat in order and counts the images in messages above this
        // one. Example: messages with 2, none and 3 images give, for position 2, start 2 and 5
        // entries in all.
        for (int i = 0; i < getDatas().size(); i++) {
            List<String> imgs = getDatas().get(i).img;
            if (imgs == null) {
                continue;
            }
            if (i < position) {
                start += imgs.size();
            }
            all.addAll(imgs);
        }
        // A new layout manager and adapter on every bind, so a recycled row shows only this
        // message's images.
        images.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        images.setAdapter(new ZB_AppealChatImgAdapter(context, list, all, start));
    }
}
