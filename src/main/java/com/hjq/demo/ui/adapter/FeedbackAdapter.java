package com.hjq.demo.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.entity.CommonImageItem;

import java.util.List;

/**
 * Image grid of the feedback form: the chosen pictures, each with a delete mark, and the "add"
 * tile. Taps on the picture (iv_photo) and on the mark (iv_photo_del) go to the child listener.
 */
public final class FeedbackAdapter extends BaseQuickAdapter<CommonImageItem, BaseViewHolder> {

    public FeedbackAdapter(@Nullable List<CommonImageItem> data) {
        super(R.layout.feedback_image_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonImageItem item) {
        ImageView photoView = helper.getView(R.id.iv_photo);
        // The "add" tile shows a fixed icon and no delete mark, while pictures show both.
        if (item.isAdd()) {
            // A recycled view may still hold a Glide request for an earlier picture, which would
            // overwrite the add icon if it were not cleared.
            Glide.with(photoView).clear(photoView);
            photoView.setImageResource(R.drawable.appui_add_image);
            helper.setGone(R.id.iv_photo_del, false);
        } else {
            Glide.with(photoView).load(item.getImageUrl()).placeholder(R.drawable.appui_placeholder)
                    .error(R.drawable.appui_placeholder).into(photoView);
            helper.setGone(R.id.iv_photo_del, true);
        }
        // Both ids are registered on every row, including the add tile, so the child listener must
        // check isAdd.
        helper.addOnClickListener(R.id.iv_photo, R.id.iv_photo_del);
    }
}
