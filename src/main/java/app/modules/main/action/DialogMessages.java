package app.modules.main.action;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;

/**
 * Shows the toasts of a {@link DialogMessageTarget}; empty texts show nothing.
 */
public final class DialogMessages {

    private DialogMessages() {}

    public static void toast(DialogMessageTarget target, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Context context = context(target);
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toast(DialogMessageTarget target, int id) {
        Context context = context(target);
        if (context != null && id != 0) {
            toast(target, context.getString(id));
        }
    }

    public static void toast(DialogMessageTarget target, Object object) {
        if (object != null) {
            toast(target, String.valueOf(object));
        }
    }

    private static Context context(DialogMessageTarget target) {
        if (target instanceof Context) {
            return ((Context) target).getApplicationContext();
        }
        if (target instanceof Fragment && ((Fragment) target).getContext() != null) {
            return ((Fragment) target).requireContext().getApplicationContext();
        }
        Application application = Utils.getApp();
        return application;
    }
}
