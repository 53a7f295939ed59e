package sdk.core.app.action;

/**
 * Runs before a click; true consumes the click.
 */
public interface ClickAction {

    /**
     * Returning false lets the click go on.
     */
    boolean call();
}
