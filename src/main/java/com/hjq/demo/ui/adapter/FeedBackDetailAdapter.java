package com.hjq.demo.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;

import java.util.List;

/**
 * Pictures attached to one feedback record, one image per address.
 */
public final class FeedBackDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FeedBackDetailAdapter(@Nullable List<String> data) {
        super(R.layout.feedback_detail_image_item, data);
    }

    /**
     * Each item is an image address. The placeholder covers loading and an address that cannot be
     * loaded.
     */
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_feedback_detail_image);
        Glide.with(imageView).load(item).placeholder(R.drawable.appui_placeholder)
                .error(R.drawable.appui_placeholder).into(imageView);
    }
}
