/*
 * Shows a result message with a title, an HTML-formatted description and one action button.
 * builder() creates the dialog, the add... setters fill in the texts and hook up callbacks, and
 * show() fixes a window 300 wide. Unlike the other dialogs here, the button never dismisses on its
 * own: a click only reaches the ButtonListener.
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
import androidx.appcompat.widget.AppCompatButton;

import com.yj.zbsdk.R;
import androidx.annotation.Keep;
import com.yj.zbsdk.core.utils.DeviceUtils;

public class SuccessHintDialog extends AlertDialog {
    private TextView dialog_title;
    private TextView dialog_desc;
    private AppCompatButton dialog_button;

    public SuccessHintDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_feedback_submit, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        dialog_title = view.findViewById(R.id.dialog_title);
        dialog_desc = view.findViewById(R.id.dialog_desc);
        dialog_button = view.findViewById(R.id.dialog_button);
    }

    /**
     * 创建
     * @param context 上下文对象
     * @return 创建后的弹窗
     */
    @Keep
    public static SuccessHintDialog builder(@NonNull Context context){
        return new SuccessHintDialog(context);
    }

    /**
     * 传入按钮的显示文字
     * @param text 显示内容
     * @return 当前弹窗
     */
    public SuccessHintDialog addButtonText(String text){
        // The text goes straight to the view bound in the constructor, so calling this before or
        // after show() both update the visible label.
        dialog_button.setText(text);
        return this;
    }

    /**
     * 设置标题内容
     * @param title 内容
     * @return 当前弹窗
     */
    public SuccessHintDialog addTitle(String title){
        dialog_title.setText(title);
        return this;
    }

    /**
     * 设置描述内容
     * @param desc 描述内容
     * @return 当前弹窗
     */
    public SuccessHintDialog addDesc(String desc){
        // Html.fromHtml interprets tags in desc, so plain text containing "<" or "&" may not
        // render literally.
        dialog_desc.setText(Html.fromHtml(desc));
        return this;
    }

    /**
     * 监听关闭弹窗事件
     * @param listener 关闭监听接口
     * @return 当前弹窗
     */
    public SuccessHintDialog addDismissListener(DismissListener listener){
        // A null listener leaves any earlier dismiss listener in place. A non-null one replaces it
        // and fires however the dialog closes, including a tap outside.
        if (listener != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    listener.onDismiss3();
                }
            });
        }
        return this;
    }
    public interface DismissListener{
        void onDismiss3();
    }

    /**
     * 传入按钮事件
     * @param listener 点击接口
     * @return 当前弹窗
     */
    public SuccessHintDialog addButtonListener(ButtonListener listener){
        // listener must not be null, because the lambda calls it without a check. To close the
        // dialog, the callback has to call dismiss() itself.
        dialog_button.setOnClickListener(view -> listener.onClick());
        return this;
    }

    public interface ButtonListener{
        void onClick();
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        super.show();
        // Width is the int cast of DeviceUtils.dip2px(300); height wraps the content.
        getWindow().setLayout((int) DeviceUtils.dip2px(300), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
