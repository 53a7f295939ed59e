package app.base.core.support.exception;

import app.core.client.http.exception.AuthException;

/**
 * The request needs the user's Taobao authorisation first.
 */
public class TbAuthRequiredException extends AuthException {

    /**
     * This is an AuthException, so handlers that catch AuthException also receive it.
     */
    public TbAuthRequiredException(String message) {
        super(message);
    }

    public TbAuthRequiredException(String message, Throwable cause) {
        super(message, cause);
    }
}
