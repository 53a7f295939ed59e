package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Installs downloaded ad apps through the system installer and checks installed packages.
 */
public final class PackageInstaller2 {
    private PackageInstaller2() {
    }

    public static Intent createInstallIntent(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".voice.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    public static Intent createInstallIntent(Activity activity, String apkPath) {
        // The cast selects the Context overload; without it this method would call itself.
        return createInstallIntent((Context) activity, apkPath);
    }

    public static void install(Context context, String apkPath) {
        // A missing file, null path or null context returns silently; the caller is not told.
        if (context == null || apkPath == null || !new File(apkPath).exists()) {
            return;
        }
        try {
            Intent intent = createInstallIntent(context, apkPath);
            // NEW_TASK is required when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        // An empty name returns false without a lookup. Any lookup exception, not only
        // NameNotFound, also counts as not installed.
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
