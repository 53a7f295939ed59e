package app.download;

import app.monitor.MonitorReporter;
import app.monitor.StatisticsFacade;
import app.net.RequestCallback;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;

/**
 * Forwards downloader events of one task to that task's listeners and reports download completion.
 */
public class DownloadProgressListener implements DownloadManager2.DownloadCallback {
    public final AdDownloadTask downloadTask;

    public DownloadProgressListener(AdDownloadTask adDownloadTask) {
        this.downloadTask = adDownloadTask;
    }

    @Override
    public void onDownloadFinished(String path) {
        // Reports are sent before hashing and installing, so completion is recorded even if those
        // fail.
        StatisticsFacade.StatisticsHolder.instance.reportDownloadComplete(this.downloadTask.getAuthToken(), this.downloadTask.logId, this.downloadTask.tagId, this.downloadTask.packageName).enqueue(new RequestCallback<>());
        MonitorReporter.report(this.downloadTask.getReportData(), "download_complete_monitor", Collections.singletonMap("pkage", this.downloadTask.packageName));
        AdDownloadTask adDownloadTask = this.downloadTask;
        String md5 = null;
        try {
            md5 = FileHashUtils.getFileMd5(new File(path));
        } catch (Exception ignored) {
        }
        // A null hash here makes the later install comparison false unless installMd5 is also
        // null.
        adDownloadTask.downloadMd5 = md5;
        AdDownloadTask adDownloadTask2 = this.downloadTask;
        Runnable runnable = adDownloadTask2.onFinished;
        // A set onFinished replaces the automatic install entirely.
        if (runnable != null) {
            runnable.run();
        } else {
            adDownloadTask2.installApkSilently();
        }
        // Listeners hear of completion only after the install (or onFinished) has been started.
        Iterator<AdDownloadTask.DownloadStateListener> it = this.downloadTask.listeners.iterator();
        while (it.hasNext()) {
            it.next().onCompleted();
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        Iterator<AdDownloadTask.DownloadStateListener> it = this.downloadTask.listeners.iterator();
        while (it.hasNext()) {
            it.next().onProgress(progress);
        }
    }
}
