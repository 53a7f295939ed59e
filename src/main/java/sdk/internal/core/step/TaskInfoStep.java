package sdk.internal.core.step;

import com.yj.zbsdk.core.manager.ConfigManager;

import lib.common.core.support.request.RequestManager;
import sdk.base.core.kit.request.RequestResult;

/** Checks that the SDK has a session (token) before task lists are asked for. */
public class TaskInfoStep implements RequestManager.Step {
    @Override
    public boolean run(RequestResult result) {
        // An empty token means there is no session, so the step stops with an error instead of
        // letting the list request fail on the server.
        if (ConfigManager.getInstance().getToken().isEmpty()) {
            result.setError("SDK not initialised");
            return false;
        }
        return true;
    }
}
