package com.yj.zbsdk.utils;

/** Text helpers. */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        // null and "" are empty; whitespace such as " " is not.
        return text == null || text.length() == 0;
    }
}
