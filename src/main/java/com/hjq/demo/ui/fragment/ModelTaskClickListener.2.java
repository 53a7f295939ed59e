package com.hjq.demo.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.base.core.aop.SingleClick;

/**
 * Opens the SDK matching the tapped model task, after the server limit check.
 */
class ModelTaskClickListener implements BaseQuickAdapter.OnItemClickListener {
    final MainTaskFragment fragment;

    ModelTaskClickListener(MainTaskFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * SingleClick suppresses rapid repeat taps, so a tap does not start duplicate limit requests.
     */
    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        fragment.requestAdModel(fragment.mModelTaskDataList.get(i).getName());
    }
}
