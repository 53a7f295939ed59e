package com.hjq.demo.http.model;

/**
 * The server's answer: code 0 is success, any other code carries the message to show.
 */
public class HttpData<T> {

    /**
     * Gson fills these by name; a missing code stays 0, which RequestHandler takes as success.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
