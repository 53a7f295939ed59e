package com.hjq.demo.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.entity.TaoBaoKeFavoritesFootprintInfo;
import com.hjq.demo.http.entity.TaoBaoKeMineFootprintMultipleItem;

import java.util.List;

/**
 * Rows of the favorites and footprint lists: date headers and goods (picture, title, price after
 * coupon, coupon, commission, shop, sales). In edit mode each goods row shows its check mark.
 */
public final class TaoBaoKeFavoritesFootprintAdapter
        extends BaseMultiItemQuickAdapter<TaoBaoKeMineFootprintMultipleItem, BaseViewHolder> {

    /**
     * In edit mode the goods rows show their check marks.
     */
    private boolean mEditMode;

    public TaoBaoKeFavoritesFootprintAdapter(@Nullable List<TaoBaoKeMineFootprintMultipleItem> data) {
        super(data);
        addItemType(TaoBaoKeMineFootprintMultipleItem.HEADER, R.layout.item_taobaoke_mine_footprint_header);
        addItemType(TaoBaoKeMineFootprintMultipleItem.ITEM, R.layout.item_taobaoke_mine_footprint);
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * Every row is rebound so that the check marks appear or hide together.
     */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TaoBaoKeMineFootprintMultipleItem item) {
        // Header rows carry only a date title, so binding stops there.
        if (item.getItemType() == TaoBaoKeMineFootprintMultipleItem.HEADER) {
            helper.setText(R.id.tv_footprint_header, item.getTitle());
            return;
        }
        TaoBaoKeFavoritesFootprintInfo info = item.getItem();
        ImageView iconView = helper.getView(R.id.iv_footprint_icon);
        Glide.with(iconView).load(info.getPictUrl()).placeholder(R.drawable.appui_placeholder)
                .error(R.drawable.appui_placeholder).into(iconView);
        // The check mark is visible only in edit mode, and empty numbers show as 0.
        helper.setGone(R.id.iv_footprint_select, mEditMode)
                .setText(R.id.tv_footprint_name, info.getTitle())
                .setText(R.id.tv_footprint_amount, mContext.getString(R.string.appui_footprint_price, orZero(info.getQuanhoujiage())))
                .setText(R.id.tv_footprint_profit, mContext.getString(R.string.appui_footprint_profit, orZero(info.getProfit())))
                .setText(R.id.tv_footprint_shop_name, info.getShopTitle())
                .setText(R.id.tv_footprint_volume, mContext.getString(R.string.appui_footprint_volume, orZero(info.getVolume())));
        // The test is on the text: "" and "0" hide the coupon, "5" shows it, and so does "0.00".
        boolean hasCoupon = !TextUtils.isEmpty(info.getCouponInfoMoney()) && !"0".equals(info.getCouponInfoMoney());
        helper.setGone(R.id.tv_footprint_coupon, hasCoupon)
                .setText(R.id.tv_footprint_coupon, mContext.getString(R.string.appui_footprint_coupon, orZero(info.getCouponInfoMoney())));
        // Set on every bind so that a recycled row does not keep another row's mark.
        helper.getView(R.id.iv_footprint_select).setSelected(info.getIsSelect());
    }

    private static String orZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }
}
