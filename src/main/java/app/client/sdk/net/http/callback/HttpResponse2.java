package app.client.sdk.net.http.callback;

/** An HTTP answer of the SDK client: status code and body text (S on success, F on failure). */
public class HttpResponse2<S, F> {
    private final int code;
    private final S successBody;
    private final F failedBody;

    public HttpResponse2(int code, S successBody, F failedBody) {
        this.code = code;
        this.successBody = successBody;
        this.failedBody = failedBody;
    }

    public int code() {
        return code;
    }

    /**
     * Any 2xx code counts as success. body() and successBody() return the same value, and
     * failedBody holds the error text.
     */
    public boolean isSucceed() {
        return code >= 200 && code < 300;
    }

    public S body() {
        return successBody;
    }

    public S successBody() {
        return successBody;
    }

    public F failedBody() {
        return failedBody;
    }
}
