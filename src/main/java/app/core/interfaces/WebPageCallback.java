package app.core.interfaces;

/**
 * The download address a landing page led to.
 */
public interface WebPageCallback {
    void onResult(String originalUrl, String downloadUrl);
}
