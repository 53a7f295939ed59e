package app.core.interfaces;

public interface WebPageCallback {
}
