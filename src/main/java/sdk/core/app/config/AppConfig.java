package sdk.core.app.config;

/**
 * Task-hall mode: 0 shows the install guide dialogs, any other value skips them.
 */
public class AppConfig {

    /**
     * Static and mutable, so a change here applies to every screen that reads it afterwards.
     */
    public static int mode = 0;
}
