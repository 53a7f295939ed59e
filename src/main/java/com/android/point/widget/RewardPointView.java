/*
 * Hosts a signed reward page in a WebView and lets that page drive app checks, launches, installs
 * and uninstalls on the device through a script bridge named "android". The open flow goes open,
 * then the device id request, then openWithImei, then the collected ids request, and ends in
 * loadUrl. On the way it builds a query signed with the app id, device id, optional uid, timestamp
 * and app secret, and picks a list, detail or search path. Bridge calls are honoured only while
 * the host of the current page equals the host of the last URL passed to loadUrl. Download events
 * from UrlFileNames are sent back into the page as formatted strings loaded into the WebView.
 * initViews must run before loadUrl or open, or the WebView field stays null and only state is
 * recorded.
 */
package com.android.point.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.point.R;

import app.core.AppConfig;
import app.core.BasePointView;
import app.core.Logger;
import app.core.Md5Util;
import app.core.PermissionHelper;
import app.core.PointConstants;
import app.core.UrlFileNames;
import app.core.base.callback.DownloadCallback;

import java.io.File;
import java.util.Map;

public class RewardPointView extends BasePointView {
    /**
     * Read once when the class initialises, so AppConfig must already hold its key before this
     * class is first touched.
     */
    public static final String host = AppConfig.getInstance().getKey().getHost();

    public WebView webView;
    public View refreshIcon;
    public ObjectAnimator rotateAnimator;
    public String url;
    public boolean isFragment = false;  // sdk页面 是否是Fragment加载
    public boolean isApp = false;
    public String imei;
    /**
     * When true, showError skips the overlay text but still reports the message to
     * callback.onError.
     */
    public boolean errorDisabled;
    public Map<String, String> extraParams;
    public String packageName;
    public String pagerApp;
    /**
     * Combined with isFragment in buildTitleParam; either one sends title=0.
     */
    public boolean titleHidden = false;
    /**
     * Chooses the list, detail or search path in openWithImei; any other value ends in an error
     * message instead of a page load.
     */
    public int action = PointConstants.ACTION_LIST;
    /**
     * Set by UnInstallApp and cleared in onResume once the package is found missing, which is when
     * the page is told the uninstall finished.
     */
    public boolean uninstalling;
    public String adId;
    /**
     * Set from the chrome client's progress: false at 100 and true below it.
     */
    public boolean loading;
    /**
     * Host of the last URL given to loadUrl. It is volatile because bridge methods run on a
     * WebView worker thread while loadUrl usually runs on the UI thread.
     */
    private volatile String trustedHost;
    /**
     * Host of the page now loading, written in onPageStarted on the UI thread and read by bridge
     * methods on another thread.
     */
    private volatile String pageHost;

    //仅用于安装
    public DownloadCallback installListener = new DownloadCallback() {
        // onComplete, onProgress and onStart forward to the page only when the path or URL matches
        // the current pagerApp, so downloads for other apps do not move this page's bar.
        // onFileReady and onFinish forward without that check.
        @Override
        public void onComplete(int precent, String url, String filePath) {
            //下载完成
            if (UrlFileNames.getInstance().matches(filePath, pagerApp)) {
                updateProgress(100);
            }
        }

        @Override
        public void onProgress(int precent, String url) {
            //下载中
            if (UrlFileNames.getInstance().matches(url, pagerApp)) {
                updateProgress(precent);
            }
        }

        @Override
        public void onStart(int precent, String url) {
            //下载开始
            Toast.makeText(getContext(), "请稍等...", Toast.LENGTH_SHORT).show();
            if (UrlFileNames.getInstance().matches(url, pagerApp)) {
                updateProgress(precent);
            }
        }

        @Override
        public void onFileReady(final File file, String url) {
            // Posted so the progress update and the install run on the view's UI thread rather
            // than on the thread that reported the file.
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    updateProgress(100);
                    installOrOpen(file);
                }
            });
        }

        @Override
        public void onFinish(String filePath) {
            updateProgress(100);
        }
    };

    public RewardPointView(Context context) {
        this(context, null);
    }

    public RewardPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the URL and derives trustedHost from it, so after this call only pages on that same
     * host can use the bridge. A null URL sets trustedHost to null. The listener is registered
     * again here as well as on attach. If initViews has not run, the URL is only recorded and
     * nothing loads.
     */
    public final void loadUrl(String url) {
        this.url = url;
        trustedHost = url == null ? null : Uri.parse(url).getHost();
        UrlFileNames.getInstance().register(installListener);
        Logger.logDebug(AppConfig.getInstance().getKey().getLog_open() + this.url);
        startLoading();
        if (webView != null) {
            webView.loadUrl(this.url);
        }
    }

    @Override
    public void hideTitle() {
        titleHidden = true;
    }

    // 网页可后退时先后退并返回 false
    @Override
    public boolean canGoBack() {
        // Returns false after stepping back in page history, so the caller knows the back press
        // was used. It returns true only when there is no history left to pop.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }

    /**
     * Called by page script on a WebView worker thread. The package name is kept for later use by
     * installOrOpen and onResume. The WebView is touched only inside the posted runnable because
     * it must be used from the UI thread.
     */
    @JavascriptInterface
    public void CheckInstall(String packageName) {
        if (!isTrustedPage()) {
            return;
        }
        Logger.logDebug(AppConfig.getInstance().getKey().getLog_CheckInstall() + packageName);
        if (TextUtils.isEmpty(packageName) || webView == null) {
            return;
        }
        this.packageName = packageName;
        //检查是否安装
        postOnUi(new Runnable() {
            @Override
            public void run() {
                boolean exist = UrlFileNames.getInstance().isInstalled(getContext(), RewardPointView.this.packageName);
                Logger.logDebug(AppConfig.getInstance().getKey().getLog_CheckInstall() + exist);
                // The config template is formatted with "1" when the package is installed and "0"
                // otherwise, and the result is loaded into the page.
                webView.loadUrl(String.format(AppConfig.getInstance().getKey().getJs_check(), (exist ? "1" : "0")));
            }
        });
    }

    public final void postOnUi(Runnable runnable) {
        post(runnable);
    }

    /**
     * Launches only when the package is already installed; otherwise the call does nothing beyond
     * remembering packageName.
     */
    @JavascriptInterface
    public void OpenApp(String packageName) {
        if (!isTrustedPage()) {
            return;
        }
        Logger.logDebug(AppConfig.getInstance().getKey().getLog_OpenApp() + packageName);
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        this.packageName = packageName;
        if (UrlFileNames.getInstance().isInstalled(getContext(), this.packageName)) {
            UrlFileNames.getInstance().launch(getContext(), this.packageName);
        }
    }

    /**
     * Sets the app name that the download listener filters on and that installOrOpen downloads or
     * installs.
     */
    @JavascriptInterface
    public void CurrentPagerApp(String pagerApp) {
        if (!isTrustedPage()) {
            return;
        }
        Logger.logDebug(AppConfig.getInstance().getKey().getLog_CurrentPagerApp() + pagerApp);
        if (TextUtils.isEmpty(pagerApp)) {
            return;
        }
        this.pagerApp = pagerApp;
    }

    /**
     * Passes null so installOrOpen skips its file branch and first tries to launch, then to find a
     * finished download, then to start a new one.
     */
    @JavascriptInterface
    public void InstallApp(String pagerApp) {
        if (!isTrustedPage()) {
            return;
        }
        Logger.logDebug(AppConfig.getInstance().getKey().getLog_InstallApp() + pagerApp);
        if (TextUtils.isEmpty(pagerApp)) {
            return;
        }
        this.pagerApp = pagerApp;
        installOrOpen(null);
    }

    /**
     * Decides in this order: an existing file is installed; else an installed packageName is
     * launched; else a missing pagerApp shows a tip; else a finished download is installed; else a
     * download is started. packageName here is whatever the last CheckInstall, OpenApp or
     * UnInstallApp-free call stored, not something derived from pagerApp.
     */
    public final void installOrOpen(File file) {
        if (file != null && file.exists()) {
            UrlFileNames.getInstance().install(getContext(), file);
            return;
        }
        if (UrlFileNames.getInstance().isInstalled(getContext(), packageName)) {
            UrlFileNames.getInstance().launch(getContext(), packageName);
        } else {
            if (TextUtils.isEmpty(pagerApp)) {
                Toast.makeText(getContext(), AppConfig.getInstance().getKey().getJs_tips(), Toast.LENGTH_SHORT).show();
                return;
            }
            //尝试获取文件
            boolean exists = UrlFileNames.getInstance().isDownloaded(getContext(), pagerApp);
            if (exists) {
                final File newFile = UrlFileNames.getInstance().getFile(pagerApp);
                // Re-enters with the downloaded file so the first branch installs it.
                installOrOpen(new File(newFile.getAbsolutePath()));
            } else {
                //文件不存在，说明文件被用户删除或者用户还没有开始下载，则这里表示用户刚刚开始安装
                requestInstallPermission(pagerApp);
            }
        }
    }

    /**
     * The download is requested inside the permission callback whatever the value of success.
     */
    public final void requestInstallPermission(final String appName) {
        PermissionHelper.getInstance().requestStoragePermission(getActivity(), new PermissionHelper.Callback2() {
            @Override
            public void onStorageResult(boolean success) {
                installApk(appName);
            }
        });
    }

    public final void installApk(String appName) {
        UrlFileNames.getInstance().download(appName, getContext());
    }

    @JavascriptInterface
    public void SdkBackPressed() {
        // Posted so the host callback runs on the UI thread.
        postOnUi(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onBackPressed();
                }
            }
        });
    }

    @JavascriptInterface
    public void SdkClose() {
        // Unlike SdkBackPressed, this calls onClose directly on the bridge thread.
        if (callback != null) {
            callback.onClose();
        }
    }

    @JavascriptInterface
    public void UnInstallApp(final String packageName) {
        if (!isTrustedPage()) {
            return;
        }
        Logger.logDebug(AppConfig.getInstance().getKey().getLog_UnInstallApp() + packageName);
        // The flag is set before the empty check, so an empty name still leaves uninstalling true.
        uninstalling = true;
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        //先判断是否有权限卸载
        if (PermissionHelper.getInstance().hasManifestPermission(getContext(), "android.permission.REQUEST_DELETE_PACKAGES")) {
            try {
                //有这个权限,直接卸载app(8.0以上)
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
                uninstallIntent.setData(Uri.parse("package:" + packageName));
                // NEW_TASK is needed because the context of the view may not be an activity.
                uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(uninstallIntent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_view_point_layout;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initViews() {
        // Refresh is ignored until a URL has been loaded, since there is nothing to reload before
        // then.
        findViewById(R.id.lib_refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView == null || TextUtils.isEmpty(url)) {
                    return;
                }
                startLoading();
                webView.reload();
            }
        });
        refreshIcon = findViewById(R.id.lib_ic_refresh);
        // True on API 21 and up, which is the level that setMixedContentMode needs.
        final boolean is_gt_4_1 = Build.VERSION.SDK_INT >= 21;
        webView = findViewById(R.id.lib_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //在API>=21时，https页面仅以兼容模式加载http资源
        if (is_gt_4_1) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Serves cached copies whenever present, even stale ones, and only goes to the network
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            // Any download the page triggers is handed to a browsable ACTION_VIEW activity instead
            // of being fetched inside the WebView.
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                // 调起系统浏览器
                if (getContext() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                }
            }
        });
        // webkit cookies
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie control only exists from API 21.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();
        // 添加 js 方法
        webView.addJavascriptInterface(this, "android");
        // The custom client updates pageHost on each page start, and isTrustedPage compares it
        // with trustedHost before any bridge method acts.
        webView.setWebViewClient(new PointWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 stops the spinner and tells the host the page finished. Any lower
                // value restarts the spinner, and startLoading ignores repeats while it is already
                // running.
                if (newProgress == 100) {
                    //完成
                    loading = false;
                    stopLoading();
                    if (callback != null) {
                        callback.onPageFinished();
                    }
                } else {
                    loading = true;
                    startLoading();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (callback != null) {
                    callback.onTitleChanged(title);
                }
            }
        });
    }

    @Override
    public void setFragment(boolean isFragment) {
        this.isFragment = isFragment;
    }

    @Override
    public void markAsApp() {
        this.isApp = true;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void disableErrorView() {
        this.errorDisabled = true;
    }

    /**
     * Posted to the WebView so the spinner and reload run on the UI thread even when this is
     * called from elsewhere.
     */
    @Override
    public void reload() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    startLoading();
                    webView.reload();
                }
            });
        }
    }

    @Override
    public void hideRefresh() {
        findViewById(R.id.lib_refresh).setVisibility(View.GONE);
    }

    @Override
    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow, so a view that is detached and then
        // attached again keeps receiving download events.
        UrlFileNames.getInstance().register(installListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoading();
        UrlFileNames.getInstance().unregister();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Resuming after a system install or uninstall screen is where their outcome is checked. If
     * the package is now installed, the page gets progress 100. If it is missing and an uninstall
     * was pending, the flag is cleared and the page is told the uninstall finished with "1".
     */
    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        if (!TextUtils.isEmpty(packageName)) {
            if (UrlFileNames.getInstance().isInstalled(getContext(), packageName)) {
                //安装成功
                updateProgress(100);
            } else {
                if (uninstalling) {
                    uninstalling = false;
                    //卸载完成
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadUrl(String.format(AppConfig.getInstance().getKey().getJs_uninstall(), "1"));
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown stops the spinner, drops the pending permission callback, releases and
        // unregisters downloads, then destroys the WebView. The webView field is left set after
        // destroy.
        stopLoading();
        PermissionHelper.getInstance().clearCallback();
        UrlFileNames.getInstance().release();
        UrlFileNames.getInstance().unregister();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void open() {
        // The spinner starts before the device id arrives, so it covers the whole permission and
        // signing wait.
        startLoading();
        Activity activity = getActivity();
        PermissionHelper.getInstance().requestDeviceId(activity, new PermissionHelper.Callback2() {
            @Override
            public void onDeviceId(final String imei) {
                openWithImei(imei);
            }
        });
    }

    @Override
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Skipped once the activity is finishing. Otherwise the percent, 0 to 100, is formatted into
     * the configured progress template and loaded into the page on the UI thread.
     */
    public final void updateProgress(final int precent) {
        if (webView != null && !isActivityFinishing()) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl(String.format(AppConfig.getInstance().getKey().getJs_progress(), precent));
                    }
                }
            });
        }
    }

    public final void openWithImei(final String imei) {
        // 获取入口参数
        this.imei = new StringBuilder(imei).toString();
        Logger.logDebug("open-->\naction:" + action + "\nimei:" + this.imei + "\nuid:" + getUid() + "\naid:" + adId + "\nis_fragment:" + isFragment + "\nis_app:" + isApp);
        final String appId = AppConfig.getInstance().getAppId();
        String appSecret = AppConfig.getInstance().getAppSecret();
        // Missing credentials end the flow with distinct config messages before any device ids are
        // collected.
        if (TextUtils.isEmpty(appId)) {
            showError(AppConfig.getInstance().getKey().getError_details1());
            return;
        }
        if (TextUtils.isEmpty(appSecret)) {
            showError(AppConfig.getInstance().getKey().getError_details2());
            return;
        }
        PermissionHelper.getInstance().requestCollectedIds(getContext(), new PermissionHelper.Callback2() {
            @Override
            public void onDeviceId(final String invite) {
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            long timestamp = System.currentTimeMillis();
                            String sign, url;
                            // An empty uid selects type "2", signed as md5(appId + imei +
                            // timestamp + secret); for appId A, imei I, timestamp 1000 and secret
                            // S that is md5 of "AI1000S". A set uid U selects type "1" and inserts
                            // it after the app id, giving md5 of "AUI1000S".
                            if (TextUtils.isEmpty(getUidOf(RewardPointView.this))) {
                                sign = Md5Util.md5(AppConfig.getInstance().getAppId() + getImei(RewardPointView.this) + timestamp + AppConfig.getInstance().getAppSecret());
                                if (PointConstants.ACTION_LIST == getAction(RewardPointView.this)) {
                                    url = getHost2() + "list?" + buildUrlFor(RewardPointView.this, "2", getUidOf(RewardPointView.this), getImei(RewardPointView.this), timestamp, sign, invite);
                                } else if (PointConstants.ACTION_DETAIL == getAction(RewardPointView.this)) {
                                    // The detail path needs an ad id; without one an error shows
                                    // and nothing loads.
                                    if (TextUtils.isEmpty(getAdId(RewardPointView.this))) {
                                        showErrorFor(RewardPointView.this, AppConfig.getInstance().getKey().getError_details3());
                                        return;
                                    }
                                    url = getHost2() + "detail?" + buildUrlFor(RewardPointView.this, "2", getUidOf(RewardPointView.this), getImei(RewardPointView.this), timestamp, sign, invite) + "&ad_id=" + getAdId(RewardPointView.this);
                                } else if (PointConstants.ACTION_SEARCH == getAction(RewardPointView.this)) {
                                    url = getHost2() + "search?" + buildUrlFor(RewardPointView.this, "2", getUidOf(RewardPointView.this), getImei(RewardPointView.this), timestamp, sign, invite);
                                } else {
                                    showError(AppConfig.getInstance().getKey().getError_details4());
                                    return;
                                }
                            } else {
                                sign = Md5Util.md5(AppConfig.getInstance().getAppId() + getUid() + getImei(RewardPointView.this) + timestamp + AppConfig.getInstance().getAppSecret());
                                if (PointConstants.ACTION_LIST == getAction(RewardPointView.this)) {
                                    url = getHost2() + "list?" + buildUrlFor(RewardPointView.this, "1", getUidOf(RewardPointView.this), getImei(RewardPointView.this), timestamp, sign, invite);
                                } else if (PointConstants.ACTION_DETAIL == getAction(RewardPointView.this)) {
                                    if (TextUtils.isEmpty(getAdId(RewardPointView.this))) {
                                        showErrorFor(RewardPointView.this, AppConfig.getInstance().getKey().getError_details5());
                                        return;
                                    }
                                    url = getHost2() + "detail?" + buildUrlFor(RewardPointView.this, "1", getUidOf(RewardPointView.this), getImei(RewardPointView.this), timestamp, sign, invite) + "&ad_id=" + getAdId(RewardPointView.this);
                                } else if (PointConstants.ACTION_SEARCH == getAction(RewardPointView.this)) {
                                    url = getHost2() + "search?" + buildUrlFor(RewardPointView.this, "1", getUidOf(RewardPointView.this), getImei(RewardPointView.this), timestamp, sign, invite);
                                } else {
                                    showError(AppConfig.getInstance().getKey().getError_details6());
                                    return;
                                }
                            }
                            // Going through loadUrl makes the host from getHost2 the trusted host
                            // for the bridge.
                            loadUrl(url);
                        }
                    });
                }
            }
        });
    }

    /**
     * TextUtils.equals treats two nulls as equal. Once loadUrl sets a host, every bridge call is
     * refused until onPageStarted reports that same host.
     */
    private boolean isTrustedPage() {
        return TextUtils.equals(pageHost, trustedHost);
    }

    private String getUid() {
        return AppConfig.getInstance().getUid();
    }

    /**
     * Builds one rotation animator lazily, turning 0 to 360 degrees every 1000 ms linearly and
     * forever. Calling it while it runs, or before refreshIcon exists, does nothing.
     */
    public final void startLoading() {
        if(refreshIcon == null)return;
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(refreshIcon, View.ROTATION, 0f, 360f);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setDuration(1000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }
        if (rotateAnimator.isRunning()) {
            return;
        }
        rotateAnimator.start();
    }

    /**
     * Cancelling leaves the icon at whatever angle it reached, so the rotation is reset to 0 by
     * hand.
     */
    public final void stopLoading() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (refreshIcon != null) {
            refreshIcon.clearAnimation();
            refreshIcon.setRotation(0);
        }
    }

    /**
     * Each call adds another full-size text view on top of the WebView; nothing in this view
     * removes them.
     */
    public final void showError(String msg) {
        if (!errorDisabled) {
            TextView view = new TextView(getContext());
            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            view.setTextColor(Color.parseColor("#666666"));
            view.setGravity(Gravity.CENTER);
            view.setText(msg);
            addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (callback != null) {
            callback.onError(msg);
        }
    }

    public static String getHost2() {
        return host;
    }

    public static String buildUrlFor(RewardPointView self, String imeiType, String uid, String imei, long timestamp, String sign, String invite) {
        return self.buildQuery(imeiType, uid, imei, timestamp, sign, invite);
    }

    /**
     * Both forms start with app_id, deviceid and timestamp. Type "2" leaves out userid and writes
     * sign before type=2 and androidosv. The other form adds userid and writes sign last. For type
     * "2" with app id A, device I, timestamp 1000 and sign X, the output begins
     * "app_id=A&deviceid=I&timestamp=1000&sign=X&type=2&androidosv=". Values are appended exactly
     * as given.
     */
    public final String buildQuery(String imeiType, String uid, String imei, long timestamp, String sign, String invite) {
        StringBuilder builder = new StringBuilder();
        // "2" 为无用户id的请求，不带 userid 参数
        if ("2".equals(imeiType)) {
            builder.append("app_id=")
                    .append(AppConfig.getInstance().getAppId())
                    .append("&deviceid=")
                    .append(imei)
                    .append("&timestamp=")
                    .append(timestamp)
                    .append("&sign=")
                    .append(sign)
                    .append("&type=2")
                    .append("&androidosv=")
                    .append(Build.VERSION.SDK_INT);
        } else {
            builder.append("app_id=")
                    .append(AppConfig.getInstance().getAppId())
                    .append("&userid=")
                    .append(uid)
                    .append("&deviceid=")
                    .append(imei)
                    .append("&timestamp=")
                    .append(timestamp)
                    .append("&androidosv=")
                    .append(Build.VERSION.SDK_INT)
                    .append("&sign=")
                    .append(sign);
        }
        // The shared tail follows: sdk_version, imeis taken from the collected ids, is_app,
        // is_fragment, title, is_sdk=1, then any extra params.
        builder.append("&sdk_version=")
                .append(AppConfig.getInstance().getVersion())
                .append("&imeis=")
                .append(invite)
                .append(buildIsAppParam())
                .append(buildIsFragmentParam())
                .append(buildTitleParam())
                .append("&is_sdk=1")
                .append(buildExtraParams());
        return builder.toString();
    }

    public final String buildIsAppParam() {
        return "&is_app=" + (isApp ? "1" : "0");
    }

    public final String buildIsFragmentParam() {
        return "&is_fragment=" + (isFragment ? "1" : "0");
    }

    /**
     * Each entry becomes "&key=value" in the map's own iteration order. A null or empty map adds
     * nothing.
     */
    private String buildExtraParams() {
        if (extraParams != null && extraParams.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                builder.append("&" + entry.getKey() + "=" + entry.getValue());
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Gives title=0 when the title was hidden or the page runs inside a fragment, and title=1
     * otherwise.
     */
    public final String buildTitleParam() {
        //仅用于activity关闭标题栏
        return "&title=" + (titleHidden || isFragment ? "0" : "1");
    }

    /**
     * These static accessors are how the anonymous runnable in openWithImei reads this view's
     * state.
     */
    public static String getUidOf(RewardPointView self) {
        return self.getUid();
    }

    public static void showErrorFor(RewardPointView self, String error) {
        self.showError(error);
    }

    public static String getImei(RewardPointView self) {
        return self.imei;
    }

    public static int getAction(RewardPointView self) {
        return self.action;
    }

    public static String getAdId(RewardPointView self) {
        return self.adId;
    }


    /**
     * Keeps http and https navigation inside the WebView, sends phone, message, mail and other
     * schemes to the system, records the host of each page that starts, and refuses pages with
     * certificate errors.
     */
    public class PointWebViewClient extends WebViewClient {

        /**
         * True for any scheme whose name does not contain "http". "market" gives true and "https"
         * gives false. A URL with no scheme gives false and stays in the WebView.
         */
        public final boolean isSpecialScheme(String url) {
            Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            return scheme != null && !scheme.contains("http");
        }

        /**
         * Any failure, including no activity able to handle the URL, is caught and only printed.
         */
        public final void openExternal(String url) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // These prefix checks are case-sensitive. Returning true tells the WebView not to load
            // the URL itself, even when no app handled it.
            if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.fillInStackTrace();
                }
                return true;
            } else if (isSpecialScheme(url)) {
                //处理其他类型的url
                if (url.startsWith("file://")) {
                    // file URLs load inside this WebView, where file access was enabled in
                    // initViews.
                    view.loadUrl(url);
                } else {
                    //调用外部浏览器
                    openExternal(url);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A URL without a host, such as a file URL, sets pageHost to null, which fails
            // isTrustedPage whenever trustedHost is set.
            pageHost = url == null ? null : Uri.parse(url).getHost();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时停止加载
            handler.cancel();
        }
    }
}
