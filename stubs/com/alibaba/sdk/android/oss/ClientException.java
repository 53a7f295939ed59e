// Stand-in for the Aliyun OSS client: a failure on this side (no network, unreadable file, cancelled).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
