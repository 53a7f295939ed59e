/*
 * Shows a notes dialog in which the confirm text and the dismiss image both call the same confirm
 * listener before closing. An outside touch closes it without calling the listener, because only
 * those two click handlers invoke it. show() sets a width of 270 dp.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import androidx.annotation.Keep;
import com.yj.zbsdk.core.utils.DeviceUtils;

public class CplNotesDialog extends AlertDialog {

    private TextView tv_confirm;
    private ImageView btn_dismiss;

    public CplNotesDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_cpl_dialog_notes, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        btn_dismiss = view.findViewById(R.id.btn_dismiss);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    @Keep
    public static CplNotesDialog builder(Context context) {
        return new CplNotesDialog(context);
    }

    /**
     * 添加确定回调
     */
    public CplNotesDialog addConfirmListener(final ConfirmListener listener) {
        // Both click handlers are installed here, so until this is called neither control
        // responds.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        // The close image behaves like confirm and also runs the listener, so callers cannot tell
        // which of the two controls was used.
        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        return this;
    }

    @Override
    public void show() {
        super.show();
        // 270 dp is converted to pixels; the height wraps the content.
        getWindow().setLayout((int) DeviceUtils.dip2px(270), LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
