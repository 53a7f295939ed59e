/*
 * Shows coin exchange records as coin_exchange_list_item rows, each with the same exchange icon,
 * the record's title and date, and its money amount. BaseQuickAdapter supplies the holder and
 * calls convert per bean.
 */
package com.hjq.demo.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.api.CoinExchangeListApi;

import com.hjq.demo.util.AmountFormatter;

import java.util.List;

public class RedPacketListAdapter extends BaseQuickAdapter<CoinExchangeListApi.Bean, BaseViewHolder> {

    public RedPacketListAdapter(@Nullable List<CoinExchangeListApi.Bean> data) {
        super(R.layout.coin_exchange_list_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CoinExchangeListApi.Bean item) {
        // The money goes through AmountFormatter, and whatever text it returns is shown after a
        // plus sign. The icon is a fixed drawable, not per item.
        helper.setImageResource(R.id.iv_icon_item, R.drawable.duihuan).setText(R.id.tv_name_item, item.getTitle())
                .setText(R.id.tv_date_item, item.getDate())
                .setText(R.id.tv_amount_item, "+" + AmountFormatter.format(item.getMoney()));
    }

}
