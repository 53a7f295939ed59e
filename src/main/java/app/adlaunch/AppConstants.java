package app.adlaunch;

/**
 * App-wide constants.
 */
public final class AppConstants {

    /**
     * Channels a new account gets before its real one is known; a session holding one of these
     * asks the server for the user's channel again.
     */
    public static final int DEFAULT_CHANNEL_1 = 0;
    public static final int DEFAULT_CHANNEL_2 = 1;
    public static final int DEFAULT_CHANNEL_3 = 2;

    /**
     * Constants only; never instantiated.
     */
    private AppConstants() {
    }
}
