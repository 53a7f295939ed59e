// Stand-in for the Tencent COS SDK's StringUtils: only the empty check the app calls.
package com.tencent.cos.xml.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
