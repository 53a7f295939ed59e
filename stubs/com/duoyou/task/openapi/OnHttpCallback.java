// Stand-in for the Duoyou offer-wall SDK: the caller's callback for a list request, called on the main thread.
package com.duoyou.task.openapi;

import org.json.JSONArray;

public interface OnHttpCallback {

    void onFailure(String code, String message);

    void onSuccess(JSONArray data);
}
