/*
 * Binds message beans into message_center_item rows showing title, creation time, an unread dot
 * and an optional picture. BaseQuickAdapter inflates the layout and calls convert for each row.
 */
package com.hjq.demo.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.api.MessageListApi;

import i.p.c.e.c.ImageLoader;

import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<MessageListApi.Bean, BaseViewHolder> {

    /**
     * Used only to scope picture loading.
     */
    private final Activity activity;

    public MessageListAdapter(Activity activity, @Nullable List<MessageListApi.Bean> data) {
        super(R.layout.message_center_item, data);
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MessageListApi.Bean item) {
        // setGone here takes true to show a view, as the picture branch below also uses it, so the
        // dot appears whenever isRead is not 1.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_date, item.getCreateTime())
                .setGone(R.id.iv_unread_point, item.getIsRead() != 1);
        // Both branches set the picture's visibility because rows are reused. A hasImage of 1
        // shows and loads it, and any other value hides it.
        if (item.getHasImage() == 1) {
            helper.setGone(R.id.iv_image, true);
            ImageLoader.withActivity(activity).load(item.getImageUrl()).into((ImageView) helper.getView(R.id.iv_image));
        } else {
            helper.setGone(R.id.iv_image, false);
        }
    }
}
