/*
 * Tells the user their membership has expired, with a go button and a close icon. The close icon
 * dismisses from the moment the dialog is built. The go button has no handler until
 * addSubmitListener wires it to onGoClick, which runs the optional callback and then dismisses.
 * VipOpenTipsDialog opens this dialog when its countdown ends.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import androidx.annotation.Keep;
import com.yj.zbsdk.core.utils.DeviceUtils;

/**
 * 提示是否开通VIP弹窗
 */
public class VipOverDueTipsDialog extends AlertDialog {
    private Button btnGo;


    public VipOverDueTipsDialog(@NonNull Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_aso_dialog_vip_overdue, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        btnGo = view.findViewById(R.id.btn_go);
        view.findViewById(R.id.btn_dismiss).setOnClickListener(view1 -> onDismissClick(view1));
    }

    /**
     * A null listener just closes the dialog; otherwise the callback runs before dismiss().
     */
    private void onGoClick(OverDueSubmitListener listener, View view) {
        if (listener != null) {
            listener.onSubmit();
        }
        dismiss();
    }

    /**
     * 创建
     *
     * @param context 上下文对象
     * @return 创建后的弹窗
     */
    @Keep
    public static VipOverDueTipsDialog builder(@NonNull Context context) {
        return new VipOverDueTipsDialog(context);
    }

    private void onDismissClick(View view) {
        dismiss();
    }


    public VipOverDueTipsDialog addSubmitListener(OverDueSubmitListener listener) {
        // Each call replaces the previous handler, so only the last listener is used.
        btnGo.setOnClickListener(view -> onGoClick(listener, view));
        return this;
    }

    public interface OverDueSubmitListener {
        void onSubmit();
    }

    @Override
    public void show() {
        super.show();
        getWindow().setLayout((int) DeviceUtils.dip2px(300), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
