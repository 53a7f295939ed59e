/*
 * An empty ProgressListener whose onProgress and onFinish both do nothing.
 */
package app.questiontask;

import app.callback.ProgressListener;

public class ProgressListenerAdapter implements ProgressListener {

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onFinish() {

    }
}
