package app.common.base.account.oss;

import android.app.Activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import app.adlaunch.AppConfig;

/**
 * Uploads the user's pictures (feedback screenshots) to object storage: the file goes under
 * {@code feedback/<objectName>} at the app server's storage endpoint ({@code <server>/oss}).
 */
public final class OssUploader {

    public static final String BUCKET = "feedback";
    /** Access keys of the storage (not filled in by the project). */
    private static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    /**
     * The client is built once, lazily, with double-checked locking. The volatile field makes the
     * finished client visible to other threads.
     */
    private static volatile OSS sClient;

    private OssUploader() {
    }

    private static OSS client(Activity activity) {
        if (sClient == null) {
            synchronized (OssUploader.class) {
                if (sClient == null) {
                    OSSCredentialProvider credentials =
                            new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
                    // The client keeps the application context, not the Activity, because it
                    // outlives the screen.
                    sClient = new OSSClient(activity.getApplicationContext(), endpoint(), credentials);
                }
            }
        }
        return sClient;
    }

    private static String endpoint() {
        return AppConfig.getServerUrl() + "oss";
    }

    /**
     * Uploads the local file; the callback gets the file's public URL or the failure.
     */
    public static void upload(Activity activity, String localPath, String objectName, UploadCallback callback) {
        // The key repeats the bucket name. For example, objectName "a.png" is stored as
        // "feedback/a.png" in bucket "feedback".
        String objectKey = BUCKET + "/" + objectName;
        PutObjectRequest request = new PutObjectRequest(BUCKET, objectKey, localPath);
        OSS oss = client(activity);
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putRequest, PutObjectResult result) {
                // The URL is built from the bucket and key. Failures are passed on to the callback
                // unchanged.
                callback.onSuccess(oss.presignPublicObjectURL(BUCKET, objectKey));
            }

            @Override
            public void onFailure(PutObjectRequest putRequest, ClientException clientException,
                                  ServiceException serviceException) {
                callback.onFailure(putRequest, clientException, serviceException);
            }
        });
    }
}
