package com.obrevel.sdk.http;

import org.json.JSONObject;

/**
 * Callback of a task-hall request; callers override the steps they need.
 */
public abstract class OnResultAdapter {

    /**
     * Every step is a no-op, so subclasses override only what they use.
     */
    public void onPrepare() {
    }

    public void onSuccess(JSONObject result) {
    }

    public void onSuccessObject(Object object) {
    }

    public void onFail(String msg) {
    }

    public void onFinally() {
    }
}
