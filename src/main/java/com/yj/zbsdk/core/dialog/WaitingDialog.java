package com.yj.zbsdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.utils.DeviceUtils;

/** A small non-cancelable dialog with a spinner and a message, shown while work runs. */
public class WaitingDialog extends Dialog {

    private final TextView message;

    public WaitingDialog(Context context) {
        // Neither back nor a tap outside closes this dialog (set below), so every caller must call
        // dismiss() itself.
        super(context, R.style.transparent_dialog);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 20dp in pixels pads all four sides; the message sits half of that, 10dp, below the
        // spinner.
        int pad = (int) DeviceUtils.dip2px(20);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Black at alpha 0xCC, about 80% opaque, behind white text.
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(DeviceUtils.dip2px(8));
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setPadding(0, pad / 2, 0, 0);
        box.addView(message);
        setContentView(box);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this so setMessage(...).showDialog() can be chained.
     */
    public WaitingDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public WaitingDialog showDialog() {
        show();
        return this;
    }

    @Override
    public void dismiss() {
        // Calling dismiss twice, or before show, does nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
