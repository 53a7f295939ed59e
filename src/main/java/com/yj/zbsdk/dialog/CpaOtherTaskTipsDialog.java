/*
 * Shows a prompt for another task with a rounded icon loaded from a URL and an image used as the
 * confirm control. setIcon hands the URL and the icon view to the shared ImageLoader, and
 * addConfirmListener attaches the confirm action. A separate close image only dismisses. show()
 * sets a narrower width of 250 dp.
 */
package com.yj.zbsdk.dialog;

import base.common.support.media.image.loader.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import androidx.annotation.Keep;
import com.yj.zbsdk.core.utils.DeviceUtils;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 其他任务提示
 */
public class CpaOtherTaskTipsDialog extends AlertDialog {

    private RoundedImageView iv_icon;
    private ImageView iv_confirm;

    public CpaOtherTaskTipsDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.cpa_dialog_other_task_tip, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        iv_icon = view.findViewById(R.id.iv_icon);
        // Kept as a field because its click handler is attached later in addConfirmListener.
        iv_confirm = view.findViewById(R.id.iv_confirm);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    @Keep
    public static CpaOtherTaskTipsDialog builder(Context context) {
        return new CpaOtherTaskTipsDialog(context);
    }

    /**
     * 添加确定回调
     */
    public CpaOtherTaskTipsDialog addConfirmListener(final ConfirmListener listener) {
        // The confirm control is an ImageView, so the clickable area is the image itself. The
        // listener runs before dismiss(), and a null listener only closes the dialog.
        iv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * 设置icon
     */
    public CpaOtherTaskTipsDialog setIcon(String iconUrl) {
        // The URL is passed through unchanged, so how a null or empty URL is handled is up to
        // ImageLoader.
        ImageLoader.getInstance().loadImage(iconUrl, iv_icon);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // 250 dp is converted to pixels and truncated to int; the height wraps the content.
        getWindow().setLayout((int) DeviceUtils.dip2px(250), LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
