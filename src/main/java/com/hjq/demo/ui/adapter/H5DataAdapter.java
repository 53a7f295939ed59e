package com.hjq.demo.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.api.H5DataApi;

import java.util.List;

/**
 * Icon grid of the web pages offered on the "mine" page: icon and name of each.
 */
public final class H5DataAdapter extends BaseQuickAdapter<H5DataApi.Bean, BaseViewHolder> {

    public H5DataAdapter(@Nullable List<H5DataApi.Bean> data) {
        super(R.layout.h5_data_item, data);
    }

    /**
     * Binds icon and name. A missing or unloadable icon shows the placeholder.
     */
    @Override
    protected void convert(BaseViewHolder helper, H5DataApi.Bean item) {
        ImageView iconView = helper.getView(R.id.iv_h5_icon);
        Glide.with(iconView).load(item.getIconUrl()).placeholder(R.drawable.appui_placeholder)
                .error(R.drawable.appui_placeholder).into(iconView);
        helper.setText(R.id.tv_h5_name, item.getName());
    }
}
