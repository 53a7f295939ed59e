package app.core.interfaces;

/**
 * A listener the host registers with the point SDK (also the SDK's download strategies).
 */
public interface PointListener {
}
