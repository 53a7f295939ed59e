/*
 * Shows a full-width sheet at the bottom of the screen with two payment buttons, Alipay and WeChat
 * Pay. The constructor inflates the layout and gives each button a handler that only dismisses.
 * builder() creates the dialog, the two add...Listener methods swap in handlers that run a
 * callback first, and show() sizes and positions the window. Calls chain because each setter
 * returns this.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import androidx.annotation.Keep;

/**
 * 支付方式选择弹窗
 */
public class PayDialog extends AlertDialog{
    private TextView btnAliPay;
    private TextView btnWechatPay;
    private Context mContext;

    public PayDialog(@NonNull Context context) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_pay, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        btnAliPay = view.findViewById(R.id.btnAliPay);
        btnWechatPay = view.findViewById(R.id.btnWechatPay);
        // These default handlers let either button close the dialog even if no payment listener is
        // ever added.
        btnAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnWechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 创建
     * @param context 上下文对象
     * @return 创建后的弹窗
     */
    @Keep
    public static PayDialog builder(@NonNull Context context){
        return new PayDialog(context);
    }

    /**
     * Replaces the Alipay button's click handler. A null listener is allowed, and the button then
     * only dismisses; calling this again replaces the earlier callback.
     */
    public PayDialog addAlipayListener(AliPayListener listener){
        btnAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss(), so it still sees the dialog as showing.
                if (listener != null) {
                    listener.onPay();
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Works like addAlipayListener for the WeChat Pay button: an optional callback, then
     * dismiss().
     */
    public PayDialog addWeChatpayListener(WeChatPayListener listener){
        btnWechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPay();
                }
                dismiss();
            }
        });
        return this;
    }

    public interface AliPayListener{
        void onPay();
    }

    public interface WeChatPayListener{
        void onPay();
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Sizing comes after super.show(), since AlertDialog sets up its window while showing. The
        // sheet spans the screen width and is as tall as its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.ZBAnimationFade);
        // Bottom gravity pins the sheet to the lower edge of the screen.
        window.setGravity(Gravity.BOTTOM);

    }
}
