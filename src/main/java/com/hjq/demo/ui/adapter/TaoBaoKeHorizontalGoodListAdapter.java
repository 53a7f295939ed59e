/*
 * Binds each product record into one list row. It loads the product picture and draws a badge
 * image, chosen by the record's user type code, in front of the title. It fills three price fields
 * through AmountFormatter, then picks one of three price-hint cases from the coupon amount and the
 * discount. Last it sets the shop name and shows or hides the sales volume. BaseQuickAdapter calls
 * convert on every bind, so each view one case changes is set again by the other cases, which
 * keeps recycled rows consistent.
 */
package com.hjq.demo.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.entity.TaoBaoKeGoodInfo;

import i.p.c.e.c.ImageLoader;
import com.hjq.demo.util.AmountFormatter;
import com.hjq.demo.util.NumericCompare;
import app.base.core.widget.CenteredImageSpan;

import java.util.List;

public class TaoBaoKeHorizontalGoodListAdapter extends BaseQuickAdapter<TaoBaoKeGoodInfo, BaseViewHolder> {

    /**
     * Used only as the image loader's context; the badge drawables come from the adapter's
     * inherited mContext.
     */
    private final Activity mActivity;

    public TaoBaoKeHorizontalGoodListAdapter(Activity activity,@Nullable List<TaoBaoKeGoodInfo> beanList) {
        super(R.layout.item_taobaoke_child_good_list, beanList);
        this.mActivity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, TaoBaoKeGoodInfo bean) {
        ImageLoader.with(mActivity)
                .load(bean.getPictUrl().trim())
                .into((ImageView) baseViewHolder.getView(R.id.iv_icon));

        // The two leading spaces give the span a character to replace: the badge covers index 0,
        // and the second space stays as a gap before the title.
        SpannableString spannableString =new SpannableString("  "+bean.getTitle());
        Drawable drawable;
        // Codes "0", "1", "2", "6" and "7" each pick their own badge; any other code, for example
        // "3", falls through to the last drawable.
        if (bean.getUserType().equals("0")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.taobaobiaoti);
        } else if (bean.getUserType().equals("1")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.tianmaobiaoti);
        } else if (bean.getUserType().equals("2")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.jingdongbiaoti);
        } else if (bean.getUserType().equals("6")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.weipinhuibiaoti);
        } else if (bean.getUserType().equals("7")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.douyinbiaoti);
        } else {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.pinduoduobiaoti);
        }

        // A drawable fetched this way starts with empty bounds (0,0,0,0), so it is sized to its
        // own minimum width and height before the span measures it.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        CenteredImageSpan span = new CenteredImageSpan(drawable);
        spannableString.setSpan(span, 0, 1, 1);

        baseViewHolder.setText(R.id.tv_name, spannableString);
        baseViewHolder.setText(R.id.tv_profit,"¥"+ AmountFormatter.format(bean.getProfit()));
        baseViewHolder.setText(R.id.tv_amount,AmountFormatter.format(bean.getQuanhoujiage()));
        baseViewHolder.setText(R.id.tv_source_amount,"¥"+AmountFormatter.format(bean.getSize()));

        // The coupon takes priority over the discount: when the coupon amount compares unequal to
        // "0", the hint and label show the coupon even if a discount is also set.
        if (NumericCompare.compare(bean.getCouponInfoMoney(),"0") != 0) {
            baseViewHolder.setText(R.id.tv_amount_hint, "券后  ¥");
            baseViewHolder.setVisible(R.id.tv_coupon,true);
            baseViewHolder.setText(R.id.tv_coupon,bean.getCouponInfoMoney()+"券");
        } else {
            // The empty check runs first, so an empty discount string never reaches the comparison
            // and goes straight to the plain case.
            if (!TextUtils.isEmpty(bean.getDiscount()) && NumericCompare.compare(bean.getDiscount(),"0") != 0) {
                baseViewHolder.setText(R.id.tv_amount_hint, "折后  ¥");
                baseViewHolder.setVisible(R.id.tv_coupon,true);
                baseViewHolder.setText(R.id.tv_coupon,bean.getDiscount()+"折");
            } else {
                baseViewHolder.setText(R.id.tv_amount_hint, "抢购  ¥");
                // setVisible(false) makes the label invisible but keeps its space in the layout,
                // unlike setGone below.
                baseViewHolder.setVisible(R.id.tv_coupon,false);
            }
        }

        baseViewHolder.setText(R.id.tv_shop_name, bean.getNick());
        // setGone's flag means visible here: false removes the view from layout, true shows it. An
        // empty volume or exactly "0" hides the line; "12" shows it with the prefix.
        if (TextUtils.isEmpty(bean.getVolume()) || "0".equals(bean.getVolume())) {
            baseViewHolder.setGone(R.id.tv_volume, false);
        } else {
            baseViewHolder.setGone(R.id.tv_volume, true);
            baseViewHolder.setText(R.id.tv_volume, "月销：" + bean.getVolume());
        }
    }
}
