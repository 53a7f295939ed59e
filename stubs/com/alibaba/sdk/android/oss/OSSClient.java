// Stand-in for the Aliyun OSS client: uploads go over plain HTTP to the configured endpoint, which
// is the project's own stand-in server: the file's bytes are PUT to "<endpoint>/<objectKey>".
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OSSClient implements OSS {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final String endpoint;

    /**
     * An endpoint without a scheme is taken as http.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        // Context and credential provider are ignored here, while the real OSS client signs every
        // request with the provider's keys.
        String base = endpoint == null ? "" : endpoint.trim();
        if (!base.contains("://")) {
            base = "http://" + base;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        this.endpoint = base;
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        // This stub ignores bucketName; real OSS puts the bucket into the URL's host name.
        return endpoint + "/" + objectKey;
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        try (Response response = newCall(request).execute()) {
            return toResult(response);
        } catch (IOException e) {
            throw new ClientException("upload failed: " + e.getMessage(), e);
        }
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        Call call;
        try {
            call = newCall(request);
        } catch (ClientException e) {
            callback.onFailure(request, e, null);
            OSSAsyncTask<PutObjectResult> failed = new OSSAsyncTask<>(null);
            failed.setCompleted();
            return failed;
        }
        OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                task.setCompleted();
                callback.onFailure(request, new ClientException("upload failed: " + e.getMessage(), e), null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                task.setCompleted();
                PutObjectResult result;
                try (Response r = response) {
                    result = toResult(r);
                } catch (ServiceException e) {
                    callback.onFailure(request, null, e);
                    return;
                } catch (IOException e) {
                    callback.onFailure(request, new ClientException("upload failed: " + e.getMessage(), e), null);
                    return;
                }
                callback.onSuccess(request, result);
            }
        });
        return task;
    }

    private Call newCall(PutObjectRequest request) throws ClientException {
        String path = request.getUploadFilePath();
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            throw new ClientException("file not found: " + path);
        }
        if (request.getObjectKey() == null || request.getObjectKey().isEmpty()) {
            throw new ClientException("empty object key");
        }
        String url = presignPublicObjectURL(request.getBucketName(), request.getObjectKey());
        try {
            Request httpRequest = new Request.Builder()
                    .url(url)
                    .put(RequestBody.create(file, OCTET_STREAM))
                    .build();
            return HTTP.newCall(httpRequest);
        } catch (IllegalArgumentException e) {
            throw new ClientException("bad upload url: " + url, e);
        }
    }

    private static PutObjectResult toResult(Response response) throws ServiceException, IOException {
        if (!response.isSuccessful()) {
            ResponseBody body = response.body();
            String raw = body == null ? "" : body.string();
            throw new ServiceException(response.code(), "upload refused: HTTP " + response.code(), raw);
        }
        return new PutObjectResult(response.code(), response.header("ETag"));
    }
}
