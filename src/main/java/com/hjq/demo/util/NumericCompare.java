package com.hjq.demo.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact arithmetic on numbers held as text (money, coins): blank or unreadable text counts as 0; results are plain
 * number text.
 */
public final class NumericCompare {

    private NumericCompare() {}

    /**
     * Blank and unreadable text both become 0, so compare("abc", "0") is 0 and add("x", "2") is
     * "2".
     */
    private static BigDecimal of(String value) {
        if (value == null || value.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Negative, zero or positive as a is less than, equal to or greater than b. */
    public static int compare(String a, String b) {
        // compareTo ignores scale: "2.0" and "2" compare equal.
        return of(a).compareTo(of(b));
    }

    public static String add(String a, String b) {
        // Trailing zeros are dropped and the text kept plain: "1.50" + "1.50" gives "3", "100" +
        // "0" gives "100", not "1E+2".
        return of(a).add(of(b)).stripTrailingZeros().toPlainString();
    }

    public static String subtract(String a, String b) {
        return of(a).subtract(of(b)).stripTrailingZeros().toPlainString();
    }

    public static String multiply(String a, String b) {
        return of(a).multiply(of(b)).stripTrailingZeros().toPlainString();
    }

    /** a / b to {@code scale} decimals, rounded half up, trailing zeros dropped ("25000", "10000", 1 → "2.5"); "0" when b is 0. */
    public static String divide(String a, String b, int scale) {
        BigDecimal divisor = of(b);
        // A zero divisor gives "0" instead of an ArithmeticException.
        if (divisor.signum() == 0) {
            return "0";
        }
        return of(a).divide(divisor, scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The number to exactly {@code scale} decimals, rounded half up ("3.456", 2 → "3.46"; "3", 2 → "3.00"). */
    public static String format(String value, int scale) {
        // Unlike the other methods, this one keeps trailing zeros so the result always has scale
        // decimals.
        return of(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
