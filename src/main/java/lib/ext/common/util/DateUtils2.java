package lib.ext.common.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Today's date as text.
 */
public final class DateUtils2 {

    private DateUtils2() {
    }

    /** The current time in the given format. */
    public static String format(DateFormat format) {
        // A DateFormat is not thread-safe; one instance must not be shared by threads at once.
        return format.format(new Date());
    }
}
