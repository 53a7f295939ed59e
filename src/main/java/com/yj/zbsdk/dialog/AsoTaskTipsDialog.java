/*
 * Shows a fixed-width tips dialog with a submit button, a dismiss button and a checkbox. The
 * checkbox listener copies its state into the public isChecked field, and the submit click handler
 * reads that field later. When the field is true, the handler stores it through AppInfoManager,
 * then calls the listener and dismisses. Callers build it with builder(), attach a submit listener
 * and then call show().
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.yj.zbsdk.R;
import androidx.annotation.Keep;
import com.yj.zbsdk.core.manager.AppInfoManager;
import com.yj.zbsdk.core.utils.DeviceUtils;

public class AsoTaskTipsDialog extends AlertDialog {

    private AppCompatButton btnSubmit;
    /**
     * Mirrors the checkbox state and stays false until the box is toggled, so submitting without
     * touching the box stores nothing.
     */
    public boolean isChecked = false;

    public AsoTaskTipsDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_aso_dialog_tasktips, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        btnSubmit = view.findViewById(R.id.btnSumit);
        final CheckBox hint = view.findViewById(R.id.cb_is_not_hint);
        // The lambda only forwards to onHintToggled, which keeps isChecked in step with the box on
        // every toggle.
        hint.setOnCheckedChangeListener((buttonView, isChecked) -> onHintToggled(buttonView, isChecked));
        view.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface SubmitListener {
        void onSubmit();
    }

    @Keep
    public static AsoTaskTipsDialog builder(Context context) {
        return new AsoTaskTipsDialog(context);
    }

    /**
     * The submit button has no click handler until this is called, so without it the button does
     * nothing. A null listener still dismisses the dialog. Returns this so calls can be chained.
     */
    public AsoTaskTipsDialog addSumitCListener(final SubmitListener listener) {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a true value is saved; an unchecked box makes no AppInfoManager call at
                // all.
                if (isChecked) {
                    AppInfoManager.INSTANCE.setAsoSubmitHint(isChecked);
                }
                if (listener != null) {
                    listener.onSubmit();
                }
                dismiss();
            }
        });

        return this;
    }

    /**
     * 保存选项状态
     */
    private void onHintToggled(CompoundButton button, boolean checked) {
        isChecked = checked;
    }

    @Override
    public void show() {
        super.show();
        // The size is set after super.show() so it replaces the default size the dialog window
        // takes on when shown: 300 dp converted to pixels, with the height wrapping the content.
        getWindow().setLayout((int) DeviceUtils.dip2px(300), LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
