/*
 * Binds each task record into one row. The row shows a rounded, center-cropped icon with a
 * channel-specific fallback image, the task's name, time, channel and explanation. It also shows a
 * colored status label for status codes 2, 4 and 5.
 */
package com.hjq.demo.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.TaskListApi;

import i.p.c.e.c.ImageLoader;
import app.common.base.task.channel.ChannelInfo;

import java.util.List;

public class TaskListAdapter extends BaseQuickAdapter<TaskListApi.Bean, BaseViewHolder> {

    private AppActivity activity;

    public TaskListAdapter(AppActivity activity, @Nullable List<TaskListApi.Bean> data) {
        super(R.layout.task_list_item, data);
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TaskListApi.Bean bean) {

        // Both ids come from the same channel lookup, so the loading image and the failure image
        // are the same channel picture.
        int logoPlacehoderRid = ChannelInfo.getDrawable(bean.getChannelId());
        int logoErrRid = ChannelInfo.getDrawable(bean.getChannelId());
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped result.
        // The 8dp dimension is converted to pixels and truncated to an int.
        ImageLoader.with(activity)
                .load(bean.getTaskIcon())
                .placeholder(logoPlacehoderRid)
                .error(logoErrRid)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int)activity.getResources().getDimension(R.dimen.dp_8))))
                .into((ImageView) helper.getView(R.id.iv_icon_item));//任务图标

        helper.setText(R.id.tv_name_item, bean.getTaskName());//任务名称
        helper.setText(R.id.tv_date_item, bean.getOrderTime());//任务时间
        helper.setText(R.id.tv_channel_item, bean.getChannelName());//任务渠道
        // Status codes other than 2, 4 and 5 leave both the text and the color of the status view
        // as they were.
        if (bean.getStatus() == 2) {
            helper.setTextColor(R.id.tv_status_item, activity.getResources().getColor(R.color.color_54BEFF));
            helper.setText(R.id.tv_status_item, "待审核");
        } else if (bean.getStatus() == 4) {
            helper.setTextColor(R.id.tv_status_item, activity.getResources().getColor(R.color.color_416DA7));
            helper.setText(R.id.tv_status_item, "已完成");
        } else if (bean.getStatus() == 5) {
            helper.setTextColor(R.id.tv_status_item, activity.getResources().getColor(R.color.color_FF6356));
            helper.setText(R.id.tv_status_item, "未完成");
        }
        helper.setText(R.id.tv_supplement_item, bean.getExplain());
    }
}
