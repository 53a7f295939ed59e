/*
 * Shows a launch-appeal confirmation with a cancel control that only dismisses and a confirm
 * control wired by addConfirmListener. It is built through builder(), closes on an outside touch,
 * and show() sets a 300 dp width.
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
 * 发起申诉提示
 */
public class LaunchAppealTipsDialog extends AlertDialog {
    private TextView tv_confirm;

    public LaunchAppealTipsDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_launch_appeal_tips, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        // Kept as a field so that addConfirmListener can attach the click handler later.
        tv_confirm = view.findViewById(R.id.tv_confirm);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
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
    public static LaunchAppealTipsDialog builder(Context context) {
        return new LaunchAppealTipsDialog(context);
    }

    /**
     * The listener runs before dismiss(); a null listener only closes the dialog.
     */
    public LaunchAppealTipsDialog addConfirmListener(final ConfirmListener listener) {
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

    @Override
    public void show() {
        super.show();
        // 300 dp wide in pixels, applied after super.show(); the height wraps the content.
        getWindow().setLayout((int) DeviceUtils.dip2px(300), LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
