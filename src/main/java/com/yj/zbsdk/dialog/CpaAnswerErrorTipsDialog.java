/*
 * Shows a wrong-answer notice that can be closed neither by the back key nor by an outside touch,
 * so the confirm handler set by addConfirmListener is the only close action this class wires up.
 * The title view can be shown or hidden through setTitleVisible, and show() sizes the window to
 * 300 dp wide.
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
 * 回答错误
 */
public class CpaAnswerErrorTipsDialog extends AlertDialog {
    private TextView tv_confirm;
    private TextView tv_title;

    public CpaAnswerErrorTipsDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.cpa_dialog_answer_error_tip, null);
        // With both of these off, the dialog stays open until code dismisses it if
        // addConfirmListener is never called.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setView(view);
        tv_title = view.findViewById(R.id.tv_title);
        tv_confirm = view.findViewById(R.id.tv_confirm);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    @Keep
    public static CpaAnswerErrorTipsDialog builder(Context context) {
        return new CpaAnswerErrorTipsDialog(context);
    }

    /**
     * 添加确定回调
     */
    public CpaAnswerErrorTipsDialog addConfirmListener(final ConfirmListener listener) {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first and the dialog then closes, even when the listener is
                // null.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * 设置标题可见性
     */
    public CpaAnswerErrorTipsDialog setTitleVisible(int visible) {
        // Expects a View visibility constant such as View.VISIBLE or View.GONE, and passes it
        // unchanged to the title view.
        tv_title.setVisibility(visible);
        return this;
    }

    @Override
    public void show() {
        super.show();
        getWindow().setLayout((int) DeviceUtils.dip2px(300), LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
