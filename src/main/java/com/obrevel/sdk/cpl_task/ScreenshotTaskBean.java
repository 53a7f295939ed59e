package com.obrevel.sdk.cpl_task;

import com.obrevel.sdk.download.DownloadTaskBean;
import com.obrevel.sdk.download.Stage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A task detail as the CPL and screenshot pages get it from the server.
 * status: 0 not grabbed, 1 going, 2 check pending, 3 success, 4 check failed, 5 re-upload asked,
 * 6 timed out (grabbable again). task_type: 1 download app, 2 open URL, 3 QR code, 4 open app.
 * operation: 1 upload screenshots, 2 run the app for need_run_time seconds.
 */
public class ScreenshotTaskBean implements Serializable {

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_GOING = 1;
    public static final int STATUS_CHECK_PENDING = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_CHECK_FAIL = 4;
    public static final int STATUS_REUPLOAD = 5;
    public static final int STATUS_TIMEOUT = 6;

    public String task_id;
    public String name;
    public String title;
    public String app_name;
    public String app_logo;
    public String package_name;
    public String rewards;
    public String total_reward;
    public int status;
    public int task_type;
    public int operation;
    public int expire_time;
    public int reupload_left_time;
    public int need_run_time;
    public String fail_reason;
    public String examineTime;
    public String notice;
    public String task_operation_url;
    public String operation_request;
    public String open_type_operation_request;
    public String qrcode_url;
    public String wx_account;
    public String qrCodeBtnText;
    /** "url" or "qrcode" for a task with daily sign-in; empty otherwise. */
    public String sign_type;
    public boolean scan_by_wx;
    public boolean error_reported;
    public boolean have_launched_app;
    public boolean install_from_other;
    public ArrayList<Stage> timeline;
    /**
     * May be null; getScreenshotRequestNumber counts a null list as 0.
     */
    public ArrayList<UploadScreenshotBean> upload_screenshots;
    public DownloadTaskBean downloadTaskBean;

    /**
     * Which extra fields the upload asks for, and the values the user entered for them.
     */
    public boolean needGameAccount, needGameID, needGameOrderNumber, needMobile, needName;
    public String uploadGameAccount, uploadGameID, uploadGameOrderNumber, uploadMobile, uploadName;

    // CPL game task
    public List<String> app_screenshots;
    public List<ScreenshotTaskCplRankBean> rank;
    public List<ScreenshotTaskCplBean> high_reward;
    public List<ScreenshotTaskCplBean> normal_reward;
    public String normal_reward_hint;
    public String high_reward_hint;
    public String task_time_remain;
    public String task_hint;
    public String account_details;
    public String strategyUrl;
    public boolean cpl_data_synchronized;
    public boolean have_first_top_up;
    public boolean expired;
    public boolean uninstalled;
    public int feedback_state;
    public CplRewardBean high_reward_dialog;

    public boolean isNormalStatus() {
        // A timed-out task counts as not grabbed, so it can be grabbed again.
        return status == STATUS_NORMAL || status == STATUS_TIMEOUT;
    }

    public boolean isTimeoutStatus() {
        return status == STATUS_TIMEOUT;
    }

    /**
     * The same test as isNormalStatus: both 0 and 6 must be grabbed first.
     */
    public boolean needRob() {
        return isNormalStatus();
    }

    public boolean isGoingStatus() {
        return status == STATUS_GOING;
    }

    /**
     * Only the local status moves; nothing here tells the server.
     */
    public void setStatusToGoing() {
        status = STATUS_GOING;
    }

    public boolean isCheckPendingStatus() {
        return status == STATUS_CHECK_PENDING;
    }

    public boolean isSuccessStatus() {
        return status == STATUS_SUCCESS;
    }

    public boolean isCheckFailStatus() {
        return status == STATUS_CHECK_FAIL;
    }

    public boolean isReuploadStatus() {
        return status == STATUS_REUPLOAD;
    }

    public boolean canUploadScreenshot() {
        // Allowed only while going or after a re-upload request, and never for run-the-app tasks.
        return isUploadScreenshotOperation() && (isGoingStatus() || isReuploadStatus());
    }

    public boolean isDownloadType() {
        return task_type == 1;
    }

    public boolean isUrlType() {
        return task_type == 2;
    }

    public boolean isQRcodeType() {
        return task_type == 3;
    }

    public boolean isOpenAPPType() {
        return task_type == 4;
    }

    public boolean isUploadScreenshotOperation() {
        // Any operation but 2 counts as uploading, including 0 or unknown values.
        return operation != 2;
    }

    public boolean isOpenAPPOperation() {
        return operation == 2;
    }

    public boolean isSignByUrl() {
        // A null sign_type is neither url nor qrcode.
        return "url".equals(sign_type);
    }

    public boolean isSignByQRCode() {
        return "qrcode".equals(sign_type);
    }

    public boolean scanQRCodeByWX() {
        return scan_by_wx;
    }

    public boolean haveLaunchedApp() {
        return have_launched_app;
    }

    public void setHaveLaunchedApp(boolean launched) {
        have_launched_app = launched;
    }

    public boolean haveNotice() {
        // Null and empty both mean there is no notice.
        return notice != null && notice.length() > 0;
    }

    /** The app was not installed through this hall before the task. */
    public boolean isFromMine() {
        return !install_from_other;
    }

    public boolean haveFirstTopUp() {
        return have_first_top_up;
    }

    /** Screenshots to upload: the non-guide slots. */
    public int getScreenshotRequestNumber() {
        // Guide rows carry no upload and are not counted. For example, 2 guides and 3 samples give
        // 3.
        int n = 0;
        if (upload_screenshots != null) {
            for (UploadScreenshotBean bean : upload_screenshots) {
                if (!bean.isGuide()) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * The codes of CplFeedbackBean; 0, meaning no feedback, has no test here.
     */
    public boolean isPendingStateFeedback() {
        return feedback_state == CplFeedbackBean.STATE_PENDING;
    }

    public boolean isRepliedStateFeedback() {
        return feedback_state == CplFeedbackBean.STATE_REPLIED;
    }

    public boolean isInvalidStateFeedback() {
        return feedback_state == CplFeedbackBean.STATE_INVALID;
    }
}
