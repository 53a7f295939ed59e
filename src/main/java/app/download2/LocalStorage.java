package app.download2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The task SDK's key/value store: one preferences file shared with the H5 bridge.
 */
public final class LocalStorage {
    /**
     * Other readers open the same store by this name, so renaming it loses every stored value.
     */
    public static final String FILE = "hnmzqjtrwtasksdk";

    private LocalStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        // The application context is used so that no short-lived activity is held by the
        // preferences.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null || key == null) {
            return defValue;
        }
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        // apply() writes to disk in the background, but reads in this process see the value at
        // once.
        prefs(context).edit().putString(key, value).apply();
    }

    /** Same as putString, written at once (callers read it straight after). */
    public static void put(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        prefs(context).edit().putString(key, value).commit();
    }

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        // commit() empties the store before this call returns.
        prefs(context).edit().clear().commit();
    }
}
