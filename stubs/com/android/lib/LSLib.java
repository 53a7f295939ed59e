// A small stand-in for the point SDK's native config library, written for this project.
package com.android.lib;

/**
 * The real library returns a packed config blob from native code, which cannot load here; this
 * one returns "" so the caller keeps its default configuration.
 */
public final class LSLib {

    private LSLib() {
    }

    public static String content() {
        return "";
    }
}
