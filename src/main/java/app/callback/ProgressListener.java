package app.callback;

/**
 * Progress is reported as a percentage, then onFinish runs when the work ends.
 */
public interface ProgressListener {

    void onProgress(int percent);

    void onFinish();
}
