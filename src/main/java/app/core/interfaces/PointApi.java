package app.core.interfaces;

public interface PointApi {
}
