package app.download;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.bean.ReportDependData;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads ad apps with FileDownloader into the app's "voice_apk" folder and reports progress
 * (percent) and the finished file to the callback. Status codes are FileDownloader's: -3 done,
 * -2 paused, 0 unknown.
 */
public class DownloadManager2 {
    public interface DownloadCallback {
        void onDownloadFinished(String path);

        void onDownloadProgress(int progress);
    }

    private static final Map<String, String> URL_BY_PATH = new ConcurrentHashMap<>();

    private final Context context;
    public DownloadCallback downloadCallback;
    public ReportDependData reportData;
    public BaseDownloadTask currentTask;

    public DownloadManager2(Context context) {
        this.context = context.getApplicationContext();
        FileDownloader.setup(this.context);
    }

    private File dir() {
        File base = context.getExternalFilesDir("voice_apk");
        File dir = base != null ? base : new File(context.getFilesDir(), "voice_apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public String getFilePath(String name, String ext) {
        String fileName = name.endsWith(ext) ? name : name + ext;
        return new File(dir(), fileName).getAbsolutePath();
    }

    public int getStatus(String path) {
        String url = URL_BY_PATH.get(path);
        if (url != null) {
            byte status = FileDownloader.getImpl().getStatus(url, path);
            if (status == FileDownloadStatus.completed || status == FileDownloadStatus.paused) {
                return status;
            }
            if (FileDownloadStatus.isIng(status)) {
                return status;
            }
        }
        return new File(path).isFile() ? FileDownloadStatus.completed : FileDownloadStatus.INVALID_STATUS;
    }

    /** True while the file's download is under way (its callers pause or wait on it). */
    public boolean isDownloading(String path) {
        return FileDownloadStatus.isIng(getStatus(path));
    }

    public void download(DownloadInfo info) {
        final String path = info.getSavePath();
        URL_BY_PATH.put(path, info.getUrl());
        currentTask = FileDownloader.getImpl().create(info.getUrl())
                .setPath(path)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (downloadCallback != null && totalBytes > 0) {
                            downloadCallback.onDownloadProgress((int) (soFarBytes * 100L / totalBytes));
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (downloadCallback != null) {
                            downloadCallback.onDownloadFinished(task.getTargetFilePath());
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        app.stats.StatisticsReporter.reportError("download error: " + e.getMessage(), info.getAdId());
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                });
        currentTask.start();
    }
}
