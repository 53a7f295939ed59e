package app.share.poster;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Price texts for the share poster: the sale price with two decimals ("12.90"), other amounts
 * (original price, coupon) with trailing zeros dropped ("15", "3.5"). Blank or unreadable input
 * gives "0".
 */
public final class PriceUtils {

    private PriceUtils() {
    }

    /** Sale price, always two decimals. */
    public static String formatPrice(String price) {
        BigDecimal value = parse(price);
        // HALF_UP rounds a tie away from zero: "12.345" gives "12.35", and blank input gives
        // "0.00".
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Original price or coupon amount, at most two decimals, trailing zeros dropped. */
    public static String formatAmount(String amount) {
        // Rounds before stripping: "15.00" gives "15" and "3.456" gives "3.46".
        BigDecimal value = parse(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // Zero is returned as plain "0" whatever scale the stripped value keeps.
        return value.signum() == 0 ? "0" : value.toPlainString();
    }

    private static BigDecimal parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return BigDecimal.ZERO;
        }
        try {
            // Only surrounding spaces are forgiven; text such as "1,200" or "abc" gives zero.
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
