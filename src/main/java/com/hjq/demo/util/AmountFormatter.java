package com.hjq.demo.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Shows a money amount: two decimals at most, trailing zeros dropped ("12.50" → "12.5", "3.00" → "3"); blank or
 * unreadable → "0".
 */
public final class AmountFormatter {

    private AmountFormatter() {}

    public static String format(String amount) {
        if (amount == null || amount.trim().isEmpty()) {
            return "0";
        }
        try {
            // Rounded before anything else: "2.005" gives "2.01", "0.004" gives 0.00.
            BigDecimal value = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
            // Zero is handled apart so that "0.00" and "-0.001" both give "0".
            if (value.signum() == 0) {
                return "0";
            }
            // toPlainString keeps "1000.00" as "1000"; stripping alone would print "1E+3".
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
