package sdk.voice.core.liveview;

import android.view.View;

import com.meltara.speech.live.LiveOverlayView;

/**
 * Shows the buffering spinner (posted when buffering lasts a moment).
 */
public class BufferingRunnable implements Runnable {
    private final LiveOverlayView overlay;

    public BufferingRunnable(LiveOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        // Does nothing while the overlay has no buffering layout.
        if (overlay.bufferingLayout != null) {
            overlay.bufferingLayout.setVisibility(View.VISIBLE);
        }
    }
}
