package sdk.base.core.response;

/** Turns a step's exception into the error message a job reports. */
public class ResponseParser {
    /**
     * Falls back to the class name when there is no message, e.g. "NullPointerException".
     */
    public String parse(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }
}
