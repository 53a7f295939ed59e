/*
 * Binds each entry of the index icon grid to its picture and title, and attaches a tap listener
 * that turns the entry's icon type and value into a screen launch. Link types open the browser
 * screen. The platform type opens a platform screen. Every other type opens the category list with
 * the raw type, value and ids, tagged with fromType "icon".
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
import com.hjq.demo.ui.activity.BrowserActivity;
import com.hjq.demo.ui.activity.TaoBaoKeChildCategoryListActivity;
import com.hjq.demo.ui.activity.TaoBaoKeDYZhiBoActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMainSecondActivity;

import i.p.c.e.c.ImageLoader;

import java.util.List;

public class TaoBaoKeIndexIconListAdapter extends BaseQuickAdapter<TaoBaoKeMainIndexInfo.IconVoListBean, BaseViewHolder> {

    private final Activity mActivity;

    public TaoBaoKeIndexIconListAdapter(Activity activity,@Nullable List<TaoBaoKeMainIndexInfo.IconVoListBean> beanList) {
        super(R.layout.item_taobaoke_main_index_top, beanList);
        this.mActivity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, final TaoBaoKeMainIndexInfo.IconVoListBean bean) {
        // The white drawable fills both the loading and the failure state, so a recycled slot
        // never keeps showing the previous entry's picture.
        ImageLoader.with(mActivity)
                .load(bean.getIconPic().trim())
                .placeholder(R.drawable.white)
                .error(R.drawable.white)
                .into((ImageView) baseViewHolder.getView(R.id.iv_item_taobaoke_main_index));
        baseViewHolder.setText(R.id.tv_item_taobaoke_main_index, bean.getIconTitle());

        // The listener is replaced on every bind and captures the final bean, so a recycled row
        // always opens the entry it currently shows.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                String iconType = bean.getIconType();
                String iconTypeValue = bean.getIconTypeValue();
                // Comparing from the literal side lets a null icon type fall through to the
                // category branch instead of throwing.
                if ("custom".equals(iconType) || "ahref".equals(iconType)) {
                    intent = new Intent(mActivity, BrowserActivity.class);
                    intent.putExtra("title", bean.getIconTitle());
                    intent.putExtra("url", iconTypeValue);
                    intent.putExtra("type", 4);
                } else if ("jump".equals(iconType)) {
                    intent = new Intent(mActivity, BrowserActivity.class);
                    intent.putExtra("title", bean.getIconTitle());
                    intent.putExtra("url", iconTypeValue);
                    intent.putExtra("type", 4);
                    intent.putExtra("isJumpApp", true);
                } else if ("platform".equals(iconType)) {
                    // Value "dyzb" opens its own screen with no extras; any other platform value
                    // is passed on together with the title.
                    if ("dyzb".equals(iconTypeValue)) {
                        intent = new Intent(mActivity, TaoBaoKeDYZhiBoActivity.class);
                    } else {
                        intent = new Intent(mActivity, TaoBaoKeMainSecondActivity.class);
                        intent.putExtra("platform", iconTypeValue);
                        intent.putExtra("title", bean.getIconTitle());
                    }
                } else {
                    // Default for every other type: the target screen gets the raw type and value
                    // to resolve itself. The other adapters send the same keys with fromType "bar"
                    // and "special", so fromType tells the target where the extras came from.
                    intent = new Intent(mActivity, TaoBaoKeChildCategoryListActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("type", iconType);
                    intent.putExtra("typeValue", iconTypeValue);
                    intent.putExtra("title", bean.getIconTitle());
                    intent.putExtra("platformCode", bean.getPlatformCode());
                    intent.putExtra("fromType", "icon");
                }
                mActivity.startActivity(intent);
            }
        });
    }
}
