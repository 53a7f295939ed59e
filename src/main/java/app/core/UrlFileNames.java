package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

import app.core.base.callback.DownloadCallback;

/**
 * APK files of the point wall: one stable file per download address in the app's download
 * folder; downloads through FileDownloadTask with the progress forwarded to the registered
 * callback; install and launch of the apps.
 */
public class UrlFileNames {

    private static final UrlFileNames INSTANCE = new UrlFileNames();

    public DownloadCallback callback;
    public FileDownloadTask task;

    public static UrlFileNames getInstance() {
        return INSTANCE;
    }

    public void register(DownloadCallback callback) {
        this.callback = callback;
    }

    public void unregister() {
        callback = null;
    }

    /** Stops a running download and forgets the callback. */
    public void release() {
        if (task != null) {
            task.cancelled = true;
            task.cancel(true);
            task = null;
        }
        callback = null;
    }

    /** The file name of an address: the md5 of the address, as an APK. */
    public String getFileName(String url) {
        return Md5Util.md5(url) + ".apk";
    }

    /** Whether the address or file path names the page's current app address. */
    public boolean matches(String urlOrPath, String pagerAppUrl) {
        if (urlOrPath == null || pagerAppUrl == null) {
            return false;
        }
        return urlOrPath.equals(pagerAppUrl) || urlOrPath.endsWith(getFileName(pagerAppUrl));
    }

    public File getDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir;
    }

    public File getFile(String url) {
        Context context = AppConfig.getInstance().context;
        return new File(getDir(context), getFileName(url));
    }

    public boolean isDownloaded(Context context, String url) {
        File file = new File(getDir(context), getFileName(url));
        return file.exists() && file.length() > 0;
    }

    public void download(final String url, Context context) {
        if (task != null && url.equals(task.url) && !task.cancelled) {
            return;
        }
        final FileDownloadTask[] self = new FileDownloadTask[1];
        self[0] = task = new FileDownloadTask(new DownloadCallback() {
            @Override
            public void onStart(int code, String u) {
                if (callback != null) {
                    callback.onStart(code, url);
                }
            }

            @Override
            public void onProgress(int progress, String u) {
                if (callback != null) {
                    callback.onProgress(progress, url);
                }
            }

            @Override
            public void onSuccess(File file, String u) {
                if (task == self[0]) {
                    task = null;
                }
                if (callback != null) {
                    callback.onFileReady(file, url);
                    callback.onComplete(0, url, file.getPath());
                }
            }

            @Override
            public void onError(int code, String message, String u) {
                if (task == self[0]) {
                    task = null;
                }
                if (callback != null) {
                    callback.onError(code, message, url);
                }
            }
        });
        task.execute(url, getDir(context).getPath());
    }

    public boolean isInstalled(Context context, String packageName) {
        return packageName != null && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public boolean launch(Context context, String packageName) {
        Intent intent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Hands the APK to the system installer (through the app's FileProvider from API 24). */
    public void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".point.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
