package app.common.track;

/**
 * Marks a dialog builder whose showing is reported to the tracking advice.
 */
public interface TrackedDialog {
}
