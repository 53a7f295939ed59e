package com.hjq.demo.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.demo.http.api.ActivityListApi;

import app.base.core.aop.SingleClick;

/**
 * Taps on the action button of the home page's activity rows: an unclaimed item of a running
 * activity opens its channel's SDK, a finished item is claimed (the list then reloads).
 */
public class ActivityItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final MainFragment fragment;

    public ActivityItemClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The index points into the fragment's list, so it must be the same list, in the same
        // order, as the adapter's data.
        ActivityListApi.Bean.ActivityItemListBean item = fragment.mActivityDataList.get(i);
        // These match the adapter's "go" and "claim" states. Ended and claimed rows do nothing.
        if (item.getReceiveStatus() == 0 && item.getActivityStatus() != 2) {
            fragment.enterSDK(item.getChannel());
        } else if (item.getReceiveStatus() == 1) {
            fragment.submitActivityTask(item.getId(), item.getActivityBatchNo());
        }
    }
}
