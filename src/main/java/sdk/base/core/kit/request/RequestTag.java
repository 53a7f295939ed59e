package sdk.base.core.kit.request;

/** Names the job a completion belongs to. */
public class RequestTag<T> {
    private final String key;

    /**
     * The key is stored as given.
     */
    public RequestTag(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
