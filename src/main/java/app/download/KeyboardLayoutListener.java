package app.download;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * Watches the window's layout and reports the keyboard height when it changes.
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private final Window window;
    /**
     * A one-element array shared with the caller. Index 0 holds the last height reported, so the
     * caller can read it and the listener fires only when the height changes.
     */
    private final int[] heights;
    private final KeyboardUtils.OnKeyboardHeightListener listener;

    public KeyboardLayoutListener(Activity activity, Window window, int[] heights,
                                  KeyboardUtils.OnKeyboardHeightListener listener) {
        this.activity = activity;
        this.window = window;
        this.heights = heights;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every global layout of the window, so the height is recomputed often and
        // reported rarely.
        int height = KeyboardUtils.getKeyboardHeight(activity, window);
        if (heights[0] != height) {
            heights[0] = height;
            listener.onKeyboardHeightChanged(height);
        }
    }
}
