package com.hjq.demo.http.model;

/**
 * Addresses of the app's own web pages (help, privacy policy, user agreement, shopping help), all on the one server
 * setting {@code app.server.url}.
 */
public final class UrlManager {

    private UrlManager() {}

    /** The server's base address, ending in "/". */
    public static String getServer() {
        // Falls back to the local address. A missing trailing slash is added, so ".../api" becomes
        // ".../api/".
        String server = System.getProperty("app.server.url", "http://127.0.0.1:8080/");
        return server.endsWith("/") ? server : server + "/";
    }

    public static final class URL {

        private URL() {}

        /** Help and customer-service page. */
        public static final String URL_HELP = getServer() + "h5/help.html";

        /** Privacy policy. */
        public static final String URL_PRIVACY = getServer() + "h5/privacy.html";

        /** User agreement shown at sign-up and login. */
        public static final String URL_SIGN_PROTOCOL = getServer() + "h5/protocol.html";

        /** Help of the shopping (rebate) part. */
        public static final String URL_TBK_HELP = getServer() + "h5/tbk-help.html";
    }
}
