package lib.common.text.builder;

/**
 * Starts a StringBuilder with a first piece of text.
 */
public final class StringBuilderHelper {

    private StringBuilderHelper() {
    }

    /**
     * A null start gives an empty builder; new StringBuilder(null) would throw.
     */
    public static StringBuilder create(String s) {
        return new StringBuilder(s == null ? "" : s);
    }

    public static StringBuilder builder(String s) {
        return create(s);
    }

    public static StringBuilder of(String s) {
        return create(s);
    }
}
