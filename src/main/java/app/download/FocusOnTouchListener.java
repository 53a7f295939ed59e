package app.download;

import com.meltara.speech.emoji.AdPageHolder;

import android.view.MotionEvent;
import android.view.View;

public class FocusOnTouchListener implements View.OnTouchListener {
    public final AdPageHolder holder;

    public FocusOnTouchListener(AdPageHolder adPageHolder) {
        this.holder = adPageHolder;
    }

    /**
     * Restores the action view after 200 ms, but only if the input is still showing by then.
     */
    public static void restoreLater(final AdPageHolder adPageHolder) {
        if (adPageHolder.actionView != null) {
            adPageHolder.actionView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    AdPageHolder adPageHolder2 = adPageHolder;
                    if (adPageHolder2.inputView.isShown()) {
                        adPageHolder2.resetInput();
                        adPageHolder2.actionView.setVisibility(0);
                        adPageHolder2.inputView.setVisibility(8);
                    }
                }
            }, 200L);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 1 is ACTION_UP.
        if (motionEvent.getAction() == 1 && this.holder.inputView.isShown()) {
            this.holder.resetInput();
            final AdPageHolder adPageHolder = this.holder;
            adPageHolder.contentView.requestFocus();
            // Posted so the scroll runs after the focus change has been laid out. Example: input
            // top 900, action height 120, scrolls to 780.
            adPageHolder.contentView.post(new Runnable() {
                @Override
                public final void run() {
                    AdPageHolder adPageHolder2 = adPageHolder;
                    adPageHolder2.contentView.scrollTo(0, adPageHolder2.inputView.getTop() - adPageHolder2.actionView.getMeasuredHeight());
                }
            });
            this.holder.setInputMode(true);
            final AdPageHolder adPageHolder2 = this.holder;
            // restoreLater waits another 200 ms, so the restore check runs about 400 ms after the
            // touch.
            adPageHolder2.contentView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    FocusOnTouchListener.restoreLater(adPageHolder2);
                }
            }, 200L);
            return true;
        }
        return false;
    }
}
