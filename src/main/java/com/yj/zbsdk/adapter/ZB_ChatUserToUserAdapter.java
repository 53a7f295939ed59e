package com.yj.zbsdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.DateUtils;
import com.yj.zbsdk.data.zb_my_message.Zb_MessageImgData;
import com.yj.zbsdk.data.zb_my_message.Zb_MessageNewQuestionUserToUserData;
import com.yj.zbsdk.data.zb_reject_details.ZbUserAppealChatImgDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Messages of a chat with a task publisher: mine on the right, theirs on the left; a message is
 * its text or one image (a tap on the image reports a Zb_MessageImgData).
 */
public class ZB_ChatUserToUserAdapter extends ZbBaseAdapter<Zb_MessageNewQuestionUserToUserData> {

    /**
     * Reports a tap on a message image with a Zb_MessageImgData.
     */
    public interface OnItemClickListener {
        <T> void onItemClick(T data, int position);
    }

    private OnItemClickListener listener2;

    public ZB_ChatUserToUserAdapter(Context context, List<Zb_MessageNewQuestionUserToUserData> datas) {
        super(context, datas);
    }

    public void setListener2(OnItemClickListener listener) {
        this.listener2 = listener;
    }

    /**
     * Replaces all messages, then scrolls to the newest.
     */
    public void setList(List<Zb_MessageNewQuestionUserToUserData> list, NestedScrollView scroll) {
        setList(list);
        scrollToBottom(scroll);
    }

    /** Inserts older messages at index (0 = above the ones shown). */
    public void addData(List<Zb_MessageNewQuestionUserToUserData> list, NestedScrollView scroll, int index) {
        // index is clamped to [0, size]; every row redraws and the scroll position is left alone.
        getDatas().addAll(Math.max(0, Math.min(index, getDatas().size())), list);
        notifyDataSetChanged();
    }

    /** Appends sent messages, scrolls to them and clears the input. */
    public void addData(List<Zb_MessageNewQuestionUserToUserData> list, NestedScrollView scroll, EditText input) {
        addData(list, scroll);
        input.setText(null);
    }

    public void addData(List<Zb_MessageNewQuestionUserToUserData> list, NestedScrollView scroll) {
        addData(list);
        scrollToBottom(scroll);
    }

    private void scrollToBottom(NestedScrollView scroll) {
        // Runs 300 ms later on the main thread, so the scroll happens after the new rows are laid
        // out.
        new Handler(Looper.getMainLooper()).postDelayed(new ScrollToBottomRunnable(scroll), 300L);
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.zb_item_appeal_chat;
    }

    @Override
    protected void bind(Holder holder, Zb_MessageNewQuestionUserToUserData d, int position) {
        TextView time = holder.get(R.id.tv_time);
        time.setText(d.created_at);
        // The header shows for the first message, for a -1 gap, or when more than 300 seconds have
        // passed since the previous message.
        int gap = position == 0 ? -1 : DateUtils.getTimesSeconds(d.created_at, getDatas().get(position - 1).created_at);
        time.setVisibility(position == 0 || gap == -1 || gap > 300 ? View.VISIBLE : View.GONE);
        // With an empty user id nothing counts as mine, so every message is drawn on the left.
        String me = ConfigManager.getInstance().getUserId();
        // A message is mine if either its user_id or its user's id matches.
        boolean mine = !me.isEmpty() && (me.equals(d.user_id) || me.equals(d.user.id));
        holder.get(R.id.ll_left).setVisibility(mine ? View.GONE : View.VISIBLE);
        holder.get(R.id.ll_right).setVisibility(mine ? View.VISIBLE : View.GONE);
        ImageView head = holder.get(mine ? R.id.iv_right_head : R.id.iv_left_head);
        base.common.support.media.image.loader.ImageLoader.getInstance().loadImage(imageUrl(d.user.head_img), head);
        TextView content = holder.get(mine ? R.id.tv_right_content : R.id.tv_left_content);
        RecyclerView images = holder.get(mine ? R.id.mRecyclerView_right : R.id.mRecyclerView_left);
        // A text message shows the text and hides the image list. Both are set because rows are
        // recycled.
        if (d.img == null || d.img.isEmpty()) {
            content.setVisibility(View.VISIBLE);
            content.setText(d.message);
            images.setVisibility(View.GONE);
            return;
        }
        content.setVisibility(View.GONE);
        images.setVisibility(View.VISIBLE);
        ZbUserAppealChatImgDTO img = new ZbUserAppealChatImgDTO();
        // d.img is a single path here: a message holds its text or one image.
        img.content = imageUrl(d.img);
        img.isLeft = !mine;
        List<ZbUserAppealChatImgDTO> one = new ArrayList<>(Collections.singletonList(img));
        // A vertical list holding the one image.
        images.setLayoutManager(new LinearLayoutManager(context));
        images.setAdapter(new ZbBaseAdapter<ZbUserAppealChatImgDTO>(context, one) {
            @Override
            protected int layoutId(int viewType) {
                return R.layout.zb_item_image;
            }

            @Override
            protected void bind(Holder h, ZbUserAppealChatImgDTO item, int p) {
                h.image(R.id.iv_image, item.content);
                h.itemView.setOnClickListener(v -> {
                    if (listener2 != null) {
                        Zb_MessageImgData data = new Zb_MessageImgData();
                        // Reports the message id and the raw image path, not the resolved address.
                        data.id = d.id;
                        data.img = d.img;
                        // This is the position of the message row (outer holder), not of the image
                        // in its one-item list.
                        listener2.onItemClick(data, holder.getAdapterPosition());
                    }
                });
            }
        });
    }
}
