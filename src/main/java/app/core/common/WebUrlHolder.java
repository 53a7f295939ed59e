package app.core.common;

/**
 * The url the task hall page says it is showing.
 */
public final class WebUrlHolder {
    /**
     * Static, unsynchronised and null until the page reports a url.
     */
    public static String currentUrl;

    private WebUrlHolder() {
    }
}
