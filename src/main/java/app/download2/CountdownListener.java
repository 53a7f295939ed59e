package app.download2;

/**
 * Shows a try-play countdown: seconds left, then the "go back and claim" hint.
 */
public interface CountdownListener {
    /**
     * Called once a second while the task's app is in front, with the seconds left (0 at the end).
     */
    void updateCountdown(int secondsLeft);

    /**
     * Called at most once per recorder, when the seconds left reach 0.
     */
    void showReturnHint();
}
