package app.util;

public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty, the same rule as CommonUtils.isBlank.
        return s == null || s.trim().length() == 0;
    }
}
