/*
 * Renders the plate rows of the index page. Each row holds one, two or three banner images taken
 * from a format block's special list, and a banner tap goes to a browser or category screen. The
 * constructor maps view types 1, 2 and 3 to layouts. convert fills as many image views as the type
 * needs and binds one click handler per slot. Each handler picks its fixed list index and hands
 * that entry to clickRedirect, the single place that builds the launch intent.
 */
package com.hjq.demo.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.entity.TaoBaoKeMainIndexInfo;
import com.hjq.demo.http.entity.TaoBaoKePlateTypeMultipleItem;
import com.hjq.demo.ui.activity.BrowserActivity;
import com.hjq.demo.ui.activity.TaoBaoKeChildCategoryListActivity;
import com.hjq.demo.widget.RatioImageView;

import i.p.c.e.c.ImageLoader;

import java.util.List;

public class TaoBaoKePlatTypeAdapter extends BaseMultiItemQuickAdapter<TaoBaoKePlateTypeMultipleItem, BaseViewHolder> {

    private final Activity mActivity;

    public TaoBaoKePlatTypeAdapter(Activity activity, List<TaoBaoKePlateTypeMultipleItem> data) {
        super(data);
        this.mActivity = activity;
        // The type each item reports selects the layout registered here, and it also equals the
        // banner count: type 1 binds iv1, type 2 binds iv1 and iv2, type 3 binds iv1 to iv3.
        addItemType(3, R.layout.layout_taobaoke_plate_type11);
        addItemType(2, R.layout.layout_taobaoke_plate_type8);
        addItemType(1, R.layout.layout_taobaoke_plate_type5);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TaoBaoKePlateTypeMultipleItem item) {
        // The list must hold at least as many entries as the view type number; for example, a type
        // 3 row with two entries throws on list.get(2).
        List<TaoBaoKeMainIndexInfo.FormatDemoVoListBean.SpecialVoListBean> list = item.getFormatDemoVoListBean().getSpecialVoList();
        // There is no default branch: a view type other than 1, 2 or 3 binds nothing here.
        switch (helper.getItemViewType()) {
            case 1:
                // trim() strips spaces around the URL; the white placeholder and error image keep
                // a recycled banner from showing the previous row's picture.
                ImageLoader.with(mActivity).load(list.get(0).getShowImg().trim())
                        .placeholder(R.drawable.white)
                        .error(R.drawable.white)
                        .into((RatioImageView)helper.getView(R.id.iv1));
                // The lambda captures this bind's list, so after recycling a tap uses the list the
                // row now shows.
                helper.getView(R.id.iv1).setOnClickListener(view -> clickFirstOfOneBanner(list, view));
                break;
            case 2:
                ImageLoader.with(mActivity).load(list.get(0).getShowImg().trim())
                        .placeholder(R.drawable.white)
                        .error(R.drawable.white)
                        .into((RatioImageView)helper.getView(R.id.iv1));
                ImageLoader.with(mActivity).load(list.get(1).getShowImg().trim())
                        .placeholder(R.drawable.white)
                        .error(R.drawable.white)
                        .into((RatioImageView)helper.getView(R.id.iv2));
                helper.getView(R.id.iv1).setOnClickListener(view -> clickFirstOfTwoBanner(list, view));
                helper.getView(R.id.iv2).setOnClickListener(view -> clickSecondOfTwoBanner(list, view));
                break;
            case 3:
                ImageLoader.with(mActivity).load(list.get(0).getShowImg().trim())
                        .placeholder(R.drawable.white)
                        .error(R.drawable.white)
                        .into((RatioImageView)helper.getView(R.id.iv1));
                ImageLoader.with(mActivity).load(list.get(1).getShowImg().trim())
                        .placeholder(R.drawable.white)
                        .error(R.drawable.white)
                        .into((RatioImageView)helper.getView(R.id.iv2));
                ImageLoader.with(mActivity).load(list.get(2).getShowImg().trim())
                        .placeholder(R.drawable.white)
                        .error(R.drawable.white)
                        .into((RatioImageView)helper.getView(R.id.iv3));
                // Each slot is wired to one index: iv1 to 0, iv2 to 1, iv3 to 2.
                helper.getView(R.id.iv1).setOnClickListener(view -> clickFirstOfThreeBanner(list, view));
                helper.getView(R.id.iv2).setOnClickListener(view -> clickSecondOfThreeBanner(list, view));
                helper.getView(R.id.iv3).setOnClickListener(view -> clickThirdOfThreeBanner(list, view));
                break;
        }
    }

    /**
     * The third slot of a type 3 row maps to list index 2.
     */
    private void clickThirdOfThreeBanner(List<TaoBaoKeMainIndexInfo.FormatDemoVoListBean.SpecialVoListBean> list, View view) {
        TaoBaoKeMainIndexInfo.FormatDemoVoListBean.SpecialVoListBean bean = list.get(2);
        clickRedirect(bean);
    }

    /**
     * The second slot of a type 3 row maps to list index 1.
     */
    private void clickSecondOfThreeBanner(List<TaoBaoKeMainIndexInfo.FormatDemoVoListBean.SpecialVoListBean> list, View view) {
        TaoBaoKeMainIndexInfo.FormatDemoVoListBean.SpecialVoListBean bean = list.get(1);
        clickRedirect(bean);
    }

    private void clickFirstOfThreeBanner(List<TaoBaoKeMainIndexInfo.FormatDemoVoListBean.SpecialVoListBean> list, View view) {
        TaoBaoKeMainIndexInfo.FormatDemoVoListBean.SpecialVoListBean bean = list.get(0);
        clickRedirect(bean);
    }

    /**
     * The second slot of a type 2 row maps to list index 1.
     */
    private void clickSecondOfTwoBanner(List<TaoBaoKeMainIndexInfo.FormatDemoVoListBean.SpecialVoListBean> list, View view) {
        TaoBaoKeMainIndexInfo.FormatDemoVoListBean.SpecialVoListBean bean = list.get(1);
        clickRedirect(bean);
    }

    private void clickFirstOfTwoBanner(List<TaoBaoKeMainIndexInfo.FormatDemoVoListBean.SpecialVoListBean> list, View view) {
        TaoBaoKeMainIndexInfo.FormatDemoVoListBean.SpecialVoListBean bean = list.get(0);
        clickRedirect(bean);
    }

    /**
     * Routes the same way as the icon grid but has no platform case. Link types open the browser,
     * and any other special type, null included, opens the category list.
     */
    private void clickRedirect(TaoBaoKeMainIndexInfo.FormatDemoVoListBean.SpecialVoListBean bean) {
        Intent intent;
        String specialType = bean.getSpecialType();
        String title = bean.getTitle();
        String specialTypeValue = bean.getSpecialTypeValue();
        // custom and ahref are handled identically: the title, the value as the URL, and type 4.
        if ("custom".equals(specialType) || "ahref".equals(specialType)) {
            intent = new Intent(mActivity, BrowserActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", specialTypeValue);
            intent.putExtra("type", 4);
        } else if ("jump".equals(specialType)) {
            intent = new Intent(mActivity, BrowserActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", specialTypeValue);
            intent.putExtra("type", 4);
            intent.putExtra("isJumpApp", true);
        } else {
            // Same extras keys as the icon and bar adapters; only fromType "special" differs,
            // which lets the target tell the entry points apart.
            intent = new Intent(mActivity, TaoBaoKeChildCategoryListActivity.class);
            intent.putExtra("id", bean.getId());
            intent.putExtra("type", specialType);
            intent.putExtra("typeValue", specialTypeValue);
            intent.putExtra("title", title);
            intent.putExtra("platformCode", bean.getPlatformCode());
            intent.putExtra("fromType", "special");
        }
        mActivity.startActivity(intent);
    }

    /**
     * The only slot of a type 1 row maps to list index 0.
     */
    private void clickFirstOfOneBanner(List<TaoBaoKeMainIndexInfo.FormatDemoVoListBean.SpecialVoListBean> list, View view) {
        TaoBaoKeMainIndexInfo.FormatDemoVoListBean.SpecialVoListBean bean = list.get(0);
        clickRedirect(bean);
    }
}
