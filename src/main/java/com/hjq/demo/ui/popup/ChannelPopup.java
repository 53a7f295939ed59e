/*
 * Shows channels as a three-column grid with an extra 全部 entry (id -1) placed first, and
 * highlights the entry whose id equals mCurrentChannelId. Tapping an entry passes its id to
 * ChannelSelectListener and dismisses the popup. The constructor uses mRv right after
 * setContentView, so it relies on onViewCreated having assigned mRv by then. Calling setCurrentId
 * later redraws the grid with a new highlighted entry.
 */
package com.hjq.demo.ui.popup;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.entity.CommonData;
import com.hjq.demo.other.GridSpaceDecoration;
import com.hjq.shape.view.ShapeTextView;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * 频道popup
 */
public class ChannelPopup extends BasePopupWindow {

    private RecyclerView mRv;
    private ChannelAdapter mAdapter;
    /**
     * Starts at -1, which is the id given to the 全部 entry, so that entry is highlighted until
     * setCurrentId picks another.
     */
    private long mCurrentChannelId = -1;
    private AppActivity activity;
    public interface ChannelSelectListener{
        void onChannelSelected(long channelId);
    }
    public ChannelPopup(@NonNull AppActivity context, ArrayList<CommonData> list, ChannelSelectListener channelSelectListener) {
        super(context);
        this.activity = context;
        setContentView(R.layout.channel_popup);
        CommonData all = new CommonData();
        all.setId((long)-1);
        all.setName("全部");
        // The entry is inserted into the caller's own list, so click position 0 maps to id -1 and
        // the caller's list grows by one on each construction.
        list.add(0,all);
        mRv.setLayoutManager(new GridLayoutManager(context,3));
        mRv.addItemDecoration(new GridSpaceDecoration((int) context.getResources().getDimension(R.dimen.dp_12)));
        mAdapter = new ChannelAdapter(list);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the same list the adapter displays, so the reported id matches
            // the tapped cell.
            channelSelectListener.onChannelSelected(list.get(position).getId());
            dismiss();
        });
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toDismiss();
    }


    @Override
    public void onViewCreated(@NonNull View contentView) {
        mRv = contentView.findViewById(R.id.rv);
    }

    /**
     * Redraws every cell so that convert compares each id with the new value again; mAdapter is
     * set in the constructor before this can be called.
     */
    public void setCurrentId(long currenttId) {
        mCurrentChannelId = currenttId;
        mAdapter.notifyDataSetChanged();
    }

    public class ChannelAdapter extends BaseQuickAdapter<CommonData, BaseViewHolder>{

        public ChannelAdapter(@Nullable List<CommonData> data) {
            super(R.layout.channel_popup_item, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, CommonData commonData) {
            ShapeTextView tvchannelName = helper.getView(R.id.tv_channel_name);
            tvchannelName.setText(commonData.getName());
            // Only an exact id match gets the blue fill and white text; every other cell is reset
            // to grey, so recycled cells lose an earlier highlight.
            if (commonData.getId() == mCurrentChannelId) {
                tvchannelName.getShapeDrawableBuilder().setSolidColor(activity.getResources().getColor(R.color.color_5495FF)).intoBackground();
                tvchannelName.getTextColorBuilder().setTextColor(activity.getResources().getColor(R.color.white)).intoTextColor();
            } else {
                tvchannelName.getShapeDrawableBuilder().setSolidColor(activity.getResources().getColor(R.color.color_F8F8F8)).intoBackground();
                tvchannelName.getTextColorBuilder().setTextColor(activity.getResources().getColor(R.color.color_333333)).intoTextColor();
            }
        }
    }

}
