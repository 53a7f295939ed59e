package lib.core.common.download;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.AppToolkit;
import lib.sdk.core.util.StringUtils2;

/**
 * The task button: by the app's state it opens the installed app, installs the downloaded APK or
 * starts the download, asking the page's callback first (a true answer stops the default step).
 */
public class DownloadClickHandler implements View.OnClickListener {

    /** Hooks of the pages; each returns true when the page handled the click itself. */
    public interface Callback {
        /**
         * Asked only when the app is not installed, before the downloading and downloaded checks.
         */
        default boolean interceptUninstalled() {
            return false;
        }

        /**
         * Asked first in both branches, so a true answer blocks opening as well as downloading.
         */
        default boolean interceptRob() {
            return false;
        }

        default boolean interceptLaunch() {
            return false;
        }

        default boolean onInstallClick() {
            return false;
        }

        default boolean onDownloadClick() {
            return false;
        }

        default boolean onOpenClick() {
            return false;
        }
    }

    public interface ClickCallback extends Callback {
    }

    public final DownloadTask task;
    public final TextView button;
    public final ProgressBar progressBar;
    public final String source;
    public Callback callback;

    public DownloadClickHandler(DownloadTask task, TextView button, ProgressBar progressBar, String source) {
        this.task = task;
        this.button = button;
        this.progressBar = progressBar;
        this.source = source;
        refresh();
    }

    /** Shows the button text of the current state. */
    public void refresh() {
        // An installed app wins over the task state, so a downloaded task whose app is installed
        // shows the open text.
        if (DownloadManager.isInstalled(task.packageName)) {
            button.setText("打开");
            progressBar.setProgress(100);
        } else {
            button.setText(task.getStatusText());
            // A DOWNLOADED task shows a full bar whatever progress holds.
            progressBar.setProgress(task.isDownloaded() ? 100 : task.progress);
        }
    }

    @Override
    public void onClick(View v) {
        // An empty Callback answers false to every hook, so with no page callback every default
        // step runs.
        Callback cb = callback != null ? callback : new Callback() {
        };
        // A non-Activity context gives null; launchApp then shows its install toast instead of
        // launching.
        Activity activity = v.getContext() instanceof Activity ? (Activity) v.getContext() : null;
        if (DownloadManager.isInstalled(task.packageName)) {
            // The || stops at the first true answer, so later hooks are not called.
            if (cb.interceptRob() || cb.interceptLaunch() || cb.onOpenClick()) {
                return;
            }
            launchApp(activity, task, source);
            return;
        }
        if (cb.interceptRob() || cb.interceptUninstalled()) {
            return;
        }
        if (task.isDownloading()) {
            AppToolkit.showToast("下载中,请耐心等待下载完成后继续操作");
            return;
        }
        if (task.isDownloaded()) {
            if (!cb.onInstallClick()) {
                DownloadManager.install(task);
            }
            return;
        }
        if (!cb.onDownloadClick()) {
            DownloadManager.getInstance().startDownload(task, source);
        }
    }

    /** Starts the task's app: opens it when installed, installs it when downloaded, else downloads it. */
    public static void startDownload(Activity activity, DownloadTask task, String source) {
        if (DownloadManager.isInstalled(task.packageName)) {
            launchApp(activity, task, source);
        } else if (task.isDownloaded()) {
            DownloadManager.install(task);
        } else {
            DownloadManager.getInstance().startDownload(task, source);
        }
    }

    public static void launchApp(Activity activity, DownloadTask task, String source) {
        // The launched step is reported only when the launch call returns true.
        if (activity != null && StringUtils2.launchApp(activity, task.packageName)) {
            DownloadManager.getInstance().notifyStep(task, "launched");
        } else {
            AppToolkit.showToast("请先安装应用");
        }
    }
}
