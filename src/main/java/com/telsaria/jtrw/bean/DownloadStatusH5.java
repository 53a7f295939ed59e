package com.telsaria.jtrw.bean;

/**
 * APK download state for the H5 page: status "0" idle, "1" running, "2" done, "3" error.
 */
public class DownloadStatusH5 {
    /**
     * A new object starts idle ("0") with an empty, non-null error, so it already reads as a valid
     * idle state.
     */
    private String status = "0";
    private String errorMsg = "";
    /**
     * Both progress values stay 0 until set; no unit is fixed here.
     */
    private long currentProgress;
    private long totalProgress;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public long getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
    }
}
