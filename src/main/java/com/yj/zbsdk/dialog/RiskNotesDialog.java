/*
 * Warns of a risky app on the device and asks the user to uninstall it. The constructor binds the
 * confirm text, a close icon and the message view. addName fills the message with the app name in
 * red, addConfirmListener wires both buttons, and show() fixes the width. Until addConfirmListener
 * is called neither button has a click handler, though tapping outside still closes the dialog.
 */
package com.yj.zbsdk.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import androidx.annotation.Keep;
import com.yj.zbsdk.core.utils.DeviceUtils;

/**
 * 风险提示弹窗
 */
public class RiskNotesDialog extends AlertDialog {
    private TextView tv_confirm;
    private ImageView btn_dismiss;
    private TextView tv_risk_software;

    public RiskNotesDialog(@NonNull Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_risk_dialog_notes, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_risk_software = view.findViewById(R.id.tv_risk_software);
        btn_dismiss = view.findViewById(R.id.btn_dismiss);
    }

    /**
     * 创建
     * @param context 上下文对象
     * @return 创建后的弹窗
     */
    @Keep
    public static RiskNotesDialog builder(@NonNull Context context){
        return new RiskNotesDialog(context);
    }

    /**
     * 传入确认按钮事件
     * @param listener 点击接口
     * @return 当前弹窗
     */
    public RiskNotesDialog addConfirmListener(ConfirmListener listener){
        // Confirm runs the optional callback, then dismisses.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        // The close icon's handler is set here as well, so it only works once this method has run.
        // It dismisses without calling the callback.
        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return this;
    }

    public interface ConfirmListener{
        void onConfirm();
    }

    @SuppressLint("SetTextI18n")
    public RiskNotesDialog addName(String name){

        // The fixed prefix before the name is exactly 7 characters, and the span start below
        // relies on that. name must not be null, since name.length() is read next.
        SpannableStringBuilder builder = new SpannableStringBuilder("存在风险软件："+name+"；请卸载");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));

        // For example, name "abc" gives a span from 7 to 10, so only "abc" turns red and the
        // trailing "；请卸载" keeps the default colour. If the prefix text changes, the 7 must change
        // with it.
        builder.setSpan(redSpan, 7 , 7+name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_risk_software.setText(builder);
        return this;
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        super.show();
        // Width is the int cast of DeviceUtils.dip2px(270), applied on every show(); height wraps
        // the content.
        getWindow().setLayout((int) DeviceUtils.dip2px(270), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
