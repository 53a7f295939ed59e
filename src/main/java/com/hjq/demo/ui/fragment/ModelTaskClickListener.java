package com.hjq.demo.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.demo.http.api.ModelConfigApi;

import app.base.core.aop.SingleClick;

/**
 * Item click handler for the model task list; the clicked row's task name is passed to
 * MainFragment.requestAdModel.
 */
public class ModelTaskClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final MainFragment fragment;

    public ModelTaskClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Position indexes mModelTaskDataList directly, so that list must stay in step with the
        // adapter's rows or the cast and lookup break.
        this.fragment.requestAdModel(((ModelConfigApi.Bean.ModelsBean.ModelTaskBean) this.fragment.mModelTaskDataList.get(position)).getName());
    }
}
