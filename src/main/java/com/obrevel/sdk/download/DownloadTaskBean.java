package com.obrevel.sdk.download;

import java.io.Serializable;

/**
 * The app a task asks to install: its package, name and APK address.
 */
public class DownloadTaskBean implements Serializable {

    public String task_id;
    public String package_name;
    public String app_name;
    public String apk_url;
    public String apk_name;
    /**
     * Defaults to false; TaskManageTaskItem.getDownloadTaskBean leaves it unset, so only
     * setShowInstallHintDialog turns it on.
     */
    public boolean showInstallHintDialog;

    public void setShowInstallHintDialog(boolean show) {
        showInstallHintDialog = show;
    }
}
