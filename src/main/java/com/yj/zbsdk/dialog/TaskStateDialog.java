/*
 * Shows the state of a task with a title, an HTML description and a confirm button that closes the
 * dialog. The constructor binds the views and wires confirm to dismiss. addTitle, addDesc and
 * addDismissListener chain by returning this, and show() fixes a window 300 wide. A dismiss
 * listener set here fires for the confirm button and for a tap outside alike, because both go
 * through dismiss.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import androidx.annotation.Keep;
import com.yj.zbsdk.core.utils.DeviceUtils;

/**
 * 任务状态弹窗
 */
public class TaskStateDialog extends AlertDialog {
    private TextView dialog_title;
    private TextView dialog_desc;
    private FrameLayout fl_container;
    private FrameLayout fl_container_csj;
    private FrameLayout fl_layout;
    private FrameLayout fl_layout_csj;
    private TextView tv_confirm;
    private FrameLayout fl_banner;

    public TaskStateDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_task_apply_success, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        dialog_title = view.findViewById(R.id.dialog_title);
        dialog_desc = view.findViewById(R.id.dialog_desc);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        fl_banner = view.findViewById(R.id.fl_banner);
        // The lambda forwards to onConfirmClick, which keeps the confirm behaviour in one method.
        tv_confirm.setOnClickListener(view1 -> onConfirmClick(view1));

    }

    /**
     * Confirm only dismisses, so callers learn of it through the dismiss listener, not a click
     * callback.
     */
    private void onConfirmClick(View view) {
        dismiss();
    }

    /**
     * 创建
     *
     * @param context 上下文对象
     * @return 创建后的弹窗
     */
    @Keep
    public static TaskStateDialog builder(@NonNull Context context) {
        return new TaskStateDialog(context);
    }

    public TaskStateDialog addDesc(String desc) {
        // desc is parsed as HTML, so markup such as font tags styles the text.
        dialog_desc.setText(Html.fromHtml(desc));
        return this;
    }

    /**
     * 监听关闭弹窗事件
     *
     * @param listener 关闭监听接口
     * @return 当前弹窗
     */
    public TaskStateDialog addDismissListener(DismissListener listener) {
        // A null listener keeps whatever dismiss listener was set before.
        if (listener != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    listener.onDismiss4();
                }
            });
        }
        return this;
    }

    public interface DismissListener {
        void onDismiss4();
    }

    public TaskStateDialog addTitle(String title) {
        dialog_title.setText(title);
        return this;
    }


    /**
     * 显示
     */
    @Override
    public void show() {
        super.show();
        // Applied on each show(); height follows the content.
        getWindow().setLayout((int) DeviceUtils.dip2px(300), WindowManager.LayoutParams.WRAP_CONTENT);
    }


    public enum TaskStep {
        APPLY,
        SUBMIT
    }
}
