package com.hjq.demo.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.api.ActivityListApi;

import java.util.List;

/**
 * Tasks of one activity: icon, description, reward, progress (tasks done of tasks needed) and an
 * action button whose text follows the state: go (receive status 0), claim (1) or claimed; an
 * ended activity (status 2) shows "ended". Taps on the button go to the child click listener.
 */
public final class ActivityItemAdapter extends BaseQuickAdapter<ActivityListApi.Bean.ActivityItemListBean, BaseViewHolder> {

    /**
     * Used only to format the reward and progress strings.
     */
    private final Context mHost;

    public ActivityItemAdapter(@Nullable List<ActivityListApi.Bean.ActivityItemListBean> data, Context context) {
        super(R.layout.activity_item_item, data);
        mHost = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityListApi.Bean.ActivityItemListBean item) {
        ImageView iconView = helper.getView(R.id.iv_activity_item_icon);
        Glide.with(iconView).load(item.getImg()).placeholder(R.drawable.appui_placeholder)
                .error(R.drawable.appui_placeholder).into(iconView);
        // An empty reward shows as 0.
        String reward = TextUtils.isEmpty(item.getRewardAmount()) ? "0" : item.getRewardAmount();
        helper.setText(R.id.tv_activity_item_desc, item.getDescription())
                .setText(R.id.tv_activity_item_reward, mHost.getString(R.string.appui_activity_reward, reward))
                .setText(R.id.tv_activity_item_progress, mHost.getString(R.string.appui_activity_progress,
                        item.getCompletedTaskNum(), item.getCheckTaskNum()));
        // The reward time line is shown only when it has text.
        helper.setGone(R.id.tv_activity_item_time, !TextUtils.isEmpty(item.getRewardTimeDescription()))
                .setText(R.id.tv_activity_item_time, item.getRewardTimeDescription());

        int action;
        boolean enabled;
        // Order matters: receive status 1 shows "claim" even in an ended activity. Status 0 shows
        // "go", or "ended" when the activity status is 2. Any other status shows "claimed".
        // ActivityItemClickListener must use the same rules.
        if (item.getReceiveStatus() == 1) {
            action = R.string.appui_activity_claim;
            enabled = true;
        } else if (item.getReceiveStatus() == 0 && item.getActivityStatus() != 2) {
            action = R.string.appui_activity_go;
            enabled = true;
        } else if (item.getReceiveStatus() == 0) {
            action = R.string.appui_activity_ended;
            enabled = false;
        } else {
            action = R.string.appui_activity_claimed;
            enabled = false;
        }
        helper.setText(R.id.tv_activity_item_action, action);
        helper.getView(R.id.tv_activity_item_action).setEnabled(enabled);
        // The listener is attached on every row, and ActivityItemClickListener ignores ended and
        // claimed rows.
        helper.addOnClickListener(R.id.tv_activity_item_action);
    }
}
