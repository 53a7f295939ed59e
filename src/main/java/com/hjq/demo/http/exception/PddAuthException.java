package com.hjq.demo.http.exception;

import app.core.client.http.exception.LoginException;

/**
 * The request needs the user's Pinduoduo authorisation first.
 */
public class PddAuthException extends LoginException {

    /**
     * Being a LoginException, it is also caught by handlers for that type.
     */
    public PddAuthException(String message) {
        super(message);
    }

    public PddAuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
