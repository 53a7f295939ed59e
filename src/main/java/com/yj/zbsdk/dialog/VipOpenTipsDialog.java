/*
 * Shows the remaining membership time as a live countdown and, when it runs out, replaces itself
 * with the overdue dialog. addTimeTips starts a one-second CountDownTimer stored in timer, and
 * each tick rewrites tvTips. onFinish dismisses this dialog and shows VipOverDueTipsDialog with
 * the listener stored by addDialogSubmitCListener. The dismiss listener set in the constructor
 * cancels the timer, so closing early stops further ticks and the hand-off.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import androidx.annotation.Keep;
import com.yj.zbsdk.core.utils.DateUtils;
import com.yj.zbsdk.core.utils.DeviceUtils;

/**
 * 提示是否开通VIP弹窗
 */
public class VipOpenTipsDialog extends AlertDialog {
    private Context mContext;
    /**
     * This field is read only when the countdown finishes. Setting it after addTimeTips still
     * takes effect, as long as that happens before the end.
     */
    private VipOverDueTipsDialog.OverDueSubmitListener listener;
    private CountDownTimer timer;
    private TextView tvTips;

    public VipOpenTipsDialog(@NonNull Context context) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.zb_aso_dialog_viptips_1, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        view.findViewById(R.id.btn_go).setOnClickListener(view1 -> onGoClick(view1));
        view.findViewById(R.id.btn_dismiss).setOnClickListener(view1 -> onDismissClick(view1));
        tvTips = view.findViewById(R.id.tv_tips);
        // This is the dialog's only dismiss listener. A later setOnDismissListener call would
        // replace it and stop the timer from being cancelled on close.
        setOnDismissListener(di -> cancelTimer(di));
    }

    /**
     * The go button only dismisses, and dismissing cancels the countdown through cancelTimer.
     */
    private void onGoClick(View view) {
        dismiss();
    }

    /**
     * 创建
     *
     * @param context 上下文对象
     * @return 创建后的弹窗
     */
    @Keep
    public static VipOpenTipsDialog builder(@NonNull Context context) {
        return new VipOpenTipsDialog(context);
    }

    private void onDismissClick(View view) {
        dismiss();
    }

    private void cancelTimer(DialogInterface dialogInterface) {
        // timer is null when addTimeTips was never called or found no time left.
        if (timer != null) {
            timer.cancel();
        }
    }


    public VipOpenTipsDialog addDialogSubmitCListener(VipOverDueTipsDialog.OverDueSubmitListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SubmitListener {
        void onSubmit();
    }

    /**
     * time is an epoch timestamp in seconds, given as a decimal string. Long.parseLong throws
     * NumberFormatException for anything else.
     */
    public VipOpenTipsDialog addTimeTips(String time) {
        // For example, a time one hour ahead of now gives l of about 3,600,000 ms, so the label
        // starts from 3600 seconds in the days and hours format.
        Long l = Long.parseLong(time) * 1000 - System.currentTimeMillis();
        Log.e("addTimeTips--->", System.currentTimeMillis() + "");
        tvTips.setText("会员剩余时长：" + DateUtils.getNumberTime(String.valueOf(l / 1000), DateUtils.FormatType.dd天HHmmss));
        // When l is zero or below, only the static label is shown; no timer starts and no overdue
        // dialog follows.
        if (l > 0) {
            timer = new CountDownTimer(l, 1000) {
                @Override
                public void onTick(long l) {
                    tvTips.setText("会员剩余时长：" + DateUtils.getNumberTime(String.valueOf(l / 1000), DateUtils.FormatType.dd天HHmmss));
                }


                @Override
                public void onFinish() {
                    // dismiss() fires cancelTimer on a timer that has already finished, then the
                    // overdue dialog opens on the same context.
                    dismiss();
                    VipOverDueTipsDialog.builder(mContext)
                            .addSubmitListener(listener)
                            .show();
                }
            };
            timer.start();
        }

        return this;
    }

    /**
     * Unlike the String overload, time here is a count of seconds left, not a timestamp. For
     * example, 90 starts a 90,000 ms countdown.
     */
    public VipOpenTipsDialog addTimeTips(int time) {
        Log.e("addTimeTips--->", System.currentTimeMillis() + "");
        tvTips.setText("会员剩余时长：" + DateUtils.getNumberTime(String.valueOf(time), DateUtils.FormatType.dd天HHmmss));
        if (time > 0) {
            timer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // l is the milliseconds left, so l / 1000 truncates to whole seconds.
                    tvTips.setText("会员剩余时长：" + DateUtils.getNumberTime(String.valueOf(l / 1000), DateUtils.FormatType.dd天HHmmss));
                }


                @Override
                public void onFinish() {
                    dismiss();
                    VipOverDueTipsDialog.builder(mContext)
                            .addSubmitListener(listener)
                            .show();
                }
            };
            timer.start();
        }

        return this;
    }


    @Override
    public void show() {
        super.show();
        getWindow().setLayout((int) DeviceUtils.dip2px(300), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
