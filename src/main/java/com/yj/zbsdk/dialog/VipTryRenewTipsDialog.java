/*
 * Tells a trial member that buying a monthly membership merges the two periods. The constructor
 * sets the HTML tip text and makes both the acknowledge button and the close icon dismiss.
 * addDismissListener lets the caller react to any close, and show() sets a window 300 wide. Both
 * buttons only dismiss, so the dismiss listener is how a caller learns the dialog has closed.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import androidx.annotation.Keep;
import com.yj.zbsdk.core.utils.DeviceUtils;

/**
 * 提示是否开通VIP弹窗
 */
public class VipTryRenewTipsDialog extends AlertDialog {
    private VipOverDueTipsDialog.OverDueSubmitListener listener;
    private Context mContext;

    public VipTryRenewTipsDialog(@NonNull Context context) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.zb_aso_dialog_viptips_renew, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        view.findViewById(R.id.btnIknow).setOnClickListener(view1 -> onIKnowClick(view1));
        view.findViewById(R.id.btn_dismiss).setOnClickListener(view1 -> onDismissClick(view1));
        TextView tvTips = view.findViewById(R.id.tv_tips);
        // Html.fromHtml turns the font tags into spans that colour "体验会员" and "月卡会员" red
        // (#E4301E).
        tvTips.setText(Html.fromHtml("当前已是<font color='#E4301E'>体验会员</font>，如开通<font color='#E4301E'>月卡会员</font>，两者时间将合并！"));
    }

    private void onIKnowClick(View view) {
        dismiss();
    }

    /**
     * 创建
     *
     * @param context 上下文对象
     * @return 创建后的弹窗
     */
    @Keep
    public static VipTryRenewTipsDialog builder(@NonNull Context context) {
        return new VipTryRenewTipsDialog(context);
    }

    private void onDismissClick(View view) {
        dismiss();
    }


    public VipTryRenewTipsDialog addDialogSubmitCListener(VipOverDueTipsDialog.OverDueSubmitListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SubmitListener {
        void onSubmit();
    }

    @Override
    public void show() {
        super.show();
        // Width is fixed on every show; height wraps the content.
        getWindow().setLayout((int) DeviceUtils.dip2px(300), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public VipTryRenewTipsDialog addDismissListener(DismissListener listener) {
        // A null listener keeps any earlier dismiss listener. A non-null one replaces it and also
        // fires on a tap outside.
        if (listener != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    listener.onDismiss6();
                }
            });
        }
        return this;
    }

    public interface DismissListener {
        void onDismiss6();
    }
}
