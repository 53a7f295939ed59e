package com.yj.zbsdk.core.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/** The SDK's shared preferences. */
public class SPUtils {

    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Kept in the "zb_sdk" file, apart from AppInfoManager's "zb_sdk_app_info".
        return ActivityStackManager.getApplicationContext().getSharedPreferences("zb_sdk", Context.MODE_PRIVATE);
    }

    /** Stores a Boolean, Integer, Long, Float or (otherwise) the text of the value. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Doubles and other objects are stored as text and read back with getString; a null
            // value removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply() writes in the background, but reads in this process see the value at once.
        editor.apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    /**
     * A key must be read with the type it was stored as; an Integer put here cannot be read by
     * getLong.
     */
    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }
}
