package app.download;

/**
 * The ad SDK session token used in reports when a task has no report data of its own.
 */
public final class TokenProvider {
    /**
     * volatile so a token set on one thread is seen on others. null is stored as "", so getToken
     * never returns null.
     */
    private static volatile String token = "";

    private TokenProvider() {
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value == null ? "" : value;
    }
}
