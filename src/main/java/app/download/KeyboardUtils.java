/*
 * Measures soft keyboard height from the gap between the decor view's bottom and the window's
 * visible frame. Any gap no larger than the system bars becomes the baseline that later gaps are
 * measured from. observeKeyboard seeds a one-element height array and hangs a layout listener on
 * the content frame. showKeyboard focuses a view and asks the input method to show the keyboard
 * for it.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class KeyboardUtils {
    /**
     * The last gap judged to be system bars only; it is subtracted from later, larger gaps.
     */
    public static int lastInvisibleHeight;

    public interface OnKeyboardHeightListener {
        void onKeyboardHeightChanged(int height);
    }

    // Heights up to navigation bar plus status bar count as no keyboard and become the new baseline.
    public static int getKeyboardHeight(Context context, @NonNull Window window) {
        View decorView = window.getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        Log.d("KeyboardUtils", "getDecorViewInvisibleHeight: " + (decorView.getBottom() - rect.bottom));
        // Example: a decor bottom of 1920 and a visible bottom of 1100 give a gap of 820. If the
        // two bars total 200 and the baseline is 48, the result is 772.
        int abs = Math.abs(decorView.getBottom() - rect.bottom);
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // A missing navigation bar dimension counts as 0, but the status bar dimension is looked
        // up without that check.
        int dimensionPixelSize = identifier != 0 ? resources.getDimensionPixelSize(identifier) : 0;
        Resources resources2 = context.getResources();
        if (abs <= dimensionPixelSize + resources2.getDimensionPixelSize(resources2.getIdentifier("status_bar_height", "dimen", "android"))) {
            lastInvisibleHeight = abs;
            return 0;
        }
        return abs - lastInvisibleHeight;
    }

    public static void observeKeyboard(@NonNull Activity activity, @NonNull OnKeyboardHeightListener onKeyboardHeightListener) {
        Window window = activity.getWindow();
        if ((window.getAttributes().flags & 512) != 0) {
            window.clearFlags(512);
        }
        FrameLayout frameLayout = (FrameLayout) window.findViewById(android.R.id.content);
        // The one-element array holds the starting height and is passed by reference to the
        // listener.
        int[] heights = {getKeyboardHeight(activity, window)};
        KeyboardLayoutListener keyboardLayoutListener = new KeyboardLayoutListener(activity, window, heights, onKeyboardHeightListener);
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        // The listener is also stored as a tag on the content frame, so it stays reachable from
        // that view.
        frameLayout.setTag(-8, keyboardLayoutListener);
    }

    public static void showKeyboard(Context context, @NonNull View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service nothing happens, not even focusing the view.
        if (inputMethodManager != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            KeyboardResultReceiver keyboardResultReceiver = new KeyboardResultReceiver(new Handler(), context);
            // The result receiver gets the outcome of the show request, and the toggle call
            // follows right after it.
            inputMethodManager.showSoftInput(view, 0, keyboardResultReceiver);
            inputMethodManager.toggleSoftInput(2, 1);
        }
    }
}
