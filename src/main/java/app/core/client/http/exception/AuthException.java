package app.core.client.http.exception;

/**
 * The server refused a request for want of an authorisation (e.g. a shopping platform not yet
 * authorised); the message is the server's.
 */
public class AuthException extends Exception {

    /**
     * LoginException extends this, so catching AuthException also catches sign-in failures.
     */
    public AuthException(String message) {
        super(message);
    }

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
