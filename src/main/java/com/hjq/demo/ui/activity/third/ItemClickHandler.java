/*
 * Forwards a tapped list row to the activity, which opens that row's task detail for the channel
 * currently shown.
 */
package com.hjq.demo.ui.activity.third;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.base.core.aop.SingleClick;

public class ItemClickHandler implements BaseQuickAdapter.OnItemClickListener {
    final ThirdTaskListActivity activity;

    public ItemClickHandler(ThirdTaskListActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击事件转发，快速重复点击由 SingleClickAspect 拦截
     */
    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes mDataList directly, which works because initView builds the adapter
        // over that same list.
        activity.bindClickEventByChannel(activity.mDataList.get(position));
    }
}
