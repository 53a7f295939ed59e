package sdk.base.core.response;

import sdk.base.core.kit.request.RequestResult;

/** Decides whether a finished job's callback runs; this one lets every result through. */
public class ResponseFilter {
    /**
     * Every result is accepted, so no job's callback is held back.
     */
    public boolean accept(RequestResult result) {
        return true;
    }
}
