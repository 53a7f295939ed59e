/*
 * Handles a tap on a row of the task list by passing that row to the activity, which opens the
 * task's detail screen.
 */
package com.hjq.demo.ui.activity.third;

import android.view.View;

import app.base.core.aop.SingleClick;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {


    public final ThirdTaskAppListActivity activity;

    public ItemClickListener(ThirdTaskAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the activity's mDataList, the same list given to the adapter's
        // constructor.
        activity.bindClickEventByChannel(activity.mDataList.get(position));
    }

}
