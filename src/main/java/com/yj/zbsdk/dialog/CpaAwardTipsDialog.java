/*
 * Shows an award notice whose amount and unit texts are filled by setAmount and setUnit. Each of
 * these returns this, so they chain with addConfirmListener before show(). The back key and
 * outside touches are disabled, so the confirm handler is the only close action this class wires
 * up. show() fixes the width at 300 dp.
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
 * 中奖提示
 */
public class CpaAwardTipsDialog extends AlertDialog {
    private TextView tv_confirm;
    private TextView tv_amount;
    private TextView tv_unit;

    public CpaAwardTipsDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.cpa_dialog_award_tip, null);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setView(view);
        tv_amount = view.findViewById(R.id.tv_amount);
        tv_unit = view.findViewById(R.id.tv_unit);
        // The three views are looked up once here, and the setters later write straight into them.
        tv_confirm = view.findViewById(R.id.tv_confirm);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    @Keep
    public static CpaAwardTipsDialog builder(Context context) {
        return new CpaAwardTipsDialog(context);
    }

    /**
     * 添加确定回调
     */
    public CpaAwardTipsDialog addConfirmListener(final ConfirmListener listener) {
        // Without this call the confirm view has no handler, and because the dialog is not
        // cancelable the user has no way to close it.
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
     * 设置金额
     */
    public CpaAwardTipsDialog setAmount(String tip) {
        // The text is shown exactly as given; any formatting, such as decimal places, is left to
        // the caller.
        tv_amount.setText(tip);
        return this;
    }

    /**
     * 设置金额单位
     */
    public CpaAwardTipsDialog setUnit(String unit) {
        tv_unit.setText(unit);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // 300 dp is converted to pixels and truncated to int; the height wraps the content.
        getWindow().setLayout((int) DeviceUtils.dip2px(300), LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
