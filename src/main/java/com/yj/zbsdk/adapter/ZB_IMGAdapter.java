package com.yj.zbsdk.adapter;

import android.content.Context;
import android.os.Bundle;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO;
import com.yj.zbsdk.module.ImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

/** The images of an image step, three to a row; a tap opens the viewer with the step's text. */
public class ZB_IMGAdapter extends ZbBaseAdapter<String> {

    private final String desc;

    public ZB_IMGAdapter(Context context, String desc, ArrayList<String> urls, List<TaskStepsDTO> steps, int stepPosition) {
        super(context, urls);
        this.desc = desc;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.zb_item_image;
    }

    @Override
    protected void bind(Holder holder, String url, int position) {
        holder.image(R.id.iv_image, url);
        holder.itemView.setOnClickListener(v -> {
            Bundle extras = new Bundle();
            // A copy of the rows goes to the viewer, so later changes to this list don't reach it.
            extras.putStringArrayList("data", new ArrayList<>(getDatas()));
            // The step's text goes along under step_desc; the chat image viewer passes an empty
            // one.
            extras.putString("step_desc", desc);
            // Index of the tapped image within this step's images.
            extras.putInt("index", holder.getAdapterPosition());
            ActivityStackManager.startActivity(ImageViewerActivity.class, extras);
        });
    }
}
