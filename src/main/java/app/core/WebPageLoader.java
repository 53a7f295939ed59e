/*
 * Resolves a page URL to the first download it triggers by loading it in an off-screen WebView,
 * then reports once through onResult(page URL, resolved URL). A null context or an empty or
 * non-http(s) URL is answered at once with the input as both values. Otherwise load keeps the
 * callback and URL and builds the WebView in a MainThread2 task. A download start, a main-frame
 * error or a six-second timeout each end in finish, which releases the handler and the WebView.
 */
package app.core;

import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.interfaces.WebPageCallback;

import java.util.HashMap;

public class WebPageLoader {
    public WebView webView;
    public WebPageCallback listener;
    public String url;
    public Handler handler;

    public WebPageLoader() {
        new HashMap<>();
    }

    public void load(final Context context, String url, WebPageCallback l) {
        if (null == context) {
            if (null != l) {
                l.onResult(url, url);
            }
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (null != l) {
                l.onResult(url, url);
            }
            return;
        }
        // The scheme check ignores case and surrounding spaces, but the untrimmed url is the one
        // stored and loaded.
        String u = url.trim().toLowerCase();
        if (u.startsWith("http://") || u.startsWith("https://")) {

        } else {
            if (null != l) {
                l.onResult(url, url);
            }
            return;
        }
        listener = l;
        this.url = url;
        MainThread2.runOnMainThread(new MainThread2.Task() {
            @Override
            public void execute() {
                webView = new WebView(context);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(
                            String url,
                            String userAgent,
                            String contentDisposition,
                            String mimetype,
                            long contentLength) {
                        finish(url);
                    }
                });
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        finish(getUrl());
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        // Failures of subresources are ignored. Only a main-page failure ends the
                        // lookup early.
                        if (request.isForMainFrame()) {
                            finish(getUrl());
                        }
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Nothing here calls finish, so the lookup then ends through another path
                        // such as the timeout.
                        handler.cancel();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Redirects and link navigations stay in this WebView, so a download they
                        // start still reaches the listener.
                        view.loadUrl(url);
                        return true;
                    }
                });
                webView.loadUrl(getUrl());
                // Created inside the task, so it posts to the looper of the thread running it.
                handler = new Handler(Looper.myLooper());
                // give up waiting for a download after six seconds
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish(getUrl());
                    }
                }, 6000);
            }
        });
    }

    /**
     * Each step checks and clears its own field, so a second call, such as the timeout after a
     * download, finds no listener to notify.
     */
    public final void finish(String url) {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
            handler = null;
        }
        new StringBuilder(url).toString();
        // The first value is the stored page URL, falling back to the argument, and the second is
        // the argument. A download at D from page P reports (P, D), while a timeout or error
        // reports (P, P).
        String u = TextUtils.isEmpty(this.url) ? url : this.url;
        String str = new StringBuilder(u).toString();
        if (null != webView) {
            webView.destroy();
            webView = null;
        }
        if (null != listener) {
            WebPageCallback callback = listener;
            listener = null;
            callback.onResult(str, url);
        }
    }

    private String getUrl() {
        return url;
    }
}
