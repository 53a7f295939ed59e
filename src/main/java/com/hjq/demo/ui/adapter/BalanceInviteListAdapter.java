package com.hjq.demo.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.entity.TaoBaoKeBalanceInviteInfo;

import java.util.List;

/**
 * Rows of the team commission list: icon, title, time and the commission of each record.
 */
public final class BalanceInviteListAdapter extends BaseQuickAdapter<TaoBaoKeBalanceInviteInfo.ItemsBean, BaseViewHolder> {

    /**
     * Used only to format the commission text.
     */
    private final Context mHost;

    public BalanceInviteListAdapter(Context context, @Nullable List<TaoBaoKeBalanceInviteInfo.ItemsBean> data) {
        super(R.layout.balance_invite_item, data);
        mHost = context;
    }

    /**
     * Binds one record. Its icon falls back to the placeholder while loading and when loading
     * fails.
     */
    @Override
    protected void convert(BaseViewHolder helper, TaoBaoKeBalanceInviteInfo.ItemsBean item) {
        ImageView iconView = helper.getView(R.id.iv_balance_invite_icon);
        Glide.with(iconView).load(item.getIcon()).placeholder(R.drawable.appui_placeholder)
                .error(R.drawable.appui_placeholder).into(iconView);
        // An empty commission shows as 0.
        String income = TextUtils.isEmpty(item.getIncome()) ? "0" : item.getIncome();
        helper.setText(R.id.tv_balance_invite_title, item.getTitle())
                .setText(R.id.tv_balance_invite_time, item.getTime())
                .setText(R.id.tv_balance_invite_income, mHost.getString(R.string.appui_income_cash, income));
    }
}
