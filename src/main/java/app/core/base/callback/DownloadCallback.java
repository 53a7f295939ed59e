package app.core.base.callback;

public interface DownloadCallback {
}
