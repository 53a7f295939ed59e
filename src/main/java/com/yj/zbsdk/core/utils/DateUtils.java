package com.yj.zbsdk.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time helpers for countdowns and chat time headers. */
public class DateUtils {

    public enum FormatType {
        /** hours:minutes:seconds, hours not limited to 24 */
        HHmmss,
        /** days, then hours:minutes:seconds */
        dd天HHmmss
    }

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Seconds between two "yyyy-MM-dd HH:mm:ss" times (absolute), or -1 when one does not parse. */
    public static int getTimesSeconds(String time, String previous) {
        try {
            // Made on each call because SimpleDateFormat is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
            Date a = format.parse(time);
            Date b = format.parse(previous);
            // Order does not matter: 10:00:00 and 10:01:30 on the same day give 90.
            return (int) (Math.abs(a.getTime() - b.getTime()) / 1000);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Formats a number of seconds (as text) in the given form; a bad number counts as 0. */
    public static String getNumberTime(String seconds, FormatType type) {
        long total;
        try {
            // Surrounding spaces are trimmed; negatives become 0; null or non-numeric text counts
            // as 0.
            total = Math.max(0, Long.parseLong(seconds.trim()));
        } catch (Exception e) {
            total = 0;
        }
        // 90061 seconds gives "1天01:01:01" in the day form and "25:01:01" in the HHmmss form.
        long s = total % 60;
        long m = total / 60 % 60;
        if (type == FormatType.dd天HHmmss) {
            long h = total / 3600 % 24;
            long d = total / 86400;
            return String.format(Locale.CHINA, "%d天%02d:%02d:%02d", d, h, m, s);
        }
        long h = total / 3600;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }
}
