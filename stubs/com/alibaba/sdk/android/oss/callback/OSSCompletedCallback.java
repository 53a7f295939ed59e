// Stand-in for the Aliyun OSS client: the caller's callback for an asynchronous request; it is
// called on a background thread.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OSSCompletedCallback<Request, Result> {

    void onSuccess(Request request, Result result);

    /**
     * Exactly one of the two exceptions is non-null.
     */
    void onFailure(Request request, ClientException clientException, ServiceException serviceException);
}
