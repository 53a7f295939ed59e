package com.hjq.demo.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.api.FeedBackListApi;

import java.util.List;

/**
 * Rows of the user's feedback list: date, text and whether the platform has answered.
 */
public final class FeedBackListAdapter extends BaseQuickAdapter<FeedBackListApi.Bean, BaseViewHolder> {

    public FeedBackListAdapter(@Nullable List<FeedBackListApi.Bean> data) {
        super(R.layout.feedback_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackListApi.Bean item) {
        // A record counts as answered only when its reply text is non-empty. The status text and
        // its green or orange color both follow this flag.
        boolean replied = !TextUtils.isEmpty(item.getReplyContent());
        helper.setText(R.id.tv_feedback_item_date, item.getCreateTime())
                .setText(R.id.tv_feedback_item_content, item.getContent())
                .setText(R.id.tv_feedback_item_status, replied ? R.string.appui_feedback_replied : R.string.appui_feedback_waiting)
                .setTextColor(R.id.tv_feedback_item_status, mContext.getResources().getColor(replied ? R.color.appui_green : R.color.appui_orange));
    }
}
