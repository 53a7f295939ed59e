package app.client.sdk.net.http.callback;

import android.app.Activity;
import android.content.Context;

import com.yj.zbsdk.core.dialog.WaitingDialog;

/**
 * Callback of the SDK HTTP client, run on the main thread. Subclasses override the handler names
 * they use: onResponse/onSuccess/handleResponse get a 2xx answer; onException/onFailure/onError get
 * a failure; onFinish runs last in both cases. Built with (context, text), it shows a waiting
 * dialog with that text while the call runs.
 */
public abstract class ResponseCallback<S> {

    private final Context context;
    private final String loadingText;
    private WaitingDialog dialog;

    public ResponseCallback() {
        this(null, null);
    }

    public ResponseCallback(Context context, String loadingText) {
        this.context = context;
        this.loadingText = loadingText;
    }

    public void onStart() {
        // The dialog is shown only with an Activity and some text. It is skipped once the Activity
        // is finishing, because the dialog needs a live window.
        if (context instanceof Activity && loadingText != null && !((Activity) context).isFinishing()) {
            dialog = new WaitingDialog(context).setMessage(loadingText).showDialog();
        }
    }

    public void onResponse(HttpResponse2<S, String> response) {
    }

    public void onSuccess(HttpResponse2<S, String> response) {
    }

    public void handleResponse(HttpResponse2<S, String> response) {
    }

    public void onException(Exception e) {
    }

    public void onFailure(Exception e) {
    }

    public void onError(Exception e) {
    }

    /** Called by the client on a failure: runs each failure handler. */
    public void failed(Exception e) {
        // All three handlers run, in this order, so overriding any one of them is enough.
        onException(e);
        onFailure(e);
        onError(e);
    }

    public void onFinish() {
        // The field is cleared after dismissing, so a second onFinish does nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
