/*
 * Wraps one URL-to-file download for callers of BaseDownloadTask and passes engine events on to
 * its DownloadListener. start chooses by state. An existing target file is reported complete at
 * once, a running download is paused and a paused one is requeued. Anything else becomes a new
 * DownloadInfo2 that is registered in DownloadInitializer's map and submitted to the download
 * executor. The int taskId links this object to that map entry and stays 0 until the first new
 * download is submitted, and the static tasks map keeps the latest DownloadTask per URL.
 */
package app.download2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import app.core.common.BaseDownloadTask;
import app.core.common.DownloadListener;

public class DownloadTask implements BaseDownloadTask {
    public static Map<String, DownloadTask> tasks = new HashMap();
    public String directory;
    public long fileSize;
    public String fileName;
    public File file;
    public TaskListener callback;
    public DownloadInfo2 info;
    public DownloadListener listener;
    public String url;
    public long totalBytes;
    public int taskId;

    /**
     * Receives the engine's completion, error and progress callbacks and forwards them to the
     * outer listener when one is set.
     */
    public class TaskListener implements OnDownloadListener, OnProgressListener, OnCancelListener {
        @Override
        public void onDownloadComplete() {
            if (listener != null) {
                listener.onComplete(url, file);
            }
        }

        @Override
        public void onError(DownloadResult result) {
            if (listener != null) {
                // A null result is reported as an empty message.
                listener.onError(result == null ? "" : result.describe());
            }
        }

        @Override
        public void onProgress(long downloadedBytes, long totalBytes) {
            // The latest total is recorded even when no listener is attached.
            DownloadTask.this.totalBytes = totalBytes;
            if (listener != null) {
                listener.onProgress(downloadedBytes, totalBytes);
            }
        }
    }

    public void start() {
        String message = "startDownloadStatus: " + CommonUtils2.getStatus(taskId);
        // Only the final file's existence is checked, so any file already at that path counts as
        // completed and no download starts.
        if ("COMPLETED".equals(checkFileStatus())) {
            // 如果文件已经下载成功了，则直接通知状态为已经下载成功
            if (listener != null) {
                listener.onComplete(url, file);
            }
            return;
        }
        // Calling start while running acts as a pause: only the status changes, and the running
        // loop stops at its next status check.
        if (TaskStatus.RUNNING == CommonUtils2.getStatus(taskId)) {
            DownloadInfo2 downloadInfo = DownloadInitializer.getInstance().downloads.get(taskId);
            if (downloadInfo != null) {
                downloadInfo.status = TaskStatus.PAUSED;
            }
        } else if (TaskStatus.PAUSED == CommonUtils2.getStatus(taskId)) {
            DownloadInfo2 downloadInfo = DownloadInitializer.getInstance().downloads.get(taskId);
            if (downloadInfo != null) {
                // The same DownloadInfo2 is requeued, so the new run can resume from its saved
                // record and temp file.
                downloadInfo.status = TaskStatus.QUEUED;
                // 下载
                AppExecutors.getInstance().supplier.downloadExecutor
                        .submit(new DownloadRunnable(downloadInfo));
            }
        } else {
            DownloadRequest options = new DownloadRequest(url, directory, fileName);
            DownloadInfo2 downloadInfo2 = new DownloadInfo2(options);
            TaskListener taskListener = callback;
            downloadInfo2.stateListener = taskListener;
            downloadInfo2.downloadListener = taskListener;
            info = downloadInfo2;
            downloadInfo2.progressListener = taskListener;
            // The id comes from the URL, directory and file name: their MD5 is written as 32
            // lowercase hex characters, and the int hash of that string is the id, so the same
            // triple always maps to the same entry.
            String uniqueId = downloadInfo2.url + File.separator + downloadInfo2.dirPath + File.separator + downloadInfo2.fileName;
            byte[] bytes;
            try {
                bytes = MessageDigest.getInstance("MD5").digest(uniqueId.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("NoSuchAlgorithmException", e);
            } catch (UnsupportedEncodingException e2) {
                throw new RuntimeException("UnsupportedEncodingException", e2);
            }
            StringBuilder str = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking turns a signed byte into 0..255, and values under 16 get a leading zero,
                // so 10 becomes "0a" and -1 becomes "ff".
                int i = b & 255;
                if (i < 16) {
                    str.append("0");
                }
                str.append(Integer.toHexString(i));
            }
            uniqueId = str.toString();
            downloadInfo2.id = uniqueId.hashCode();
            DownloadInitializer initializer = DownloadInitializer.getInstance();
            initializer.downloads.put(downloadInfo2.id, downloadInfo2);
            downloadInfo2.status = TaskStatus.QUEUED;
            // The shared counter gives each new download a rising sequence number.
            downloadInfo2.sequence = initializer.sequence.incrementAndGet();
            AppExecutors.getInstance().supplier.downloadExecutor
                    .submit(new DownloadRunnable(downloadInfo2));
            // tasks is keyed by URL, so a second DownloadTask started for the same URL replaces
            // the first in the map.
            taskId = downloadInfo2.id;
            if (tasks == null) {
                tasks = new HashMap();
            }
            tasks.put(url, this);
        }
    }

    public void pause() {
        // Zero means start has not created a download, so there is nothing to pause.
        if (taskId == 0) {
            return;
        }
        DownloadInfo2 info = DownloadInitializer.getInstance().downloads.get(taskId);
        if (info != null) {
            info.status = TaskStatus.PAUSED;
        }
    }

    public DownloadTask(String url, String directory, String fileName, int fileSize) {
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
        this.fileSize = (long) fileSize;
        // The path is plain concatenation, so directory must end with a separator: "/data/dl/" and
        // "a.apk" give "/data/dl/a.apk".
        this.file = new File(directory + fileName);
    }

    /**
     * Reports "COMPLETED" only when the target file exists and "UNKNOWN" otherwise, including when
     * the check throws.
     */
    public final String checkFileStatus() {
        String status = "UNKNOWN";
        try {
            if (file.exists()) {
                return "COMPLETED";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Without a taskId, or when the engine reports UNKNOWN, this falls back to the file check; any
     * exception yields "UNKNOWN".
     */
    public String getStatus() {
        if (this.taskId == 0) {
            return checkFileStatus();
        }
        try {
            if ("UNKNOWN".equals(CommonUtils2.getStatus(this.taskId).name())) {
                return checkFileStatus();
            }
            return CommonUtils2.getStatus(this.taskId).name();
        } catch (Exception e) {
            e.printStackTrace();
            return "UNKNOWN";
        }
    }
}
