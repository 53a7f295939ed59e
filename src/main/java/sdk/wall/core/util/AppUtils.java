package sdk.wall.core.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * Helpers of the offer-wall detail page: device ids for the wall, installed-app check, and APK
 * downloads started by the page (DownloadManager, MD5 check, then the system installer through
 * the host's FileProvider).
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** The device's ANDROID_ID. */
    public static String getDeviceId(Context context) {
        // ANDROID_ID can be null; an empty string keeps the wall id computable.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The wall's device id: MD5 of the ANDROID_ID with the package name. */
    public static String getWallDeviceId(Context context) {
        // The two strings are joined with no separator before hashing. The result is empty if MD5
        // is unavailable.
        return md5(getDeviceId(context) + context.getPackageName());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Any failure, not only a missing package, counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Downloads an APK the page offers and opens the installer when it is complete (after the MD5
     * check when the page gives one). A file already downloaded is installed at once.
     */
    public static void startH5Download(final Activity activity, WebView webView, String url, String fileName,
                                       final String authorities, final String md5, String size) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // With no name, the URL's MD5 names the file, so the same URL always maps to the same
        // file.
        String name = TextUtils.isEmpty(fileName) ? md5(url) + ".apk" : fileName;
        // For example, "game" becomes "game.apk", while "game.apk" stays as it is.
        if (!name.endsWith(".apk")) {
            name = name + ".apk";
        }
        // App-specific external storage; this is null when it is not available.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            Toast.makeText(activity, "存储不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        final File file = new File(dir, name);
        // An existing file is installed at once when no md5 is given or it matches; otherwise it
        // is downloaded again.
        if (file.isFile() && (TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(fileMd5(file)))) {
            install(activity, file, authorities);
            return;
        }
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        // The notification shows progress and stays after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(file));
        request.setMimeType("application/vnd.android.package-archive");
        // The id picks this download out of the completion broadcasts.
        final long id = manager.enqueue(request);
        Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();
        // The application context is used because the receiver and the installer must outlive this
        // page.
        final Context appContext = activity.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast comes for every completed download; others are ignored and the
                // receiver stays registered.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                // Unregistered on the first matching broadcast, whatever the outcome.
                appContext.unregisterReceiver(this);
                if (!file.isFile()) {
                    Toast.makeText(appContext, "下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5(file))) {
                    // Deleted so that a bad file is not reused on the next attempt.
                    file.delete();
                    Toast.makeText(appContext, "文件校验失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                install(appContext, file, authorities);
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Android 13 and later take an explicit export flag. The completion broadcast is sent by
        // the system's download service, so the receiver is registered exported.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    private static void install(Context context, File file, String authorities) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context may be the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7 the installer gets a FileProvider URI under the host's authority, with
        // read access granted. Without authorities the plain file URI is used.
        if (Build.VERSION.SDK_INT >= 24 && !TextUtils.isEmpty(authorities)) {
            uri = FileProvider.getUriForFile(context, authorities, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // A missing installer or a rejected URI shows a toast instead of throwing.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "无法安装", Toast.LENGTH_SHORT).show();
        }
    }

    private static String md5(String s) {
        try {
            // Returns an empty string if MD5 or UTF-8 is unavailable.
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    private static String fileMd5(File file) {
        // Read in 8 KB blocks. Any read error returns an empty hash, so a given md5 will not
        // match.
        try (FileInputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 255 maps negative bytes to 0–255 and %02x pads them: -1 gives "ff" and 10 gives
            // "0a". An MD5 of 16 bytes gives 32 characters.
            sb.append(String.format("%02x", b & 255));
        }
        return sb.toString();
    }
}
