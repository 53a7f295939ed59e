package com.meltara.speech.voicereadsdk.bean;

/**
 * The ad server's answer: code (200 ok), message and data.
 */
public class HttpResponse<T> {
    public int code;
    public String msg;
    public T data;

    /**
     * Only the code decides success; msg and data may still be null on a 200.
     */
    public boolean isSuccess() {
        return code == 200;
    }
}
