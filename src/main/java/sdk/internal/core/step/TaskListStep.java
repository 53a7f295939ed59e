package sdk.internal.core.step;

import lib.common.core.support.request.RequestManager;
import sdk.base.core.kit.request.RequestResult;
import sdk.core.base.ApiUrls;
import sdk.shared.core.components.http.HttpRequest2;

/** Drops list requests still in flight, so a new page load does not race an older one. */
public class TaskListStep implements RequestManager.Step {
    @Override
    public boolean run(RequestResult result) {
        // Only calls tagged with the SDK list tag are dropped; untagged calls are keyed by their
        // URL and stay. A cancelled call gets no callback at all.
        HttpRequest2.cancel(ApiUrls.requestTag());
        return true;
    }
}
