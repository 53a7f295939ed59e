package app.core.common;

/**
 * Answer of an authorisation started from an H5 page. The page passes no callback for it, so
 * there is nothing to implement.
 */
public interface AuthCallback {
}
