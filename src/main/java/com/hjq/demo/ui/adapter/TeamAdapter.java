/*
 * Binds each team member bean to a team_item row. The row shows a round avatar loaded from the
 * bean's icon URL, the name, time and mobile text, and an activation label whose text and colour
 * come from the status field. The activity passed in is kept only so convert can read colour
 * resources for each visible row.
 */
package com.hjq.demo.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.http.api.TeamListApi;

import i.p.c.e.c.ImageLoader;

import java.util.List;

public class TeamAdapter extends BaseQuickAdapter<TeamListApi.Bean, BaseViewHolder> {
    private Activity activity;

    public TeamAdapter(Activity activity,@Nullable List<TeamListApi.Bean> data) {
        super(R.layout.team_item,data);
        this.activity = activity;
    }
    @Override
    public void convert(@NonNull BaseViewHolder helper, TeamListApi.Bean item) {
        // The icon is center-cropped first and then circle-cropped. The default avatar drawable
        // covers both the loading case and the failed-load case.
        ImageLoader.withView(helper.getView(R.id.iv_icon_item)).load(item.getIcon()).placeholder(R.drawable.ic_default_avator).error(R.drawable.ic_default_avator).
                transform(new MultiTransformation(new CenterCrop(),new CircleCrop())).into(  (ImageView) helper.getView(R.id.iv_icon_item));
        helper.setText(R.id.tv_name_item,item.getName());  //名称
        helper.setText(R.id.tv_date_item,item.getTime());  //日期
        helper.setText(R.id.tv_mobile_item,item.getMobile());// 手机号
        // Only status 1 counts as activated; every other value, including 0 or unknown codes, goes
        // to the not-activated branch.
        if(item.getStatus() ==  1){  //已激活
            helper.setText(R.id.tv_status_item,"已激活");
            helper.setTextColor(R.id.tv_status_item,activity.getResources().getColor(R.color.color_5495FF));
        }else{
            helper.setText(R.id.tv_status_item,"未激活");
            helper.setTextColor(R.id.tv_status_item,activity.getResources().getColor(R.color.color_416DA7));
        }
    }



}
