package lib.core.common.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.obrevel.sdk.download.DownloadTaskBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.AppHost;
import app.core.AppToolkit;
import lib.sdk.core.util.StringUtils2;

/**
 * Downloads task APKs (one task per package), installs them and tells the registered pages:
 * progress to ProgressListener/Listener, and the task's "downloaded" step to
 * StatusListener/ResultListener. Pages register under their class name.
 */
public class DownloadManager {

    /**
     * StatusListener and ResultListener get the same step strings; a listener implementing both
     * gets both calls.
     */
    public interface StatusListener {
        void onTaskProgress(String taskId, String progress);
    }

    public interface ResultListener {
        void onResult(String taskId, String msg);
    }

    public interface ProgressListener {
        default void onDownloadChanged(DownloadTask task) {
        }

        default void onProgress(DownloadTask task) {
        }
    }

    public interface Listener {
        void onDownloadProgress(DownloadTask task);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * Static, so tasks outlive the pages. Keyed by package name, else by the URL text; every null
     * bean shares one keyless task.
     */
    private static final Map<String, DownloadTask> TASKS = new HashMap<>();

    /**
     * Insertion order sets the order of notification; registering again under a key replaces the
     * listener but keeps its place.
     */
    public final Map<String, Object> listenerMap = new LinkedHashMap<>();
    public final Map<String, Thread> running = new HashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** The task of the bean's package, made on first use. */
    public static synchronized DownloadTask createTask(DownloadTaskBean bean, String source) {
        // A null apk_url becomes the text "null", so beans with neither package nor URL share one
        // task.
        String key = bean == null ? "" : (bean.package_name != null ? bean.package_name : String.valueOf(bean.apk_url));
        DownloadTask task = TASKS.get(key);
        if (task == null) {
            task = new DownloadTask();
            TASKS.put(key, task);
        }
        // Each call overwrites the bean fields, so the latest bean wins while state and progress
        // are kept.
        if (bean != null) {
            task.taskId = bean.task_id;
            task.packageName = bean.package_name;
            task.appName = bean.app_name;
            task.url = bean.apk_url;
            task.apkName = bean.apk_name != null ? bean.apk_name : bean.package_name;
            task.showInstallHint = bean.showInstallHintDialog;
        }
        task.source = source;
        // Only an IDLE task adopts an APK already on disk, so a file from an earlier run shows as
        // installable; a FAILED task stays FAILED.
        if (task.state == DownloadTask.IDLE && task.apkName != null && apkFile(task).exists()) {
            task.filePath = apkFile(task).getPath();
            task.state = DownloadTask.DOWNLOADED;
            task.progress = 100;
        }
        return task;
    }

    public static DownloadTask getTask(DownloadTaskBean bean, String source) {
        return createTask(bean, source);
    }

    public void registerListener(String key, Object listener) {
        listenerMap.put(key, listener);
    }

    public void register(String key, Object listener) {
        registerListener(key, listener);
    }

    public void addListener(String key, Object listener) {
        registerListener(key, listener);
    }

    public void unregisterListener(String key) {
        listenerMap.remove(key);
    }

    public void unregister(String key) {
        unregisterListener(key);
    }

    public void removeListener(String key) {
        unregisterListener(key);
    }

    static Context context() {
        return ((AppHost) AppToolkit.instance).context;
    }

    static File apkFile(DownloadTask task) {
        // Falls back to internal storage when getExternalFilesDir returns null.
        File dir = new File(context().getExternalFilesDir(null) != null ? context().getExternalFilesDir(null) : context().getFilesDir(), "apk");
        // Tasks with the same apkName share one file and one running entry.
        return new File(dir, task.apkName + ".apk");
    }

    public static boolean isInstalled(String packageName) {
        if (StringUtils2.isEmpty(packageName)) {
            return false;
        }
        // Based on the launch intent, so a package without a launcher activity counts as not
        // installed.
        return context().getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /** Starts the download on its own thread; a running download of the same APK is left alone. */
    public void startDownload(final DownloadTask task, String source) {
        // Only DOWNLOADING blocks; a DOWNLOADED or FAILED task downloads again from zero.
        if (task == null || task.isDownloading()) {
            return;
        }
        // No thread starts; listeners see FAILED with the message.
        if (StringUtils2.isEmpty(task.url)) {
            task.state = DownloadTask.FAILED;
            task.message = "下载地址无效";
            notifyProgress(task);
            return;
        }
        task.source = source;
        task.state = DownloadTask.DOWNLOADING;
        task.progress = 0;
        task.message = null;
        // Listeners see DOWNLOADING at 0 before the thread starts.
        notifyProgress(task);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        }, "obrevel-download-" + task.apkName);
        // Keyed by apkName, which is what cancel takes.
        running.put(task.apkName, thread);
        thread.start();
    }

    /** Stops the download of the APK; the partial file is removed. */
    public void cancel(String apkName) {
        // Removing here frees the slot even before the thread ends.
        Thread thread = running.remove(apkName);
        if (thread != null) {
            thread.interrupt();
        }
    }

    void download(DownloadTask task) {
        File file = apkFile(task);
        // The data goes to a .part file renamed at the end, so createTask never takes a partial
        // file for a finished APK.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(task.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // -1 when the server sends no length; progress then stays 0 until the end.
            long total = conn.getContentLengthLong();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(part);
            byte[] buf = new byte[16384];
            long done = 0;
            int n;
            int lastProgress = -1;
            while ((n = in.read(buf)) > 0) {
                // Checked only between reads, so a blocked read waits up to the read timeout. The
                // exception maps to IDLE below.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException("cancelled");
                }
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    // The product is a long, so large files don't overflow; e.g. 4,000,000 of
                    // 8,000,000 bytes gives 50.
                    task.progress = (int) (done * 100 / total);
                    // Posts only on a whole-percent change, at most about 101 per download.
                    if (task.progress != lastProgress) {
                        lastProgress = task.progress;
                        notifyProgress(task);
                    }
                }
            }
            out.close();
            in.close();
            if (!part.renameTo(file)) {
                throw new IllegalStateException("rename failed");
            }
            task.filePath = file.getPath();
            task.progress = 100;
            task.state = DownloadTask.DOWNLOADED;
            notifyProgress(task);
            // Progress before the step, install last; install catches its own errors, so
            // DOWNLOADED stands even if it fails.
            notifyStep(task, "downloaded");
            install(task);
        } catch (Exception e) {
            part.delete();
            // A cancel returns to IDLE so the button shows its idle text; other errors give
            // FAILED.
            task.state = e instanceof InterruptedException ? DownloadTask.IDLE : DownloadTask.FAILED;
            task.progress = 0;
            AppToolkit.printError("download " + task.url + " failed: " + e);
            notifyProgress(task);
        } finally {
            // Runs in every outcome, so a new download of the APK can start.
            running.remove(task.apkName);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Hands the APK to the system installer. */
    public static void install(DownloadTask task) {
        try {
            Context context = context();
            File file = new File(task.filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".obrevel.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            // Records only the hand-off to the installer, not a finished install.
            task.installedPath = task.filePath;
        } catch (Exception e) {
            AppToolkit.printError("install failed: " + e);
            AppToolkit.showToast("安装失败");
        }
    }

    /**
     * Posted to the main thread so listeners may touch views.
     */
    void notifyProgress(final DownloadTask task) {
        ((AppHost) AppToolkit.instance).getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // toArray copies the listeners, so one may unregister during the loop.
                for (Object listener : listenerMap.values().toArray()) {
                    if (listener instanceof ProgressListener) {
                        ((ProgressListener) listener).onDownloadChanged(task);
                        ((ProgressListener) listener).onProgress(task);
                    }
                    if (listener instanceof Listener) {
                        ((Listener) listener).onDownloadProgress(task);
                    }
                }
            }
        });
    }

    /** Tells the pages a step of the task ("downloaded", "launched"). */
    public void notifyStep(final DownloadTask task, final String step) {
        // Steps of tasks without a taskId are dropped.
        if (task.taskId == null) {
            return;
        }
        ((AppHost) AppToolkit.instance).getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : listenerMap.values().toArray()) {
                    if (listener instanceof StatusListener) {
                        ((StatusListener) listener).onTaskProgress(task.taskId, step);
                    }
                    if (listener instanceof ResultListener) {
                        ((ResultListener) listener).onResult(task.taskId, step);
                    }
                }
            }
        });
    }
}
