/*
 * Feeds recommended task beans into a banner carousel. onCreateHolder inflates main_banner_item
 * into a BannerItemHolder, and onBindView fills that holder from one bean and wires its accept
 * button. A tap on accept goes to jumpToPlatform, which picks an AdLauncher entry by matching the
 * bean's upstream channel name against three ChannelInfo names. It passes the Activity kept from
 * the constructor. onBindView casts the holder it receives, so every holder must come from
 * onCreateHolder.
 */
package com.hjq.demo.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.R;
import com.hjq.demo.http.api.TaskRecommendApi;
import com.hjq.shape.view.ShapeTextView;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import app.common.base.task.channel.ChannelInfo;
import app.adlaunch.AdLauncher;
import i.p.c.e.c.ImageLoader;

import java.util.List;

public class MainBannerAdapter extends BannerAdapter<TaskRecommendApi.Bean, RecyclerView.ViewHolder> {

    /**
     * Kept only so jumpToPlatform has an Activity to hand to AdLauncher.
     */
    private Activity activity;

    public MainBannerAdapter(Activity activity, List<TaskRecommendApi.Bean> list) {
        super(list);
        this.activity = activity;
    }

    @Override

    public void onBindView(RecyclerView.ViewHolder holder, TaskRecommendApi.Bean data, int position, int size) {
        //绑定数据
        BannerItemHolder vh = (BannerItemHolder) holder;
        // The head image is loaded through ImageLoader, scoped to the title view rather than the
        // Activity.
        ImageLoader.withView(vh.title).load(data.getHeadImgUrl()).into(vh.avatar);
        vh.title.setText(data.getName());
        vh.desc.setText(data.getTaskNote());
        // The reason follows a fixed label, and the commission gets a plus sign, so a commission
        // of 12.5 shows as +12.5.
        vh.reason.setText(String.format("推荐理由：%s", data.getReferralsReason()));
        vh.amount.setText(String.format("+%s", data.getCommision()));
        // The lambda captures this position's bean, so rebinding a recycled holder swaps in the
        // new bean's jump target.
        vh.accept.setOnClickListener(view -> jumpToPlatform(data, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BannerItemHolder(
                BannerUtils.getView(parent, R.layout.main_banner_item));
    }

    /**
     * Looks up the six child views once per inflated layout, so binding only sets values.
     */
    public class BannerItemHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView title;
        public TextView desc;
        public TextView reason;
        public TextView amount;
        public ShapeTextView accept;

        public BannerItemHolder(@NonNull View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avator);
            title = view.findViewById(R.id.tv_title);
            desc = view.findViewById(R.id.tv_desc);
            reason = view.findViewById(R.id.tv_reason);
            amount = view.findViewById(R.id.tv_amount);
            accept = view.findViewById(R.id.tv_accept);
        }
    }

    /**
     * Each ChannelInfo name is the receiver of equals, so a null upstream name matches nothing. A
     * bean whose channel is none of the three does nothing on tap. Only the Mogu launch also
     * passes the bean type.
     */
    private void jumpToPlatform(TaskRecommendApi.Bean bean, View view) {
        if (ChannelInfo.MOGU.getName().equals(bean.getUpChannelName())) {
            AdLauncher.openMogu(activity, bean.getType(), bean.getThirdId());
        } else if (ChannelInfo.DUOYOU.getName().equals(bean.getUpChannelName())) {
            AdLauncher.openDuoyou(activity, bean.getThirdId());
        } else if (ChannelInfo.TAOJIN.getName().equals(bean.getUpChannelName())) {
            AdLauncher.openTaojin(activity, bean.getThirdId());
        }
    }
}
