/*
 * Renders third-party task data in one of two row styles, chosen by showType. convert asks
 * TaskListType whether the type is list-and-more, which gets the compact recommend binding, or
 * plain list, which gets the full task row. The caller supplies the layout resource, and showType
 * can be changed through its setter. A showType that matches neither check leaves the row unbound.
 * The channelCode field is read and written only by its accessors; row images take their channel
 * from each item instead.
 */
package com.hjq.demo.ui.adapter.thrid;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.entity.thrid.ThirdTaskData;
import com.tencent.cos.xml.utils.StringUtils;

import app.common.base.task.channel.ChannelInfo;
import app.base.core.data.task.TaskListType;
import i.p.c.e.c.ImageLoader;

import java.util.List;

public class ThirdTaskAdapter extends BaseQuickAdapter<ThirdTaskData, BaseViewHolder> {

    private AppActivity activity;
    private String channelCode;
    private String showType;

    /**
     * The caller picks the row layout, and it must hold the view ids that the branch selected by
     * showType writes to.
     */
    public ThirdTaskAdapter(AppActivity activity,@Nullable List<ThirdTaskData> data,@LayoutRes int layoutResId,String showType) {
        super(layoutResId,data);
        this.activity = activity;
        this.showType = showType;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ThirdTaskData item) {
        // The list-and-more check runs first, so a type that both checks accept is bound as a
        // recommend row.
        if( TaskListType.isListAndMore(showType)){
            dealTaskRecommend(helper,item);

        }else if(TaskListType.isList(showType) ){
            dealTaskList(helper,item);
        }


    }

    // 处理任务列表
     private void dealTaskList(BaseViewHolder helper, ThirdTaskData item){
         // The placeholder and the error image are the same channel drawable, looked up from the
         // item's own channel code.
         int imgError = ChannelInfo.getDrawable(item.getChannelCode());
         int imgId = ChannelInfo.getDrawable(item.getChannelCode());
         // Loading is tied to the activity. The image is center-cropped and then given rounded
         // corners of the dp_8 dimension, converted to pixels.
         ImageLoader.withActivity(activity).load(item.getIcon()).
                 placeholder(imgId).
                 error(imgError).
                 transform(new MultiTransformation(new CenterCrop(),new RoundedCorners((int) activity.getResources().getDimension(R.dimen.dp_8)))).into( (ImageView) helper.getView(R.id.iv_task_icon));

         helper.setText(R.id.tv_name_item,item.getName());  //名称
         helper.setText(R.id.tv_introduction_item,item.getIntroduction());  //简介内容
         // With tags, the tag list's toString text goes in the tag view next to the introduction.
         // With an empty tag list, the introduction moves into the tag view and the introduction
         // view is cleared.
         if(item.getTags().size()>0){
             helper.setText(R.id.tv_tags_item,item.getTags().toString()); //标签
         }else {
             helper.setText(R.id.tv_tags_item,item.getIntroduction());
             helper.setText(R.id.tv_introduction_item,"");
         }
         // An empty time hides the view with INVISIBLE rather than GONE, so it still takes up its
         // space in the row.
         if(!StringUtils.isEmpty(item.getTime())){      // 时间
             helper.getView(R.id.tv_time_item).setVisibility(View.VISIBLE);
             helper.setText(R.id.tv_time_item,item.getTime());
         }else {
             helper.getView(R.id.tv_time_item).setVisibility(View.INVISIBLE);
         }
         // The amount is shown as given, with a plus sign and 元 and no formatting; for example, 5
         // becomes "+5元".
         helper.setText(R.id.tv_amount_item,"+"+item.getAmount()+"元");   // 任务金额
         helper.setText(R.id.tv_account_count_item,item.getAccountCount());

     }

    // 处理推荐列表
    private void dealTaskRecommend(BaseViewHolder helper, ThirdTaskData item){
        // The recommend style shows only the icon and the name, with no placeholder or
        // transformation.
        ImageLoader.withView(helper.getView(R.id.iv_task_icon)).load(item.getIcon()).into((ImageView) helper.getView(R.id.iv_task_icon));
        helper.setText(R.id.tv_task_name_item,item.getName());
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
