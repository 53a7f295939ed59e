package lib.sdk.core.listener;

/**
 * Ticks of a CountDownTextView countdown, in seconds left.
 */
public interface CountDownListener {

    /**
     * Called on each tick with the seconds still left.
     */
    void onTick(int sec);

    /**
     * Called when the countdown ends.
     */
    void onFinish();
}
