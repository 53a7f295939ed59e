/*
 * Renders model task beans as main_item tiles with an icon, the Chinese name, the first tag as
 * description and a tinted background. BaseQuickAdapter inflates the layout and calls convert once
 * per item.
 */
package com.hjq.demo.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.api.ModelConfigApi;
import com.hjq.shape.layout.ShapeLinearLayout;

import app.lib.tools.util.ColorUtils;
import i.p.c.e.c.ImageLoader;

import java.util.List;

public class ModeConfigAdapter extends BaseQuickAdapter<ModelConfigApi.Bean.ModelsBean.ModelTaskBean, BaseViewHolder> {

    public ModeConfigAdapter(@Nullable List<ModelConfigApi.Bean.ModelsBean.ModelTaskBean> data) {
        super(R.layout.main_item, data);
    }

    /**
     * The tile's solid background color is the cssInfo string parsed by ColorUtils. A null or
     * empty cssInfo falls back to a fixed color string, so every tile still gets a tint.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, ModelConfigApi.Bean.ModelsBean.ModelTaskBean item) {
        ImageLoader.withView(helper.getView(R.id.iv_icon)).load(item.getImgUrl()).into((ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_name,item.getCnName());
        // Only the first tag is shown. With an empty list tv_desc is left untouched, and isEmpty
        // is called directly, so getTags must return a list.
        List<String> stringList = item.getTags();
        if (!stringList.isEmpty()) {
            helper.setText(R.id.tv_desc, stringList.get(0));
        }

        ((ShapeLinearLayout)helper.getView(R.id.ll_bg)).getShapeDrawableBuilder().setSolidColor(ColorUtils.parseColor(TextUtils.isEmpty(item.getCssInfo())?"#16FF6632":item.getCssInfo())).intoBackground();
    }
}
