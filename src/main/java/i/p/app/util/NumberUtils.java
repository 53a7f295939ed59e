package i.p.app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Shows large counts short: from 10000 up as tens of thousands with one decimal and "万" (e.g. "12345" → "1.2万");
 * smaller counts as they are; blank or unreadable → "0".
 */
public final class NumberUtils {

    private NumberUtils() {}

    public static String formatNumber(String number) {
        if (number == null || number.trim().isEmpty()) {
            return "0";
        }
        BigDecimal value;
        try {
            value = new BigDecimal(number.trim());
        } catch (NumberFormatException e) {
            return "0";
        }
        BigDecimal tenThousand = BigDecimal.valueOf(10000);
        // abs keeps the rule the same for negatives: -12345 gives "-1.2万".
        if (value.abs().compareTo(tenThousand) < 0) {
            // toPlainString keeps "100" from showing as "1E+2"; "12.50" becomes "12.5".
            return value.stripTrailingZeros().toPlainString();
        }
        // DOWN truncates, so 19999 gives "1.9万", not "2万"; 20000 gives "2万" after the zero is
        // stripped.
        return value.divide(tenThousand, 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "万";
    }

    /** The same as {@link #formatNumber(String)}. */
    public static String formatCount(String number) {
        return formatNumber(number);
    }
}
