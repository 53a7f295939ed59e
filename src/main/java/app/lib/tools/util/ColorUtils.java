package app.lib.tools.util;

import android.graphics.Color;

/**
 * Colour strings from the server.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** Parses "#RRGGBB" or "#AARRGGBB" (the leading # may be missing); transparent if unreadable. */
    public static int parseColor(String color) {
        if (color == null) {
            return Color.TRANSPARENT;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
