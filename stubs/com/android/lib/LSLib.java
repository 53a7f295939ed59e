// Stand-in for the point SDK's native config library: no native library and no config blob here,
// so content() answers "" and the caller falls back to its default Key.
package com.android.lib;

public final class LSLib {

    private LSLib() {
    }

    public static String content() {
        return "";
    }
}
