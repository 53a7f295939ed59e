package com.obrevel.sdk.cpl_task;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.obrevel.sdk.R;

import app.util.DisplayUtils;

/**
 * A category of the hall's CPL list; the selected one is highlighted.
 */
public class CplTaskCategoryButton extends TextView {

    /**
     * Final, so each button stays tied to one category.
     */
    public final CplTaskBean bean;

    public CplTaskCategoryButton(Context context, CplTaskBean bean) {
        super(context);
        this.bean = bean;
        setText(bean.category);
        setGravity(Gravity.CENTER);
        // 12 dp by 8 dp padding. The selector and colour state list change the look when the
        // button is selected.
        int padH = DisplayUtils.getInstance().dp2px(12);
        int padV = DisplayUtils.getInstance().dp2px(8);
        setPadding(padH, padV, padH, padV);
        setBackgroundResource(R.drawable.obrevel_tab_selector);
        setTextColor(getResources().getColorStateList(R.color.obrevel_tab_text));
    }
}
