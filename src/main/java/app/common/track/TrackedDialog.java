package app.common.track;

/**
 * Marks a dialog builder whose show() the dialog-show tracking advice reports.
 */
public interface TrackedDialog {
}
