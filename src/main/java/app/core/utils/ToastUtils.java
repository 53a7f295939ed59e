package app.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Toasts from any thread, over the application context.
 */
public final class ToastUtils {

    /**
     * Bound to the main looper when the class loads; toasts posted to it run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        show(text, false);
    }

    public static void show(String text) {
        show((CharSequence) text, false);
    }

    /** @param longDuration true for the long toast duration */
    public static void show(String text, boolean longDuration) {
        // The cast sends the call to the private CharSequence overload. Without it this method
        // would call itself forever.
        show((CharSequence) text, longDuration);
    }

    public static void showMessage(String text, boolean longDuration) {
        show((CharSequence) text, longDuration);
    }

    /**
     * Null or empty text shows nothing.
     */
    private static void show(CharSequence text, boolean longDuration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable toast = () -> Toast.makeText(Utils.getApp(), text,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        // On the main thread the toast shows at once; from any other thread it is posted and shows
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            MAIN.post(toast);
        }
    }
}
