/*
 * Turns a child-view click on an activity item row into an action on the fragment. It uses the
 * click position to find the item in the list it shares with that section's adapter.
 */
package com.hjq.demo.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.demo.http.api.ActivityListApi;

import app.base.core.aop.SingleClick;

import java.util.ArrayList;

public class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {


    public final ActivityListCallback callback;
    public final ArrayList list;

    public ItemChildClickListener(ActivityListCallback callback, ArrayList list) {
        this.callback = callback;
        this.list = list;
    }

    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Receive status 0 opens the item's third-party channel, unless the activity status is 2.
        // Receive status 1 claims the task by its id and batch number. Any other combination, such
        // as receive status 0 with activity status 2, does nothing.
        if ((((ActivityListApi.Bean.ActivityItemListBean) list.get(i)).getReceiveStatus() == 0) && ((ActivityListApi.Bean.ActivityItemListBean) list.get(i)).getActivityStatus() != 2) {
            callback.fragment.enterSDK(((ActivityListApi.Bean.ActivityItemListBean) list.get(i)).getChannel());
        } else if ((((ActivityListApi.Bean.ActivityItemListBean) list.get(i)).getReceiveStatus() == 1)) {
            callback.fragment.submitTask(((ActivityListApi.Bean.ActivityItemListBean) list.get(i)).getId(), ((ActivityListApi.Bean.ActivityItemListBean) list.get(i)).getActivityBatchNo());
        }
    }
}
