package app.core.callback;

import android.app.Activity;

/**
 * The screen that holds a point wall view: it steps back, closes and gives its Activity.
 */
public interface ActivityHost {

    void goBack();

    void close();

    Activity getActivity();

    /**
     * Optional; the default does nothing.
     */
    default void onFinished() {
    }
}
