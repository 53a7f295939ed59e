package app.core.interfaces;

public interface PointListener {
}
