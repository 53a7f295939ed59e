package app.download2;

/**
 * The task SDK's server: the one place its address is read (system property app.server.url).
 */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static String baseUrl() {
        String base = System.getProperty("app.server.url", "http://127.0.0.1:8080/");
        return base.endsWith("/") ? base : base + "/";
    }

    /** Base address plus a path such as "/order/api/...". */
    public static String buildUrl(String path) {
        if (path == null) {
            path = "";
        }
        String base = baseUrl();
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }
}
