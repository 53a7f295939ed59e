/*
 * Screen shown after a crash. It is started from the Application with the Throwable as a
 * serializable extra. On open it reports the crash and checks for a newer version. Its buttons
 * restart the app, open the update dialog, or copy a fixed contact string to the clipboard.
 * mVersionData is filled by the version check and read by the update dialog, and the update button
 * is made visible only when that check finds a newer version code.
 */
package com.hjq.demo.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.demo.R;
import com.hjq.demo.aop.CheckNet;
import app.base.core.aop.SingleClick;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.CrashUploadApi;
import com.hjq.demo.http.api.VersionApi;
import com.hjq.demo.http.model.HttpData;
import app.adlaunch.AppConfig;
import app.adlaunch.AppSession;
import app.ui.dialog.UpdateDialog;
import app.task.DeviceIdUtil;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 *    desc   : 崩溃界面
 */
public final class CrashActivity extends AppActivity {


    /**
     * Throwable is Serializable, so the extra is stored by putExtra and read back with
     * getSerializable in uploadCrashInfo.
     */
    private final static String INTENT_KEY_IN_THROWABLE = "throwable";

    /**
     * 启动崩溃页面
     */
    public static void start(Application application, Throwable throwable) {
        // With a null throwable, no crash screen is launched at all.
        if (throwable == null) {
            return;
        }

        Intent intent = new Intent(application, CrashActivity.class);
        intent.putExtra(INTENT_KEY_IN_THROWABLE, throwable);
        // Starting from an Application context requires NEW_TASK because there is no calling
        // activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    private AppCompatTextView mTvCopy;
    private AppCompatButton mTvRestart;
    /**
     * Made visible only in checkAppVersion's success callback when a newer version exists.
     */
    AppCompatButton mTvUpdate;

    @Override
    public int getLayoutId() {
        return R.layout.crash_activity;
    }

    @Override
    public void initView() {

        mTvRestart = (AppCompatButton) findViewById(R.id.btn_crash_restart);
        mTvUpdate = (AppCompatButton) findViewById(R.id.btn_crash_update);
        mTvCopy = (AppCompatTextView) findViewById(R.id.btn_crash_copy);

        // One listener serves all three views; onClick tells them apart by reference.
        setOnClickListener(mTvUpdate,mTvRestart, mTvCopy);
    }

    @Override
    public void initData() {

        // Both calls run when the screen opens: the crash report is sent, then the version check
        // runs.
        uploadCrashInfo();

        checkAppVersion();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mTvRestart) {
            RestartActivity.restart(this);
        } else if (view == mTvUpdate) {
            showUpdateDialog();
        } else if (view == mTvCopy){
            // Copies a fixed identifier string, then confirms with a toast.
            ClipboardUtils.copyText("contact_service01");
            toast(R.string.common_copy_success);
        }
    }


    /**
     * 上报崩溃信息
     */
    @CheckNet
    private void uploadCrashInfo() {
        // Reads the throwable passed by start; without one, nothing is uploaded.
        Throwable throwable = getSerializable(INTENT_KEY_IN_THROWABLE);
        if (throwable == null) {
            return;
        }
        CrashUploadApi crashUploadApi = new CrashUploadApi();
        // The recorder id is set only when a user session exists; otherwise it stays unset.
        if (AppSession.getInstance().getUser()!= null) {
            crashUploadApi.setRecorderId(AppSession.getInstance().getUser().getId());
        }
        crashUploadApi.setVersion(AppConfig.getVersionName());
        crashUploadApi.setNetType(NetworkUtils.getNetworkType().name());
        crashUploadApi.setErrorTime(System.currentTimeMillis());
        crashUploadApi.setModel(Build.MODEL);
        // The report's exception text is a device-id line followed by the throwable's message
        // only, without its stack trace.
        crashUploadApi.setException("UUID:" + DeviceIdUtil.getDeviceId(getApplication()) + "\n" +  throwable.getMessage());
        EasyHttp.post(this)
                .api(crashUploadApi)
                .request(new HttpCallback<>(this));
    }

    /**
     * 检查APP版本
     */
    @CheckNet
    private void checkAppVersion() {

        EasyHttp.get(this)
                .api(new VersionApi().setBrand(Build.BRAND)
                        .setDeviceId(DeviceIdUtil.getDeviceId(getApplication()))
                        .setVersionNum(AppConfig.getVersionCode()))
                .request(new HttpCallback<HttpData<VersionApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<VersionApi.Bean> result) {
                        // Kept in a field so showUpdateDialog can read the version name, log and
                        // URL later.
                        mVersionData = result.getData();
                        // 检查版本是否有更新
                        if (mVersionData != null && mVersionData.getVersionNum() > AppConfig.getVersionCode()) {
                            mTvUpdate.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    VersionApi.Bean mVersionData;

    private void showUpdateDialog() {
        // An isNeed of 1 means a forced update; any other value means optional.
        boolean forceUpdate = mVersionData.getIsNeed() == 1 ? true: false; //是否强制更新,1强制更新，0不强制更新

        if (mVersionData.getVersionNum() > AppConfig.getVersionCode()) {
            // 有新版本可以进行更新
            new UpdateDialog.Builder(this)
                    // 版本名
                    .setVersionName(mVersionData.getVersion())
                    .setCancelable(false)
                    // 强制更新
                    .setForceUpdate(forceUpdate)
                    // 更新日志
                    .setUpdateLog(mVersionData.getDescription())
                    // 下载 URL
                    .setDownloadUrl(mVersionData.getUrl().trim())
                    .show();
        }
    }

}
