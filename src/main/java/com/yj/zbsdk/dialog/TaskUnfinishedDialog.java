/*
 * Tells the user a task is unfinished and offers two actions, continue and WorkC, plus a close
 * icon. The constructor wires only the close icon, so the two action buttons do nothing until
 * addContinueListener or addWorkCListener is called. Each action runs its callback and then
 * dismisses. Dismissing triggers any listener set by addDismissListener, so a caller sees the
 * action callback first and onDismiss5 second. show() sets a window 300 wide.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import androidx.annotation.Keep;
import com.yj.zbsdk.core.utils.DeviceUtils;

/**
 * 任务未完成提示弹窗
 */
public class TaskUnfinishedDialog extends AlertDialog {
    private Context mContext;
    private LinearLayout btnWorkC;
    private LinearLayout btnContinue;
    private ImageView btn_dismiss;

    public TaskUnfinishedDialog(@NonNull Context context) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_task_unfinished, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        btn_dismiss = view.findViewById(R.id.btn_dismiss);
        btnWorkC = view.findViewById(R.id.btnWorkC);
        btnContinue = view.findViewById(R.id.btnContinue);
        // Close skips both action callbacks but still goes through dismiss(), so onDismiss5 fires.
        btn_dismiss.setOnClickListener(new View.OnClickListener() {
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
    public static TaskUnfinishedDialog builder(@NonNull Context context){
        return new TaskUnfinishedDialog(context);
    }

    /**
     * 继续提交按钮事件
     * @param listener 点击接口
     * @return 当前弹窗
     */
    public TaskUnfinishedDialog addContinueListener(ContinueListener listener){
        // A null listener is allowed, and the button then only dismisses. Calling this again
        // replaces the handler.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Running the callback before dismiss() keeps the order: action first, then
                // onDismiss5.
                if (listener != null) {
                    listener.onContinue();
                }
                dismiss();
            }
        });
        return this;
    }

    public interface ContinueListener{
        void onContinue();
    }

    /**
     * 监听关闭弹窗事件
     * @param listener 关闭监听接口
     * @return 当前弹窗
     */
    public TaskUnfinishedDialog addDismissListener(DismissListener listener){
        // Ignoring null keeps an earlier dismiss listener instead of clearing it.
        if (listener != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    listener.onDismiss5();
                }
            });
        }
        return this;
    }
    public interface DismissListener{
        void onDismiss5();
    }

    /**
     * WorkC 按钮事件
     * @param listener 点击接口
     * @return 当前弹窗
     */
    public TaskUnfinishedDialog addWorkCListener(WorkCListener listener){
        // Same pattern as the continue button: an optional callback, then dismiss().
        btnWorkC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onWorkC();
                }
                dismiss();
            }
        });
        return this;
    }

    public interface WorkCListener{
        void onWorkC();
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
