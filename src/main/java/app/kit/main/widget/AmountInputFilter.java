package app.kit.main.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an amount field hold only digits with at most one dot and two decimals ("12." may remain
 * while typing).
 */
public class AmountInputFilter implements InputFilter {

    private static final int DECIMALS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (isValid(result)) {
            return null;
        }
        // Keep the field as it was.
        return dest.subSequence(dstart, dend);
    }

    private static boolean isValid(String text) {
        int dot = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.') {
                if (dot >= 0 || i == 0) {
                    return false;
                }
                dot = i;
            } else if (c < '0' || c > '9') {
                return false;
            }
        }
        return dot < 0 || text.length() - dot - 1 <= DECIMALS;
    }
}
