/*
 * Wraps one SharedPreferences file, named after the package plus ".configs" and opened in
 * multi-process mode, behind a lazily created singleton. The file comes from init, or from
 * AppConfig's context on first use if init was never called. AppConfig's identifier getters and
 * setters read and write through it.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class PrefsStore {
    public SharedPreferences prefs;
    public static volatile PrefsStore instance;

    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    /**
     * Calling this with a real context removes the dependence on AppConfig.getContext, whose null
     * result would make the lazy opening below throw.
     */
    public void init(Context context) {
        prefs = context.getSharedPreferences(context
                .getPackageName() + ".configs", Context.MODE_MULTI_PROCESS);
    }

    public SharedPreferences getPrefs() {
        if (prefs == null) {
            Context context = AppConfig.getInstance().getContext();
            prefs = context.getSharedPreferences(context
                    .getPackageName() + ".configs", Context.MODE_MULTI_PROCESS);
        }
        return prefs;
    }
    public SharedPreferences.Editor getEditor() {
        if (prefs==null){
            Context context = AppConfig.getInstance().getContext();
            prefs=context.getSharedPreferences(context
                    .getPackageName() + ".configs", Context.MODE_MULTI_PROCESS);
        }
        // Returns a new Editor on each call, so every putString commits on its own.
        return prefs.edit();
    }
    public String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }
    public boolean putString(String key, String value) {
        // commit writes synchronously, but its boolean result is ignored and true is always
        // returned. Null or empty values are stored as "", so getString's default appears only for
        // keys that were never written.
        getEditor().putString(key, TextUtils.isEmpty(value) ? "" : value).commit();
        return true;
    }


}
