package app.download2;

import android.content.Context;

import app.core.common.BaseDownloadTask;

import java.io.File;

/**
 * Creates the download of an APK for a try-play task, kept in the SDK's "mzq_app_tmp" folder.
 */
public final class SdkState {
    public static final String APK_DIR = "mzq_app_tmp";

    private SdkState() {
    }

    public static BaseDownloadTask createTask(Context context, String url, int size) {
        File dir = new File(CommonUtils2.getBaseDir(context), APK_DIR);
        if (!dir.exists()) {
            // The result of mkdirs is not checked here.
            dir.mkdirs();
        }
        // The file is named by the MD5 of the url, so the same url always maps to the same path,
        // and the directory ends with a separator because the name is passed apart from it.
        return new DownloadTask(url, dir.getAbsolutePath() + File.separator, CommonUtils2.md5(url) + ".apk", size);
    }
}
