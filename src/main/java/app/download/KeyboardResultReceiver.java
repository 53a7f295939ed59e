package app.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

/**
 * Answer of a show-keyboard request: when the keyboard stayed hidden, it is asked for once more.
 */
public class KeyboardResultReceiver extends ResultReceiver {
    private final Context context;

    public KeyboardResultReceiver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Both codes mean the keyboard ended up hidden. The retry toggle passes no receiver, so
        // there is at most one retry.
        if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN || resultCode == InputMethodManager.RESULT_HIDDEN) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The Handler given to the constructor decides which thread this runs on.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }
}
