package app.core.interfaces;

public interface PointViewCallback {
}
