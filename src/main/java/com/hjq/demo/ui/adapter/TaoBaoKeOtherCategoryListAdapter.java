/*
 * Binds each secondary category bar entry to its logo and title. A tap opens the category list
 * screen with that entry's id, bar type, type value, title and platform code. Unlike the icon
 * grid, every bar type goes to the same screen, and fromType "bar" tells that screen which entry
 * point sent the extras.
 */
package com.hjq.demo.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.entity.TaoBaoKeMainIndexInfo;
import com.hjq.demo.ui.activity.TaoBaoKeChildCategoryListActivity;

import i.p.c.e.c.ImageLoader;

import java.util.List;

public class TaoBaoKeOtherCategoryListAdapter extends BaseQuickAdapter<TaoBaoKeMainIndexInfo.OtherBarSortVoListBean, BaseViewHolder> {

    private final Activity mActivity;

    public TaoBaoKeOtherCategoryListAdapter(Activity activity,@Nullable List<TaoBaoKeMainIndexInfo.OtherBarSortVoListBean> beanList) {
        super(R.layout.item_taobaoke_main_other_top, beanList);
        this.mActivity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, final TaoBaoKeMainIndexInfo.OtherBarSortVoListBean bean) {
        // trim() strips surrounding whitespace from the logo URL before it is handed to the
        // loader.
        ImageLoader.with(mActivity)
                .load(bean.getBarSortLogo().trim())
                .into((ImageView) baseViewHolder.getView(R.id.iv_item_taobaoke_main_other));
        baseViewHolder.setText(R.id.tv_item_taobaoke_main_other, bean.getTitle());

        // Set again on each bind, so a recycled row opens the entry it now shows; the bean is
        // final so the anonymous class can capture it.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, TaoBaoKeChildCategoryListActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("type", bean.getBarType());
                intent.putExtra("typeValue", bean.getBarTypeValue());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("platformCode", bean.getPlatformCode());
                intent.putExtra("fromType", "bar");
                mActivity.startActivity(intent);
            }
        });
    }
}
