/*
 * Asks the user to confirm an appeal submission and warns that abusive appeals lead to account
 * bans. The constructor builds the coloured warning text and makes cancel dismiss.
 * addConfirmListener wires the confirm button, and show() sets a window 300 wide. The confirm
 * button does nothing until addConfirmListener is called.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
 * 提交申诉确认弹窗
 */
public class SubmitAppealReasonTipsDialog extends AlertDialog {
    private TextView tv_confirm;
    private TextView tv_title;

    public SubmitAppealReasonTipsDialog(@NonNull Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_submit_appeal_reason_tips, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_title = view.findViewById(R.id.tv_title);
        // The message is 30 characters long, and the three spans below cover indices 0 to 30 end
        // to end.
        SpannableStringBuilder builder = new SpannableStringBuilder("请确认提交的信息真实有效，乱申诉一律封号，是否继续发起申诉？");
        // Indices 0 to 17 run from the first character through "律" and use the dark colour.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#060604")), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Indices 18 and 19 are "封号", the ban wording, shown in red. Any edit to the text shifts
        // these offsets, so they must be recomputed.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FC2A2A")), 18, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The rest, from the comma at index 20 through the final question mark at 29, returns to
        // the dark colour.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#060604")), 20, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_title.setText(builder);
        // Cancel only dismisses; it never calls the confirm callback.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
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
    public static SubmitAppealReasonTipsDialog builder(@NonNull Context context){
        return new SubmitAppealReasonTipsDialog(context);
    }

    /**
     * 传入确认按钮事件
     * @param listener 点击接口
     * @return 当前弹窗
     */
    public SubmitAppealReasonTipsDialog addConfirmListener(ConfirmListener listener){
        // Confirm calls the optional callback before dismissing. A null listener just closes the
        // dialog, and a second call replaces the first handler.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        return this;
    }

    public interface ConfirmListener{
        void onConfirm();
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        super.show();
        getWindow().setLayout((int) DeviceUtils.dip2px(300), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
