package app.download2;

import android.content.Context;

/**
 * Prepares the task SDK (registration) before an action runs.
 */
public interface Presenter {
    /**
     * type is sent with the registration request, and extra comes back unchanged in InitCallback.
     */
    void init(Context context, String extra, int type);
}
