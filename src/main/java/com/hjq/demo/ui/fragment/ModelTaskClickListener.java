package com.hjq.demo.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.demo.http.api.ModelConfigApi;

import app.base.core.aop.SingleClick;

/**
 * Item click handler for the model task list; the clicked row's task name is passed to
 * MainFragment.requestAdModel.
 * Opens the SDK matching the tapped model task, after the server limit check.
 */
public class ModelTaskClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final MainFragment fragment;
    final MainTaskFragment taskFragment;

    public ModelTaskClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
        this.taskFragment = null;
    }

    ModelTaskClickListener(MainTaskFragment fragment) {
        this.fragment = null;
        this.taskFragment = fragment;
    }

    /**
     * SingleClick suppresses rapid repeat taps, so a tap does not start duplicate limit requests.
     */
    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (this.fragment != null) {
            // Position indexes mModelTaskDataList directly, so that list must stay in step with the
            // adapter's rows or the cast and lookup break.
            this.fragment.requestAdModel(((ModelConfigApi.Bean.ModelsBean.ModelTaskBean) this.fragment.mModelTaskDataList.get(position)).getName());
        } else if (this.taskFragment != null) {
            this.taskFragment.requestAdModel(this.taskFragment.mModelTaskDataList.get(position).getName());
        }
    }
}
