// Stand-in for the Aliyun OSS client: a handle on one running asynchronous request.
package com.alibaba.sdk.android.oss.internal;

import okhttp3.Call;

public class OSSAsyncTask<T> {

    private final Call call;
    private volatile boolean completed;

    /**
     * A null call stands for a request that failed before it was sent.
     */
    public OSSAsyncTask(Call call) {
        this.call = call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return call != null && call.isCanceled();
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted() {
        completed = true;
    }
}
