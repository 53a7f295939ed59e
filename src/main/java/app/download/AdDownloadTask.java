/*
 * Drives one ad's app download and install: a click either opens the installed app, installs an
 * APK that has already finished, or starts a download, directly or through a WebView landing page.
 * Tasks are shared through a static cache of weak references keyed by ad id, package and log id.
 * Registered listeners get progress, pause, completion and install callbacks. The first listener
 * wires the downloader's callback and a PACKAGE_ADDED receiver, and removing the last one
 * unregisters it. The report flags, ids and MD5 fields are shared state, so each click, download
 * start and install is reported with matching ids and file hashes.
 */
package app.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.bean.ReportDependData;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import app.core.utils.ToastUtils;
import app.monitor.MonitorReporter;
import app.monitor.StatisticsFacade;
import app.net.RequestCallback;
import app.stats.StatisticsReporter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdDownloadTask {
    /**
     * Values are weak, so a task that nothing else holds can be collected. An entry whose
     * reference was cleared stays in the map until the next lookup for its key replaces it.
     */
    public static Map<String, WeakReference<AdDownloadTask>> instanceCache = new ConcurrentHashMap();
    public final String adId;
    public final Context appContext;
    public final String packageName;
    public DownloadManager2 downloader;
    public PackageAddedReceiver installReceiver;
    public boolean isCpaAd;
    /**
     * The log id and tag id come from the constructor, a click or each startDownload.
     * handleAdClick fills them only while they are empty.
     */
    public String logId = "";
    public String tagId = "";
    /**
     * When true, install() registers the receiver even with no listeners. The receiver then
     * removes itself after a matching install if still no listeners remain.
     */
    public boolean keepInstallListening = false;
    public List<DownloadStateListener> listeners = new ArrayList();
    public ReportDependData reportData = null;
    /**
     * Both report flags are reset whenever a listener is removed, so the next click or download
     * start is reported again.
     */
    public boolean downloadReported = false;
    public boolean adReported = false;
    /**
     * downloadMd5 is the hash of the downloaded APK, taken at install start. installMd5 is the
     * hash of the installed package's APK, taken on PACKAGE_ADDED. Whether the two are equal is
     * reported.
     */
    public String downloadMd5 = "";
    public String installMd5 = "";
    public WebView webView;

    public interface DownloadStateListener {
        void onCompleted();

        void onInstalled(String packageName);

        void onPaused();

        void onProgress(int progress);
    }

    public static class NoOpDownloadListener implements DownloadStateListener {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onInstalled(String packageName) {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onProgress(int progress) {
        }
    }

    /**
     * Reacts only to installs of this task's package. It tracks its own registration so that
     * registering and unregistering are never repeated.
     */
    public class PackageAddedReceiver extends BroadcastReceiver {
        public boolean receiverRegistered;

        public PackageAddedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                String dataString = intent.getDataString();
                // The data string has the form package:<name>, so dropping the 8-character prefix
                // turns package:com.x.y into com.x.y for the comparison below.
                if (!TextUtils.isEmpty(dataString) && dataString.startsWith("package:")) {
                    dataString = dataString.substring(8);
                }
                if (TextUtils.equals(AdDownloadTask.this.packageName, dataString)) {
                    AdDownloadTask adDownloadTask = AdDownloadTask.this;
                    // For a CPA ad an empty tag id is reported as an error, and the install is
                    // still reported below with that empty id.
                    if (adDownloadTask.isCpaAd && TextUtils.isEmpty(adDownloadTask.tagId)) {
                        StatisticsReporter.reportError("cpa client report tagId is null log = " + adDownloadTask.logId, adDownloadTask.adId);
                    }
                    // Any failure while reading the installed APK leaves installMd5 at its
                    // previous value, which starts as an empty string.
                    try {
                        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(adDownloadTask.packageName, 128);
                        String sourceDir = applicationInfo.publicSourceDir;
                        if (TextUtils.isEmpty(sourceDir)) {
                            sourceDir = applicationInfo.sourceDir;
                        }
                        adDownloadTask.installMd5 = FileHashUtils.getFileMd5(new File(sourceDir));
                    } catch (Throwable ignored) {
                    }
                    // The match flag is true whenever both hashes are equal strings, so two empty
                    // hashes also count as a match.
                    StatisticsReporter.reportInstalled(adDownloadTask.getAuthToken(), adDownloadTask.logId, adDownloadTask.tagId, adDownloadTask.packageName, adDownloadTask.downloadMd5, adDownloadTask.installMd5, TextUtils.equals(adDownloadTask.downloadMd5, adDownloadTask.installMd5));
                    HashMap hashMap = new HashMap();
                    hashMap.put("pkage", adDownloadTask.packageName);
                    hashMap.put("downloadAppMd5", adDownloadTask.downloadMd5);
                    hashMap.put("installAppMd5", adDownloadTask.installMd5);
                    hashMap.put("isMd5Equals", Boolean.valueOf(TextUtils.equals(adDownloadTask.downloadMd5, adDownloadTask.installMd5)));
                    MonitorReporter.report(adDownloadTask.getReportData(), "landing_install_monitor", hashMap);
                    // Listeners are notified before the receiver may unregister itself.
                    Iterator<DownloadStateListener> it = adDownloadTask.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onInstalled(adDownloadTask.packageName);
                    }
                    // One-shot case: with no listeners and keepInstallListening set, the receiver
                    // unregisters itself after handling the first matching install.
                    if (adDownloadTask.listeners.isEmpty() && adDownloadTask.keepInstallListening && this.receiverRegistered) {
                        this.receiverRegistered = false;
                        adDownloadTask.appContext.unregisterReceiver(this);
                    }
                    // The finished install is reported with all three progress values at 100.
                    ProgressReporter.reportProgress(AdDownloadTask.this.logId, AdDownloadTask.this.packageName, 100, 100, 100);
                }
            }
        }

        /**
         * The argument is ignored; this constructor only delegates to the no-argument one.
         */
        public PackageAddedReceiver(DownloadProgressListener downloadProgressListener) {
            this();
        }
    }

    /**
     * Holds the application context, so the task, its receiver and the app launches keep no
     * Activity. Report data starts from the global reporter's current data.
     */
    public AdDownloadTask(Context context, String adId, String logId, String packageName) {
        this.appContext = context.getApplicationContext();
        this.adId = adId;
        this.packageName = packageName;
        this.logId = logId;
        this.downloader = new DownloadManager2(context);
        this.installReceiver = new PackageAddedReceiver(null);
        setReportData(MonitorReporter.getInstance().getReportData());
    }

    /**
     * Base APK name: the ad id followed by a suffix built from the package name. Callers pass it
     * to getFilePath together with .apk.
     */
    public final String getApkFilePath() {
        return this.adId + FileHashUtils.fileNameSuffix(this.packageName);
    }

    // One shared task per ad id, package name and log id.
    public static AdDownloadTask getOrCreate(Context context, String adId, String logId, String packageName) {
        // Null package and log ids are keyed as empty. For example, ad 7 with package p and a null
        // log id gives the key 7&p&, the same key as an empty log id.
        StringBuilder sb = new StringBuilder();
        sb.append(adId);
        sb.append("&");
        sb.append(packageName == null ? "" : packageName);
        sb.append("&");
        sb.append(logId != null ? logId : "");
        String key = sb.toString();
        WeakReference<AdDownloadTask> weakReference = instanceCache.get(key);
        AdDownloadTask adDownloadTask = weakReference != null ? weakReference.get() : null;
        // A live cached task is returned as it is, keeping its listeners, flags and report data,
        // and the passed context is unused.
        if (adDownloadTask != null) {
            return adDownloadTask;
        }
        AdDownloadTask task = new AdDownloadTask(context, adId, logId, packageName);
        instanceCache.put(key, new WeakReference<>(task));
        return task;
    }

    /**
     * Only the URL from the WebView's download event is used; user agent, disposition, MIME type
     * and length are ignored.
     */
    private void startDownloadWithUrl(DownloadInfo downloadInfo, String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        downloadInfo.setUrl(url);
        startDownload(downloadInfo);
    }

    public void addListener(DownloadStateListener downloadStateListener) {
        // The first listener installs a fresh progress callback on the downloader and starts
        // install listening. Later listeners only join the list.
        if (this.listeners.isEmpty()) {
            this.downloader.downloadCallback = new DownloadProgressListener(this);
            registerInstallReceiver();
        }
        this.listeners.add(downloadStateListener);
    }

    public String getAuthToken() {
        ReportDependData reportDependData = this.reportData;
        // Uses the task's own report data token, or TokenProvider's token when none is set.
        return reportDependData != null ? reportDependData.getToken() : TokenProvider.getToken();
    }

    public ReportDependData getReportData() {
        ReportDependData reportDependData = this.reportData;
        // Falls back to the reporter's default report data when this task has none.
        return reportDependData == null ? MonitorReporter.InstanceHolder.instance.defaultReportData : reportDependData;
    }

    public void handleAdClick(SingleAdDetailResult singleAdDetailResult, String event) {
        // While a download runs, a click never starts another one. It pauses only when the ad
        // result asks for a pause, and otherwise does nothing.
        if (isDownloading()) {
            if (singleAdDetailResult.isNeedDownloadPause) {
                pauseDownload();
                return;
            }
            return;
        }
        // The click is reported once, until removing a listener resets adReported.
        if (!this.adReported) {
            MonitorReporter.report(getReportData(), event, Collections.singletonMap("adId", this.adId));
            StatisticsReporter.reportAdClick(BaseAppInfo.createFromSingleAdDetail(singleAdDetailResult));
            this.adReported = true;
        }
        if (TextUtils.isEmpty(this.logId)) {
            this.logId = singleAdDetailResult.logId;
        }
        if (TextUtils.isEmpty(this.tagId)) {
            this.tagId = singleAdDetailResult.tagId;
        }
        // Order matters: an installed app is opened before any APK is checked, and a ready APK is
        // installed before any new download is started.
        if (isAppInstalled()) {
            openApp(singleAdDetailResult.isUrlScheme, singleAdDetailResult.adUrl);
            return;
        }
        if (isApkReady()) {
            installApkSilently();
            return;
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setTitle(singleAdDetailResult.adName);
        downloadInfo.setUrl(singleAdDetailResult.downloadUrl);
        downloadInfo.setDescription(singleAdDetailResult.adContent);
        downloadInfo.setAdId(singleAdDetailResult.adId);
        downloadInfo.setPackageName(singleAdDetailResult.packageName);
        downloadInfo.setLogId(singleAdDetailResult.logId);
        downloadInfo.setTagId(singleAdDetailResult.tagId);
        // With promotionLink equal to 1, the download URL is loaded in a WebView and the file URL
        // comes from its download event. Any other value downloads the URL directly.
        if (singleAdDetailResult.promotionLink == 1) {
            startWebDownload(this.appContext, downloadInfo);
        } else {
            startDownload(downloadInfo);
        }
    }

    public boolean hasLocalState() {
        String apkPath = this.downloader.getFilePath(getApkFilePath(), ".apk");
        // True if any trace of this APK exists: the file on disk, a running download, or a
        // downloader status of -3 or -2 for its path.
        return new File(apkPath).exists() || isDownloading() || this.downloader.getStatus(apkPath) == -3 || this.downloader.getStatus(apkPath) == -2;
    }

    /**
     * With useActivity set and a non-null activity, the installer is launched for a result.
     * Otherwise it is started from the application context. The method always returns true.
     */
    public boolean install(Activity activity, boolean useActivity) {
        MonitorReporter.report(getReportData(), "install_start_monitor", Collections.singletonMap("pkage", this.packageName));
        String apkPath = this.downloader.getFilePath(getApkFilePath(), ".apk");
        String md5 = null;
        // If hashing fails, downloadMd5 becomes null, and the install receiver then compares
        // installMd5 against that null.
        try {
            md5 = FileHashUtils.getFileMd5(new File(apkPath));
        } catch (Exception ignored) {
        }
        this.downloadMd5 = md5;
        if (!useActivity || activity == null) {
            PackageInstaller2.install(this.appContext, apkPath);
        } else if (new File(apkPath).exists()) {
            try {
                Intent intent = PackageInstaller2.createInstallIntent(activity, apkPath);
                // The installer is asked to return a result, which comes back to the activity with
                // request code 4978.
                intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                intent.putExtra("android.intent.extra.INSTALLER_PACKAGE_NAME", this.packageName);
                activity.startActivityForResult(intent, 4978);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        StatisticsFacade.StatisticsHolder.instance.reportInstallStart(getAuthToken(), this.logId, this.tagId, this.packageName).enqueue(new RequestCallback<>());
        // Listeners already keep the receiver registered. With none, it is registered only when
        // keepInstallListening is set, so a later install is still reported.
        if (this.listeners.isEmpty() && this.keepInstallListening) {
            registerInstallReceiver();
        }
        return true;
    }

    public boolean installApkSilently() {
        install(null, false);
        return true;
    }

    public boolean isApkReady() {
        DownloadManager2 downloadManager2 = this.downloader;
        String apkPath = downloadManager2.getFilePath(getApkFilePath(), ".apk");
        int status = downloadManager2.getStatus(apkPath);
        // Ready means the file exists and the downloader status for its path is -3 or 0; any other
        // status means it is not ready.
        return new File(apkPath).exists() && (status == -3 || status == 0);
    }

    public boolean isAppInstalled() {
        return PackageInstaller2.isInstalled(this.appContext, this.packageName);
    }

    public boolean isDownloading() {
        DownloadManager2 downloadManager2 = this.downloader;
        String apkFilePath = getApkFilePath();
        return downloadManager2.isDownloading(downloadManager2.getFilePath(apkFilePath, ".apk"));
    }

    public boolean isDownloadFailed() {
        DownloadManager2 downloadManager2 = this.downloader;
        String apkFilePath = getApkFilePath();
        return downloadManager2.getStatus(downloadManager2.getFilePath(apkFilePath, ".apk")) == -2;
    }

    public void onDownloadClicked(SingleAdDetailResult singleAdDetailResult, boolean fromLanding) {
        // fromLanding only chooses which click event name is reported.
        handleAdClick(singleAdDetailResult, fromLanding ? "landing_download_click" : "confirm_download_click");
    }

    public void openApp(boolean useUrlScheme, String url) {
        try {
            // The URL is used only if some activity resolves it. Otherwise, or when useUrlScheme
            // is false, the package's launch intent is started.
            if (useUrlScheme) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(this.appContext.getPackageManager()) != null) {
                    // NEW_TASK is required because the start comes from the application context
                    // rather than from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.appContext.startActivity(intent);
                    return;
                }
            }
            Intent launchIntentForPackage = this.appContext.getPackageManager().getLaunchIntentForPackage(this.packageName);
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.appContext.startActivity(launchIntentForPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseDownload() {
        // Only a current task is paused, but listeners get onPaused and the pause is reported even
        // when there was none.
        com.liulishuo.filedownloader.BaseDownloadTask task = this.downloader.currentTask;
        if (task != null) {
            task.pause();
        }
        MonitorReporter.report(getReportData(), "download_pause_monitor", "");
        Iterator<DownloadStateListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onPaused();
        }
    }

    public void removeListener(DownloadStateListener downloadStateListener) {
        // Every call resets both report flags, even when the listener was not in the list.
        boolean remove = this.listeners.remove(downloadStateListener);
        this.adReported = false;
        this.downloadReported = false;
        // Only removing the last listener clears onFinished and unregisters the receiver; any
        // failure while unregistering is ignored.
        if (remove && this.listeners.isEmpty()) {
            this.onFinished = null;
            try {
                PackageAddedReceiver packageAddedReceiver = this.installReceiver;
                if (packageAddedReceiver.receiverRegistered) {
                    packageAddedReceiver.receiverRegistered = false;
                    this.appContext.unregisterReceiver(packageAddedReceiver);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public void setKeepInstallListening(boolean keepInstallListening) {
        this.keepInstallListening = keepInstallListening;
    }

    public void setReportData(ReportDependData reportDependData) {
        this.reportData = reportDependData;
        // Keeps the downloader's report data in step with the task's.
        this.downloader.reportData = reportDependData;
    }

    public void startDownload(DownloadInfo downloadInfo) {
        // The ids always come from the DownloadInfo, overwriting any set by handleAdClick.
        this.logId = downloadInfo.getLogId();
        this.tagId = downloadInfo.getTagId();
        // The download start is reported once per report cycle, even when a download is already
        // running and nothing new starts below.
        if (!this.downloadReported) {
            this.downloadReported = true;
            StatisticsReporter.reportDownloadStart(this.logId, this.tagId);
        }
        String apkPath = this.downloader.getFilePath(getApkFilePath(), ".apk");
        if (isDownloading()) {
            return;
        }
        // The save path is always this task's APK path, so every download for the same ad and
        // package writes the same file.
        downloadInfo.setSavePath(apkPath);
        this.downloader.download(downloadInfo);
    }

    public void startWebDownload(Context context, final DownloadInfo downloadInfo) {
        // The WebView is never attached to a layout here; the field keeps it referenced while the
        // page loads.
        WebView webView = new WebView(context);
        this.webView = webView;
        webView.requestFocusFromTouch();
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setTextZoom(100);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8388608L);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The landing page's download link becomes the actual download URL.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Each download event starts a download with the same DownloadInfo, and
                // startDownload ignores it while a download is already running.
                AdDownloadTask.this.startDownloadWithUrl(downloadInfo, url, userAgent, contentDisposition, mimeType, contentLength);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView2, String url) {
                super.onPageFinished(webView2, url);
            }
        });
        // The toast appears before the landing page has even started loading.
        ToastUtils.show("开始下载...", false);
        this.webView.loadUrl(downloadInfo.getUrl());
    }

    /**
     * Cleared when the last listener is removed; nothing in this class runs it.
     */
    public Runnable onFinished;

    /**
     * Idempotent: repeated calls from addListener and install register the receiver only once.
     */
    public final void registerInstallReceiver() {
        PackageAddedReceiver packageAddedReceiver = this.installReceiver;
        if (packageAddedReceiver.receiverRegistered) {
            return;
        }
        packageAddedReceiver.receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        // PACKAGE_ADDED broadcasts carry a package: URI, so the filter needs this data scheme to
        // match them.
        intentFilter.addDataScheme("package");
        this.appContext.registerReceiver(packageAddedReceiver, intentFilter);
    }
}
