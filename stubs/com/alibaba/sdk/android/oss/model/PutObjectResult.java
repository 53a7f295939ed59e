// Stand-in for the Aliyun OSS client: the server's answer to a finished upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {

    private final int statusCode;
    private final String eTag;

    public PutObjectResult(int statusCode, String eTag) {
        this.statusCode = statusCode;
        this.eTag = eTag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The ETag header of the answer, or null when the server sent none.
     */
    public String getETag() {
        return eTag;
    }
}
