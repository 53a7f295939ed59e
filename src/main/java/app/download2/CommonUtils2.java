package app.download2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telsaria.jtrw.impl.OnSaveImageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

/**
 * Helpers of the task SDK: hashes and paths, download status, gallery saving and sharing,
 * device facts for the H5 page, and event logging.
 */
public final class CommonUtils2 {
    private static final String TAG = "MzqTask";
    /** The task SDK's own version (reported to the page). */
    public static final int SDK_VERSION_CODE = 1;
    public static final String SDK_VERSION_NAME = "1.0.0";
    private static final int MAX_REDIRECTS = 5;

    private CommonUtils2() {
    }

    public static boolean isNotEmpty(String s) {
        // Whitespace-only text and the literal "null" count as empty, so " " and "null" both give
        // false.
        return s != null && !s.trim().isEmpty() && !"null".equals(s);
    }

    public static String md5(String s) {
        // null is hashed as the empty string.
        if (s == null) {
            s = "";
        }
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Maps the signed byte to 0..255, and the check below pads single digits: 10 gives
                // "0a".
                int i = b & 255;
                if (i < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (Exception e) {
            // The fallback is a decimal hashCode, not 32 hex characters.
            return String.valueOf(s.hashCode());
        }
    }

    /** External files dir of the app (internal files dir when there is none). */
    public static File getBaseDir(Context context) {
        // Null when shared storage is not mounted.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** Disk cache of the image loader. */
    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "mzq_image_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isCacheFileExists(Context context, String fileName) {
        return new File(getCacheDir(context), fileName).isFile();
    }

    public static String getFilePath(String dirPath, String fileName) {
        return dirPath + File.separator + fileName;
    }

    public static String getTempFilePath(String dirPath, String fileName) {
        // For example, ("/d", "a.apk") gives "/d/a.apk.temp".
        return getFilePath(dirPath, fileName) + ".temp";
    }

    public static void renameFile(String oldPath, String newPath) throws IOException {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        // The target is deleted first because File.renameTo may fail when it exists. If the rename
        // then fails, the old target is already gone.
        if (newFile.exists() && !newFile.delete()) {
            throw new IOException("cannot replace " + newPath);
        }
        if (!oldFile.renameTo(newFile)) {
            throw new IOException("cannot rename " + oldPath);
        }
    }

    /** Follows 3xx answers (at most 5) to the final connection. */
    public static DownloadConnection followRedirects(DownloadConnection connection, DownloadInfo2 info)
            throws IOException, IllegalAccessException {
        int redirects = 0;
        int code = connection.getResponseCode();
        // 304 is Not Modified, not a redirect, so it ends the loop. Five redirects are followed;
        // the sixth throws.
        while (code >= 300 && code < 400 && code != 304) {
            if (++redirects > MAX_REDIRECTS) {
                throw new IllegalAccessException("too many redirects");
            }
            // Only UrlDownloadConnection is handled; any other connection type fails the cast.
            String location = ((UrlDownloadConnection) connection).connection.getHeaderField("Location");
            if (location == null) {
                throw new IOException("redirect without location");
            }
            // The current connection is closed before the next one opens.
            connection.close();
            UrlDownloadConnection next = (UrlDownloadConnection) DownloadConfig.instance.createConnection();
            // Location is resolved against info.url, the first url, not the previous hop. For
            // example, "/b.apk" takes the first url's host.
            next.prepare(info, new java.net.URL(new java.net.URL(info.url), location).toString());
            connection = next;
            code = connection.getResponseCode();
        }
        return connection;
    }

    public static TaskStatus getStatus(int taskId) {
        DownloadInfo2 info = DownloadInitializer.getInstance().downloads.get(taskId);
        // An id with no download gives UNKNOWN.
        return info != null ? info.status : TaskStatus.UNKNOWN;
    }

    public static void showToast(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Posting to the main looper makes this callable from any thread. The application context
        // keeps the toast from holding an activity.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(
                () -> Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show());
    }

    public static void openNotificationSettings(Context context) {
        Intent intent;
        // The per-app notification screen exists from API 26; older systems get the app details
        // screen.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK is required when the context is not an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openSystemSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        } catch (Exception e) {
            // Falls back to the general settings screen; if that fails too, nothing happens.
            try {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception ignored) {
            }
        }
    }

    /** url plus "?k=v&k2=v2" (or "&..." when it already has a query). */
    public static String appendParams(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // A url that already has "?" gets "&" first. For example, "a?x=1" plus {k: v} gives
        // "a?x=1&k=v". A null value is sent as "null".
        boolean first = !url.contains("?");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(first ? '?' : '&');
            first = false;
            try {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (Exception e) {
                // Falls back to unencoded text, which only happens if encoding throws.
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }

    /** SDK events are logged on the device only. */
    public static void reportEvent(Context context, String event, String value) {
        // Logged to logcat only; the context is unused.
        Log.d(TAG, "event " + event + ": " + value);
    }

    public static void reportError(Context context, String errorCode, String errorMsg) {
        Log.w(TAG, "page error " + errorCode + ": " + errorMsg);
    }

    /** A random id made once and kept in the SDK's store. */
    public static String getMzqId(Context context) {
        if (context == null) {
            return "";
        }
        // Made once as 32 hex characters from a random UUID. A stored "null" or blank id is
        // replaced.
        String id = LocalStorage.getString(context, "mzq_id", "");
        if (!isNotEmpty(id)) {
            id = md5(UUID.randomUUID().toString());
            LocalStorage.putString(context, "mzq_id", id);
        }
        return id;
    }

    public static int getSdkVersionCode(Context context) {
        return SDK_VERSION_CODE;
    }

    public static String getSdkVersionName(Context context) {
        return SDK_VERSION_NAME;
    }

    /** 0 none, 1 wifi, 2 cellular, 3 ethernet, 4 other. */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null || cm.getActiveNetwork() == null) {
                return 0;
            }
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps == null) {
                return 0;
            }
            // Wi-Fi is checked first, so a network with both Wi-Fi and cellular reports 1. Any
            // exception, such as a missing permission, gives 0.
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return 1;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return 2;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return 3;
            }
            return 4;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getSimState(Context context, TelephonyManager manager) {
        if (manager == null) {
            // "0" is also TelephonyManager's SIM_STATE_UNKNOWN, so no manager and an error both
            // read as unknown.
            return "0";
        }
        try {
            return String.valueOf(manager.getSimState());
        } catch (Exception e) {
            return "0";
        }
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Deletes a path; a relative one is taken under the SDK's base dir. */
    public static void deleteFileOrDirectory(Context context, String path) {
        if (!isNotEmpty(path)) {
            return;
        }
        File file = new File(path);
        // A relative path is taken under getBaseDir. For example, "x/y" becomes <base>/x/y; an
        // absolute path is used as is.
        if (!file.isAbsolute()) {
            file = new File(getBaseDir(context), path);
        }
        delete(file);
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. Failed deletes are
     * ignored.
     */
    private static void delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }

    /** "jpg" for ".../a.jpg?x=1"; def when the url has none. */
    public static String getFileExtension(String url, String def) {
        if (!isNotEmpty(url)) {
            return def;
        }
        String path = url;
        // Query and fragment are cut first, so "a.jpg?x=1#t" gives "jpg".
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash and not be the last character. "/v1.2/file" and
        // "a." both give def.
        if (dot > slash && dot < path.length() - 1) {
            return path.substring(dot + 1);
        }
        return def;
    }

    /** "data:image/png;base64,...." or plain Base64. */
    public static Bitmap decodeBase64Bitmap(String content) {
        if (!isNotEmpty(content)) {
            return null;
        }
        try {
            String data = content;
            int comma = data.indexOf(',');
            // Only a "data:" prefix followed by a comma is stripped; anything else is decoded
            // whole. Bad Base64 throws, which gives null.
            if (data.startsWith("data:") && comma > 0) {
                data = data.substring(comma + 1);
            }
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveImageToGallery(Context context, Bitmap bitmap, OnSaveImageListener listener) {
        saveBitmapToGallery(context, bitmap, listener);
    }

    /** Saves a PNG to Pictures; the listener gets the saved file's path (or uri). */
    public static void saveBitmapToGallery(Context context, Bitmap bitmap, OnSaveImageListener listener) {
        if (context == null || bitmap == null) {
            if (listener != null) {
                listener.onSaveFailure("图片保存失败");
            }
            return;
        }
        // Named by the millisecond, so two saves in the same millisecond share a name.
        String name = "mzq_" + System.currentTimeMillis() + ".png";
        try {
            String result;
            // From API 29 the image goes through MediaStore under Pictures, which gives no file
            // path. The listener gets the copy's path instead.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    throw new IOException("no media uri");
                }
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    if (out == null) {
                        throw new IOException("no media stream");
                    }
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // A copy in the app's files keeps a real path for sharing.
                File copy = writePng(new File(getBaseDir(context), "mzq_share"), name, bitmap);
                result = copy.getAbsolutePath();
            } else {
                // Before API 29 the file is written straight into the public Pictures folder. The
                // broadcast asks the media scanner to show it in the gallery.
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File file = writePng(dir, name, bitmap);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                result = file.getAbsolutePath();
            }
            if (listener != null) {
                listener.onSaveSuccess(result);
            }
        } catch (Exception e) {
            // Every failure gives the same message; the cause is not passed on.
            if (listener != null) {
                listener.onSaveFailure("图片保存失败");
            }
        }
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. The result of mkdirs is not
     * checked.
     */
    private static File writePng(File dir, String name, Bitmap bitmap) throws IOException {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Uri of a file for other apps, through the SDK's FileProvider. */
    public static Uri getShareUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            // This authority differs from the installer's ".voice.fileProvider", and each must
            // match its own provider in the manifest.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".mzqTask.fileProvider", file);
        }
        return Uri.fromFile(file);
    }

    /** System share sheet for a file. */
    public static void shareFile(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(file.getName().endsWith(".png") || file.getName().endsWith(".jpg") ? "image/*" : "*/*");
            intent.putExtra(Intent.EXTRA_STREAM, getShareUri(context, file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, "分享");
            // NEW_TASK is required when the context is not an activity.
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        } catch (Exception e) {
            showToast(context, "分享失败");
        }
    }

    /** Shares an image to a WeChat chat (through WeChat's own share screen). */
    public static void shareBitmapToWx(Activity activity, Bitmap bitmap) {
        shareBitmapTo(activity, bitmap, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    }

    /** Shares an image to WeChat Moments; the page is not called back (there is no result). */
    public static void shareBitmapToCircle(Activity activity, Bitmap bitmap, String callBackName) {
        shareBitmapTo(activity, bitmap, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    private static void shareBitmapTo(Activity activity, Bitmap bitmap, String pkg, String cls) {
        if (activity == null || bitmap == null) {
            return;
        }
        if (!StatusBarUtil.isAppInstalled(activity, pkg)) {
            showToast(activity, "未安装微信");
            return;
        }
        try {
            // Every share writes a new file into mzq_share, and nothing here deletes those files.
            File file = writePng(new File(getBaseDir(activity), "mzq_share"), "share_" + System.currentTimeMillis() + ".png", bitmap);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Names a WeChat activity directly. If it is absent, startActivity throws and the
            // failure toast shows.
            intent.setClassName(pkg, cls);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, getShareUri(activity, file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            showToast(activity, "分享失败");
        }
    }
}
