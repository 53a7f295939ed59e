package app.task.sdk;

/**
 * Which WebView the task hall uses. There is no X5 engine in this build, so the flag only records
 * the host's wish; the system WebView is always used.
 */
public final class WebViewFactory {
    /**
     * A plain static, not volatile; set it before the task hall opens.
     */
    public static boolean enableX5;

    private WebViewFactory() {
    }
}
