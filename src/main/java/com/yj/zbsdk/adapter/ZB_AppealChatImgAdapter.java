package com.yj.zbsdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.data.zb_reject_details.ZbUserAppealChatImgDTO;
import com.yj.zbsdk.module.ImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Images of one appeal chat bubble; a tap opens the viewer over all images of the chat, at
 * startIndex + the tapped position.
 */
public class ZB_AppealChatImgAdapter extends ZbBaseAdapter<ZbUserAppealChatImgDTO> {

    /**
     * All images of the chat, in order, as raw server paths. Null or empty means only this
     * bubble's images are browsed.
     */
    private final List<String> allImgs;
    /**
     * Index in allImgs of this bubble's first image.
     */
    private final int startIndex;

    public ZB_AppealChatImgAdapter(Context context, List<ZbUserAppealChatImgDTO> datas, List<String> allImgs, int startIndex) {
        super(context, datas);
        this.allImgs = allImgs;
        this.startIndex = startIndex;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.zb_item_image;
    }

    @Override
    protected void bind(Holder holder, ZbUserAppealChatImgDTO d, int position) {
        holder.image(R.id.iv_image, d.content);
        holder.itemView.setOnClickListener(v -> {
            ArrayList<String> images = new ArrayList<>();
            if (allImgs != null && !allImgs.isEmpty()) {
                for (String img : allImgs) {
                    // allImgs may hold relative paths, so they are resolved here; this adapter's
                    // own items already hold full addresses.
                    images.add(imageUrl(img));
                }
            } else {
                for (ZbUserAppealChatImgDTO item : getDatas()) {
                    images.add(item.content);
                }
            }
            // The position is read at tap time. Example: startIndex 3 and the second image tapped
            // (position 1) opens index 4.
            int index = allImgs != null && !allImgs.isEmpty() ? startIndex + holder.getAdapterPosition() : holder.getAdapterPosition();
            Bundle extras = new Bundle();
            extras.putStringArrayList("data", images);
            extras.putString("step_desc", "");
            // Clamped into [0, size - 1], because getAdapterPosition can be -1. An empty list
            // yields 0.
            extras.putInt("index", Math.max(0, Math.min(index, images.size() - 1)));
            ActivityStackManager.startActivity(ImageViewerActivity.class, extras);
        });
    }
}
