/*
 * Handles a WebView download by passing the URL to whichever activity accepts an ACTION_VIEW
 * intent, so nothing is downloaded here.
 */
package app.download2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public class BrowserDownloadListener implements DownloadListener {
    public Context context;

    public BrowserDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // A null context makes the download a no-op.
        if (this.context == null) {
            return;
        }
        try {
            // Any failure to start the activity, such as no app accepting the URL, is swallowed.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            this.context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
