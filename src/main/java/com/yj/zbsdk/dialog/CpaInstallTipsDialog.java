/*
 * Shows an install hint with a partly colored title and a background image chosen by device brand.
 * Two controls only dismiss the dialog, and one of them also writes Boolean.FALSE under
 * "key_remind_cpa_dialog" through SPUtils. show() fixes the width at 300 dp.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import androidx.annotation.Keep;
import com.yj.zbsdk.core.utils.DeviceUtils;
import com.yj.zbsdk.core.utils.sp.SPUtils;

public class CpaInstallTipsDialog extends AlertDialog {
    public CpaInstallTipsDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.cpa_dialog_install_tip, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        SpannableStringBuilder builder = new SpannableStringBuilder("安装时点击【继续安装】才能完成任务，不要选择应用商店安装哦~");
        // The span runs from index 5 up to but not including 11: the six characters from 【 through
        // 】, which include the bracketed words. Changing the text means recomputing both offsets.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#2088FE")), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) view.findViewById(R.id.tv_title)).setText(builder);
        // BRAND is lowercased before each comparison, so differences in case still match. Two of
        // the branches accept either of two brand strings, and any other brand falls through to
        // the common image.
        String brands = Build.BRAND;
        if (brands.toLowerCase().equals("vivo")) {
            ((ImageView) view.findViewById(R.id.iv_bg)).setImageResource(R.mipmap.cpa_tips_vivo);
        } else if (brands.toLowerCase().equals("oppo")) {
            ((ImageView) view.findViewById(R.id.iv_bg)).setImageResource(R.mipmap.cpa_tips_oppo);
        } else if (brands.toLowerCase().equals("huawei") || brands.toLowerCase().equals("honor")) {
            ((ImageView) view.findViewById(R.id.iv_bg)).setImageResource(R.mipmap.cpa_tips_huawei);
        } else if (brands.toLowerCase().equals("xiaomi") || brands.toLowerCase().equals("redmi")) {
            ((ImageView) view.findViewById(R.id.iv_bg)).setImageResource(R.mipmap.cpa_tips_xiaomi);
        } else {
            ((ImageView) view.findViewById(R.id.iv_bg)).setImageResource(R.mipmap.cpa_tips_common);
        }
        view.findViewById(R.id.tv_no_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only this control writes the stored flag; the tv_know control just dismisses and
                // leaves stored state untouched.
                SPUtils.getInstance().put("key_remind_cpa_dialog", Boolean.FALSE);
            }
        });
        view.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    @Keep
    public static CpaInstallTipsDialog builder(Context context) {
        return new CpaInstallTipsDialog(context);
    }

    public CpaInstallTipsDialog addConfirmListener(final ConfirmListener listener) {
        return this;
    }

    @Override
    public void show() {
        super.show();
        // 300 dp wide once shown, converted to pixels; the height wraps the content.
        getWindow().setLayout((int) DeviceUtils.dip2px(300), LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
