package app.task;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Days left until an offer ends.
 */
public final class DateUtil {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private DateUtil() {
    }

    /** Whole days from now until {@code end} (0 once it has passed; a part day counts as one). */
    public static long daysUntil(Date end) {
        // Throws NullPointerException when end is null.
        return daysBetween(new Date(), end.getTime());
    }

    /**
     * Whole days from {@code start} until {@code endTime} (0 once it has passed; a part day counts
     * as one). {@code endTime} may be in seconds or milliseconds since the epoch.
     */
    public static long daysBetween(Date start, long endTime) {
        // Times below 10^12 are taken as seconds (10^12 ms is in 2001).
        long endMillis = endTime < 1_000_000_000_000L ? endTime * 1000L : endTime;
        long diff = endMillis - start.getTime();
        if (diff <= 0) {
            return 0;
        }
        // Rounds up: 25 hours left (90,000,000 ms) gives 2 days, and exactly 24 hours gives 1.
        return (diff + DAY - 1) / DAY;
    }
}
