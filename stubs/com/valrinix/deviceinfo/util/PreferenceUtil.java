// Stand-in for the device-info SDK: stores a string in the named shared-preferences file.
package com.valrinix.deviceinfo.util;

import android.content.Context;

public final class PreferenceUtil {

    private PreferenceUtil() {
    }

    public static void putValue(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
