package app.core.client.http.exception;

/**
 * The server refused a request because the sign-in is missing or expired.
 */
public class LoginException extends AuthException {

    /**
     * Being an AuthException, it must be caught before AuthException; the reverse order does not
     * compile.
     */
    public LoginException(String message) {
        super(message);
    }

    public LoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
