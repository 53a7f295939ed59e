/*
 * Binds each recommendation group to the third_task_recommend layout by writing a task's icon and
 * name into the row's single icon view and single name view.
 */
package com.hjq.demo.ui.adapter.thrid;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.entity.thrid.ThirdTaskData;
import com.hjq.demo.http.entity.thrid.ThirdTaskRecommendData;

import i.p.c.e.c.ImageLoader;

import java.util.List;

/**
 * 功能描述： 任务推荐列表
 */
public class ThirdTaskRecommendAdapter  extends BaseQuickAdapter<ThirdTaskRecommendData, BaseViewHolder> {

    public ThirdTaskRecommendAdapter(@Nullable List<ThirdTaskRecommendData> data) {
        super(R.layout.third_task_recommend,data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ThirdTaskRecommendData item) {
        // Every task in the group writes to the same two views, so after the loop they show the
        // last task's icon and name. A group with one task shows that task, and an empty group
        // sets nothing.
        for(int i = 0; i < item.getTasks().size(); i++){
            ThirdTaskData task = item.getTasks().get(i);
            ImageLoader.withView(helper.getView(R.id.iv_task_icon)).load(task.getIcon()).into((ImageView) helper.getView(R.id.iv_task_icon));
            helper.setText(R.id.tv_task_name_item,task.getName());
        }

    }

}
