/*
 * Fills a withdraw_list_item row for each withdrawal record: the title, the creation time, the
 * amount with a 元 suffix, an optional reason line, and a status label coloured by processing
 * status. BaseQuickAdapter calls convert for each row, and colours are read through the adapter's
 * own context.
 */
package com.hjq.demo.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.api.WithdrawListApi;

import com.hjq.demo.util.AmountFormatter;

import java.util.List;

/**
 * 功能描述： 提现列表
 */
public class WithdrawListAdapter extends BaseQuickAdapter<WithdrawListApi.Bean, BaseViewHolder> {

    public WithdrawListAdapter(@Nullable List<WithdrawListApi.Bean> data) {
        super(R.layout.withdraw_list_item, data);
    }
    @Override
    public void convert(@NonNull BaseViewHolder helper, WithdrawListApi.Bean item) {
        //提现类型
        if(item.getAccountType() == 3){
            // Only account type 3 sets the row icon here; this method sets no image for any other
            // type.
            helper.setImageResource(R.id.iv_icon_item,R.drawable.wechat);
        }
        helper.setText(R.id.tv_name_item,item.getTitle());  //名称
        helper.setText(R.id.tv_date_item,item.getCreateTime());  // 提现到账时间等

        // AmountFormatter turns the raw cash value into text before the unit is appended.
        helper.setText(R.id.tv_amount_item, AmountFormatter.format(item.getCash()) + "元"); //提现金额
        // setGone shows the view when its flag is true and hides it otherwise. So an empty or null
        // remark removes the reason line, and a non-empty one shows it with the remark text.
        if (TextUtils.isEmpty(item.getRemark())) {   // 原因
            helper.setGone(R.id.tv_reason_item, false);

        } else {
            helper.setGone(R.id.tv_reason_item, true);
            helper.setText(R.id.tv_reason_item, item.getRemark());
        }
        helper.setText(R.id.tv_status_item, item.getProcessingStatusName());  //审核结果
        // Status 3 is drawn red, status 2 uses color_416DA7, and any other value uses
        // color_5495FF. The label text itself comes from the server's status name.
        if(item.getProcessingStatus() ==  3){
            helper.setTextColor(R.id.tv_status_item, mContext.getResources().getColor(R.color.red));
        }else if(item.getProcessingStatus() == 2){
            helper.setTextColor(R.id.tv_status_item, mContext.getResources().getColor(R.color.color_416DA7));
        }else{
            helper.setTextColor(R.id.tv_status_item, mContext.getResources().getColor(R.color.color_5495FF));
        }


    }


}
