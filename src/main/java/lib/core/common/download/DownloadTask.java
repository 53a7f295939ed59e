package lib.core.common.download;

import android.app.AlertDialog;

/**
 * The APK download of one task app, keyed by package name, with its state and button texts.
 */
public class DownloadTask {

    /**
     * Only DOWNLOADING blocks a new download; IDLE and FAILED both allow one.
     */
    public static final int IDLE = 0;
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOADED = 2;
    public static final int FAILED = 3;

    public String taskId;
    public String packageName;
    public String appName;
    public String apkName;
    public String url;
    public String source;
    public String filePath;
    /** Set once the APK was handed to the installer. */
    public String installedPath = "";
    public int state = IDLE;
    public int progress;
    /** The idle button text; the screens set it as idleText or buttonText. */
    public String idleText;
    public String buttonText;
    public String completeText = "安装";
    public String finishedText = "安装";
    public String message;
    public String extra;
    public boolean showInstallHint;
    public AlertDialog dialog;

    public boolean isDownloading() {
        return state == DOWNLOADING;
    }

    public boolean isDownloaded() {
        return state == DOWNLOADED;
    }

    /**
     * Same as isDownloaded; the states have no other finished value.
     */
    public boolean isCompleted() {
        return isDownloaded();
    }

    public boolean hasMessage() {
        return message != null && message.length() > 0;
    }

    public void setShowInstallHint(boolean show) {
        showInstallHint = show;
    }

    /**
     * Downloading at 42 shows "42%"; idle prefers idleText, then buttonText, then the default
     * download text.
     */
    public String getStatusText() {
        switch (state) {
            case DOWNLOADING:
                return progress + "%";
            case DOWNLOADED:
                return completeText;
            case FAILED:
                return "重新下载";
            default:
                if (idleText != null) {
                    return idleText;
                }
                return buttonText != null ? buttonText : "下载";
        }
    }

    public String getStateText() {
        return getStatusText();
    }

    public String statusText() {
        return getStatusText();
    }
}
