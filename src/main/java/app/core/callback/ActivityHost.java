package app.core.callback;

public interface ActivityHost {
}
