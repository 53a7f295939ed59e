package sdk.base.core.kit.request;

/** What a job's steps report: the first error message, if any. */
public class RequestResult {
    private String error;

    public String getError() {
        return error;
    }

    /**
     * Keeps the first error only; later calls are ignored. A null argument leaves it unset.
     */
    public void setError(String error) {
        if (this.error == null) {
            this.error = error;
        }
    }
}
