/*
 * Binds product entries into item_taobaoke_main_list rows and opens TaoBaoKeGoodDetailActivity on
 * tap. convert loads the picture and builds a title led by a platform badge chosen from userType.
 * It then fills the price fields, picks a coupon, discount or flash-sale label, and shows monthly
 * sales when present. The click listener forwards the bound item's id and platform type, plus its
 * item URL for types AppJumper.needsItemUrl accepts.
 */
package com.hjq.demo.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.entity.TaoBaoKeGoodInfo;
import com.hjq.demo.ui.activity.TaoBaoKeGoodDetailActivity;

import i.p.c.e.c.ImageLoader;
import app.core.main.util.AppJumper;
import com.hjq.demo.util.NumericCompare;
import com.hjq.demo.util.AmountFormatter;
import app.base.core.widget.CenteredImageSpan;

import java.util.List;

public class TaoBaoKeGoodListAdapter extends BaseQuickAdapter<TaoBaoKeGoodInfo, BaseViewHolder> {

    /**
     * Scopes picture loading and builds and launches the detail Intent. The badge drawables use
     * the inherited mContext instead.
     */
    private final Activity mActivity;

    public TaoBaoKeGoodListAdapter(Activity activity, @Nullable List<TaoBaoKeGoodInfo> data) {
        super(R.layout.item_taobaoke_main_list, data);
        mActivity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TaoBaoKeGoodInfo item) {
        // The URL is trimmed before loading, so getPictUrl must not be null. A white drawable
        // covers both the loading and failure states.
        ImageLoader.withActivity(mActivity).load(item.getPictUrl().trim())
                .placeholder(R.drawable.white)
                .error(R.drawable.white).into((ImageView)helper.getView(R.id.iv_item_taobaoke_main_list));
        // Two leading spaces reserve room: the first becomes the badge image and the second stays
        // as a gap before the title text.
        String str = "  " + item.getTitle();
        SpannableString spannableString = new SpannableString(str);

        Drawable drawable;
        // userType codes 0, 1, 2, 6 and 7 each have their own badge, and any other code gets the
        // pinduoduobiaoti drawable. equals is called on getUserType, so it must not be null.
        if (item.getUserType().equals("0")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.taobaobiaoti);

        } else if (item.getUserType().equals("1")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.tianmaobiaoti);

        } else if (item.getUserType().equals("2")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.jingdongbiaoti);
        } else if (item.getUserType().equals("6")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.weipinhuibiaoti);

        } else if (item.getUserType().equals("7")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.douyinbiaoti);

        } else {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.pinduoduobiaoti);
        }

        // An ImageSpan draws its drawable within its bounds, so the badge is given its minimum
        // width and height here. With empty bounds it would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Replace the first blank with the platform image.
        spannableString.setSpan(new CenteredImageSpan(drawable), 0, 1, 1);

        helper.setText(R.id.tv_item_taobaoke_main_list_name, spannableString);
        // Profit carries its own yuan sign. The price and the getSize value are formatted bare,
        // and the hint text set below ends with the sign.
        helper.setText(R.id.tv_item_taobaoke_main_list_back, "¥" + AmountFormatter.format(item.getProfit()));
        helper.setText(R.id.tv_item_taobaoke_main_list_amount, AmountFormatter.format(item.getQuanhoujiage()));
        helper.setText(R.id.tv_item_taobaoke_main_list_source_amount, AmountFormatter.format(item.getSize()));
        // A coupon outranks a discount. A coupon amount unequal to 0, such as 5, shows the
        // after-coupon hint and a 5券 badge. Failing that, a non-empty, nonzero discount such as
        // 8.5 shows the after-discount hint and 8.5折. Otherwise the flash-sale hint shows and the
        // badge is hidden.
        if (NumericCompare.compare(item.getCouponInfoMoney(), "0") != 0) {
            helper.setText(R.id.tv_item_taobaoke_main_list_amount_hint, "券后  ¥");
            helper.setVisible(R.id.tv_item_taobaoke_main_list_coupon, true);
            helper.setText(R.id.tv_item_taobaoke_main_list_coupon, item.getCouponInfoMoney() + "券");
        } else if (!TextUtils.isEmpty(item.getDiscount()) && NumericCompare.compare(item.getDiscount(), "0") != 0) {
            helper.setText(R.id.tv_item_taobaoke_main_list_amount_hint, "折后  ¥");
            helper.setVisible(R.id.tv_item_taobaoke_main_list_coupon, true);
            helper.setText(R.id.tv_item_taobaoke_main_list_coupon, item.getDiscount() + "折");
        } else {
            helper.setText(R.id.tv_item_taobaoke_main_list_amount_hint, "抢购  ¥");
            helper.setVisible(R.id.tv_item_taobaoke_main_list_coupon, false);
        }
        helper.setText(R.id.tv_item_taobaoke_main_list_nick, item.getNick());
        // Monthly sales show only for a non-empty volume other than the exact text 0. The check
        // compares strings, not numbers.
        if (!TextUtils.isEmpty(item.getVolume()) && !"0".equals(item.getVolume())) {
            helper.setGone(R.id.tv_item_taobaoke_main_list_count, true);
            helper.setText(R.id.tv_item_taobaoke_main_list_count, "月销：" + item.getVolume());
        } else {
            helper.setGone(R.id.tv_item_taobaoke_main_list_count, false);
        }

        // The anonymous listener holds the item bound now, so each rebind replaces it with the new
        // row's item.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, TaoBaoKeGoodDetailActivity.class);
                // itemUrl is added only when AppJumper.needsItemUrl returns true for this platform
                // type, while id and platType are always sent.
                if (AppJumper.needsItemUrl(item.getUserType())) {
                    intent.putExtra("itemUrl", item.getItemUrl());
                }
                intent.putExtra("id", item.getTaoId());
                intent.putExtra("platType", item.getUserType());
                mActivity.startActivity(intent);
            }
        });
    }
}
