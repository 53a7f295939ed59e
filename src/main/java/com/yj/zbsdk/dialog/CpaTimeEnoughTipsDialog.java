/*
 * Shows a time-reached notice whose time text is set by addTime and whose confirm control is wired
 * by addConfirmListener. Both methods return this so they chain before show(). The dialog closes
 * on an outside touch, and show() sizes it to 300 dp wide.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import androidx.annotation.Keep;
import com.yj.zbsdk.core.utils.DeviceUtils;

/**
 * 时间达标提示
 */
public class CpaTimeEnoughTipsDialog extends AlertDialog {
    private TextView tv_confirm;
    private TextView tv_time;

    public CpaTimeEnoughTipsDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.cpa_dialog_time_enough_tip, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        tv_time = view.findViewById(R.id.tv_time);
        tv_confirm = view.findViewById(R.id.tv_confirm);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    @Keep
    public static CpaTimeEnoughTipsDialog builder(Context context) {
        return new CpaTimeEnoughTipsDialog(context);
    }

    /**
     * 添加确定回调
     */
    public CpaTimeEnoughTipsDialog addConfirmListener(final ConfirmListener listener) {
        // The listener runs before dismiss(); passing null still lets the control close the
        // dialog.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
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
     * 设置时间
     */
    public CpaTimeEnoughTipsDialog addTime(String time) {
        // Each call replaces the text instead of appending to it, despite the add prefix.
        tv_time.setText(time);
        return this;
    }


    @Override
    public void show() {
        super.show();
        // Width is 300 dp in pixels, set after super.show() so it overrides the window default.
        getWindow().setLayout((int) DeviceUtils.dip2px(300), LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
