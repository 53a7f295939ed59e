package sdk.voice.core.net;

/**
 * A failed ad server call: the text to show, and the cause (an IOException for network trouble).
 */
public class ApiError extends Exception {
    public final int code;
    public final String errorMsg;

    public ApiError(int code, String errorMsg) {
        super(errorMsg);
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public ApiError(Throwable cause) {
        super(cause == null ? "network error" : cause.getMessage(), cause);
        // -1 means there is no HTTP or server code; the text shown is a fixed one.
        this.code = -1;
        this.errorMsg = "网络异常，请稍后重试";
    }
}
