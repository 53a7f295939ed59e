package app.modules.main.action;

import androidx.annotation.StringRes;

/**
 * A screen that can show short messages (toasts).
 */
public interface DialogMessageTarget {

    void toast(CharSequence text);

    void toast(@StringRes int id);

    void toast(Object object);

    default void toastRes(@StringRes int id) {
        toast(id);
    }
}
