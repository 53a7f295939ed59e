/*
 * Slides up from the bottom and embeds a wheel picker for year, month, day, hour and minute inside
 * mFlDate. Each wheel change stores the picked time in mDate. Confirm rejects a time earlier than
 * now with a toast; otherwise it reports the time and dismisses. Cancel only dismisses. The order
 * matters: setContentView triggers onViewCreated, which finds the views that initTimePicker and
 * the click wiring use next.
 */
package com.hjq.demo.ui.popup;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.TimeUtils;

import java.util.Calendar;
import java.util.Date;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class DateDeadlinePopWindow extends BasePopupWindow implements View.OnClickListener  {

    private AppActivity context;

    /**
     * 选择完成回调监听
     */
    private DateSelectListener mListener;

    /**
     * 任务截止时间
     */
    private long mDate;
    /**
     * 日期选择器
     */
    private com.bigkoo.pickerview.view.TimePickerView pvTime;

    private TextView mTvCancel;
    private TextView mTvConfirm;

    private FrameLayout mFlDate;


    public interface DateSelectListener{

        /**
         * 选中日期回调
         *
         * @param date 日期（毫秒值）
         */
        void onDateSelected(long date);
    }

    public DateDeadlinePopWindow(AppActivity context, DateSelectListener listener) {

        super(context);
        setContentView(R.layout.layout_date_filter);

        this.context = context;
        this.mListener = listener;

        initTimePicker();

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }



    /**
     * Builds the picker with a range from now to the end date, hides the seconds wheel, and shows
     * it inside mFlDate. No select listener is passed because mDate comes from the change listener
     * instead.
     */
    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();

        Calendar endDate = Calendar.getInstance();
        // Only the year is replaced, so the upper bound keeps the current month, day and time of
        // day in 2030.
        endDate.set( Calendar.YEAR,  2030);

        pvTime = new TimePickerBuilder(context, null)
                .setTimeSelectChangeListener(new com.bigkoo.pickerview.listener.OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        mDate = TimeUtils.date2Millis(date);
                    }
                })
                .setLayoutRes(R.layout.layout_time_select, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                    }
                })
                .isDialog(false)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0,0,0,0,0,0)
                .setContentTextSize(18)
                .setItemVisibleCount(5)
                .setRangDate(startDate, endDate)
                .setDecorView(mFlDate)
                .build();


        pvTime.setKeyBackCancelable(false);
        // Shows the picker without animation, since it sits inside the popup, which has its own
        // slide animation.
        pvTime.show(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The check runs at confirm time, so a picked 10:00 is rejected if the clock has
                // reached 10:05 by the time confirm is tapped.
                if (mDate < TimeUtils.getNowMills()) {
                    context.toast("任务截止时间不能小于当前时间");
                    return;
                }
                mListener.onDateSelected(mDate);
                dismiss();
                break;
            default:
                break;

        }
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();

    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        mTvCancel = contentView.findViewById(R.id.tv_cancel);
        mTvConfirm = contentView.findViewById(R.id.tv_confirm);
        mFlDate = contentView.findViewById(R.id.fl_date_filter);


    }
}
