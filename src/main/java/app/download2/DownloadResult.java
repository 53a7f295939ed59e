package app.download2;

/**
 * Why a download failed: the server's error text or the exception.
 */
public class DownloadResult {
    public String errorMessage;
    public Exception exception;

    /**
     * The server text comes first, then the exception message, then a fixed text, so the result is
     * never null.
     */
    public String describe() {
        if (errorMessage != null && !errorMessage.isEmpty()) {
            return errorMessage;
        }
        if (exception != null && exception.getMessage() != null) {
            return exception.getMessage();
        }
        return "download failed";
    }
}
