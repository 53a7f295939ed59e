package app.core.interfaces;

/**
 * A listener the point wall's host registers (and the wall's download strategy); it has no calls
 * of its own.
 */
public interface PointListener {
}
