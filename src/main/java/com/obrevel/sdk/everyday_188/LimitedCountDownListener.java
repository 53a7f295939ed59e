/*
 * Drives the timed red-packet countdown. Each tick writes the time to the activity's floating view
 * and, while limitedDialog is open, to that dialog's button. When the count ends, both switch to
 * the open image, and their taps claim the packet through LimitedOpenClickListener and
 * LimitedDialogOpenClickListener, which read activity and bean from this listener.
 */
package com.obrevel.sdk.everyday_188;

import com.obrevel.sdk.R;

import lib.sdk.core.listener.CountDownListener;
import lib.sdk.core.util.StringUtils2;

public class LimitedCountDownListener implements CountDownListener {

    public final Everyday188Activity activity;
    public final Everyday188ModelBean bean;

    public LimitedCountDownListener(Everyday188Activity activity, Everyday188ModelBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onTick(int time) {
        // Drops the first three characters of the formatted time, and the same text goes to both
        // places.
        String text = StringUtils2.formatTime(time).substring(3);
        activity.limitedCountDownView.setText(text);
        if (activity.limitedDialog != null)
            activity.limitedDialog.confirmButton.setText(text);
    }

    @Override
    public void onFinish() {
        activity.limitedCountDownView.setBackgroundResource(R.mipmap.tt_float_timered_open);
        activity.limitedCountDownView.setText(null);
        activity.limitedCountDownView.setOnClickListener(new LimitedOpenClickListener(this));

        if (activity.limitedDialog != null) {
            activity.limitedDialog.confirmButton.setText(null);
            activity.limitedDialog.setButtonBackground(R.mipmap.tt_redbox_btnkai_icon);
            activity.limitedDialog.confirmButton.setOnClickListener(new LimitedDialogOpenClickListener(this));
        }
    }
}
