package app.download2;

/**
 * A download was cancelled. The default does nothing.
 */
public interface OnCancelListener {
    /**
     * The default lets an implementation override only the events it needs.
     */
    default void onCancel() {
    }
}
