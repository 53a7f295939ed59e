package sdk.voice.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks once a second on the main thread while the ad page plays (between resume and pause).
 */
public class LifecycleHelper {
    public interface TickListener {
        void onTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TickListener tickListener;
    private boolean running;
    /**
     * Reposts itself every 1000 ms, and stops on the running flag as well as on removeCallbacks.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (tickListener != null) {
                tickListener.onTick();
            }
            handler.postDelayed(this, 1000);
        }
    };

    public void setTickListener(TickListener listener) {
        this.tickListener = listener;
    }

    public void onResume() {
        // Repeated resumes do not start a second tick loop.
        if (!running) {
            running = true;
            // The first tick comes one second after resume, not at once.
            handler.postDelayed(tick, 1000);
        }
    }

    public void onPause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        onPause();
        // The listener is dropped so that the handler no longer reaches the page.
        tickListener = null;
    }
}
