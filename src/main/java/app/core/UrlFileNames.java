package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.core.base.callback.DownloadCallback;

/**
 * APK downloads of the point wall: each URL maps to a stable file (MD5 of the URL + ".apk") in
 * the app's download folder; downloads run in FileDownloadTask and report to the registered
 * callback; install goes through the system installer, launch through the launcher intent.
 */
public final class UrlFileNames {
    private static final UrlFileNames INSTANCE = new UrlFileNames();

    private DownloadCallback callback;
    private File dir;
    private final Map<String, FileDownloadTask> running = new HashMap<>();

    private UrlFileNames() {
    }

    public static UrlFileNames getInstance() {
        return INSTANCE;
    }

    public void register(DownloadCallback callback) {
        this.callback = callback;
    }

    public void unregister() {
        this.callback = null;
    }

    /** Stops the downloads in progress. */
    public void release() {
        for (FileDownloadTask task : running.values()) {
            task.cancel();
        }
        running.clear();
    }

    public String getFileName(String url) {
        return Md5Util.md5(url == null ? "" : url) + ".apk";
    }

    /** true when the url (or a file path made from it) belongs to the page's current app url. */
    public boolean matches(String urlOrPath, String pagerAppUrl) {
        if (TextUtils.isEmpty(urlOrPath) || TextUtils.isEmpty(pagerAppUrl)) {
            return false;
        }
        return urlOrPath.equals(pagerAppUrl) || urlOrPath.endsWith(getFileName(pagerAppUrl));
    }

    public boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void install(Context context, File apk) {
        if (context == null || apk == null || !apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".point.fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logError(String.valueOf(e.getMessage()));
        }
    }

    private File dir(Context context) {
        if (dir == null) {
            File base = context.getExternalFilesDir("point_apk");
            dir = base != null ? base : new File(context.getFilesDir(), "point_apk");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    public boolean isDownloaded(Context context, String url) {
        File file = new File(dir(context), getFileName(url));
        return file.isFile() && AppConfig.getInstance().isZipFile(file);
    }

    /** The file of a url; valid after isDownloaded or download has set the folder. */
    public File getFile(String url) {
        return new File(dir, getFileName(url));
    }

    public void download(final String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null || running.containsKey(url)) {
            return;
        }
        File folder = dir(context);
        FileDownloadTask task = new FileDownloadTask(new DownloadCallback() {
            @Override
            public void onStart(int percent, String u) {
                if (callback != null) {
                    callback.onStart(percent, url);
                }
            }

            @Override
            public void onProgress(int percent, String u) {
                if (callback != null) {
                    callback.onProgress(percent, url);
                }
            }

            @Override
            public void onFileReady(File file, String u) {
                running.remove(url);
                if (callback != null) {
                    callback.onComplete(100, url, file.getAbsolutePath());
                    callback.onFileReady(file, url);
                }
            }

            @Override
            public void onError(int code, String msg, String u) {
                running.remove(url);
                Logger.logError(msg);
                if (callback != null) {
                    callback.onError(code, msg, url);
                }
            }
        });
        running.put(url, task);
        task.execute(url, folder.getAbsolutePath());
    }
}
