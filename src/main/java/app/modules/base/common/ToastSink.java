package app.modules.base.common;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.Utils;

import app.core.utils.ToastUtils;

/**
 * Something that can show short messages; every method has a default over the app's toasts.
 */
public interface ToastSink {

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(@StringRes int id) {
        toast(Utils.getApp().getString(id));
    }

    default void toast(Object object) {
        toast(String.valueOf(object));
    }
}
