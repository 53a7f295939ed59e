package app.common.base.account.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * Result of one {@link OssUploader} upload; called on a background thread.
 */
public interface UploadCallback {

    /** @param url the public address of the uploaded file */
    void onSuccess(String url);

    /** Exactly one of the two exceptions is non-null. */
    void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
}
