/*
 * Shows a cancel-appeal confirmation with a cancel control that only dismisses and a confirm
 * control whose handler is attached later by addConfirmListener. It is built through builder(),
 * can be closed by touching outside, and show() fixes its width at 300 dp.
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
 * 撤销申诉提示
 */
public class CancelAppealTipsDialog extends AlertDialog {
    private TextView tv_confirm;

    public CancelAppealTipsDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_cancel_appeal_tips, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        // Kept as a field because its click handler is set later in addConfirmListener, not in the
        // constructor.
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
    public static CancelAppealTipsDialog builder(Context context) {
        return new CancelAppealTipsDialog(context);
    }

    /**
     * The listener runs before dismiss(); a null listener just closes the dialog.
     */
    public CancelAppealTipsDialog addConfirmListener(final ConfirmListener listener) {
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
        // Applied after super.show() so the 300 dp width, converted to pixels, and the
        // wrap-content height override the window's default size.
        getWindow().setLayout((int) DeviceUtils.dip2px(300), LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
