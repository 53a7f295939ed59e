package app.core.interfaces;

/**
 * Result of resolving a landing page: the page asked for and the download address found on it.
 */
public interface WebPageCallback {

    /**
     * Both addresses come back so callers can pair a result with the page they asked for.
     */
    void onResult(String originalUrl, String downloadUrl);
}
