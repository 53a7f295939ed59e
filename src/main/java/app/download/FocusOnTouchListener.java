/*
 * Switches an ad page into input mode when a finger lifts on the watched view while its input view
 * is shown. It then scrolls the content so the input sits one action-view height below the top.
 * Shortly afterwards, restoreLater shows the action view again and hides the input view if that
 * view is still visible.
 */
package app.download;

import com.meltara.speech.emoji.AdPageHolder;

import android.view.MotionEvent;
import android.view.View;

public class FocusOnTouchListener implements View.OnTouchListener {
    public final AdPageHolder holder;

    public FocusOnTouchListener(AdPageHolder adPageHolder) {
        this.holder = adPageHolder;
    }

    public static void restoreLater(final AdPageHolder adPageHolder) {
        if (adPageHolder.actionView != null) {
            // Runs 200 ms later on the action view's queue. It does nothing at all when the action
            // view is null.
            adPageHolder.actionView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (adPageHolder.inputView.isShown()) {
                        adPageHolder.resetInput();
                        adPageHolder.actionView.setVisibility(View.VISIBLE);
                        adPageHolder.inputView.setVisibility(View.GONE);
                    }
                }
            }, 200L);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_UP is consumed, and only while the input is shown; other events return false
        // and pass on.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.holder.inputView.isShown()) {
            this.holder.resetInput();
            final AdPageHolder adPageHolder = this.holder;
            adPageHolder.contentView.requestFocus();
            adPageHolder.contentView.post(new Runnable() {
                @Override
                public final void run() {
                    adPageHolder.contentView.scrollTo(0, adPageHolder.inputView.getTop() - adPageHolder.actionView.getMeasuredHeight());
                }
            });
            this.holder.setInputMode(true);
            // The delays chain: restoreLater adds its own 200 ms, so the restore runs about 400 ms
            // after the touch.
            adPageHolder.contentView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    FocusOnTouchListener.restoreLater(adPageHolder);
                }
            }, 200L);
            return true;
        }
        return false;
    }
}
