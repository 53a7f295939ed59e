package sdk.base.core.kit.request;

/**
 * Told on the main thread when a RequestManager job has run: its tag, whether any step failed (A),
 * whether it was cancelled (B), the collected result, success, and whether it replaced a running
 * job of the same name.
 */
public abstract class CompletionCallback<A, B> {

    /**
     * Called once per job; A and B are left to the subclass.
     */
    public abstract void onCompleted(RequestTag<?> tag, A anyFailed, B cancelled, RequestResult result,
                                     boolean success, boolean again);
}
