package com.hjq.demo.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.base.core.aop.SingleClick;

/**
 * Taps on the home page's function grid: the tapped entry's name goes through the server gate
 * (MainFragment.requestAdModel) before its SDK opens.
 */
public class ModeConfigItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final MainFragment fragment;

    public ModeConfigItemClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes mModelDataList directly, so that list must match the adapter's
        // items one for one.
        fragment.requestAdModel(fragment.mModelDataList.get(position).getName());
    }
}
