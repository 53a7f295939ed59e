package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.utils.DeviceUtils;

/** Told after a VIP purchase: which VIP the user now has and until when. */
public class PaySuccessDialog extends AlertDialog {

    private final TextView title;
    private final TextView desc;

    public PaySuccessDialog(@NonNull Context context) {
        // The transparent style lets the inflated layout draw its own background.
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_pay_success, null);
        setView(view);
        title = view.findViewById(R.id.dialog_title);
        desc = view.findViewById(R.id.dialog_desc);
        // Confirm only closes the dialog.
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }

    @Keep
    public static PaySuccessDialog builder(@NonNull Context context) {
        return new PaySuccessDialog(context);
    }

    /** type 1: bought; other: renewed. extra is appended to the text when not empty. */
    public PaySuccessDialog addTips(int type, String vipName, String expireTime, String extra) {
        title.setText(type == 1 ? "开通成功" : "续费成功");
        StringBuilder text = new StringBuilder("恭喜您成为").append(vipName);
        // A null or empty expiry leaves the date line out instead of showing an empty label.
        if (expireTime != null && !expireTime.isEmpty()) {
            text.append("\n到期时间：").append(expireTime);
        }
        // Extra text goes on its own line, after the expiry.
        if (extra != null && !extra.isEmpty()) {
            text.append("\n").append(extra);
        }
        desc.setText(text);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show(), once the window exists: 300dp wide, with the height fitting the
        // content.
        getWindow().setLayout((int) DeviceUtils.dip2px(300), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
