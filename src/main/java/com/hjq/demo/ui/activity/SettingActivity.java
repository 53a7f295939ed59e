/*
 * Settings screen that binds a push switch, five tappable rows and a version label, then asks the
 * server whether a newer app version exists. The push switch writes its state to AppSession and
 * resumes or stops JPush to match. Version checks go through checkAppVersion, whose
 * VersionCheckCallback reads mTvHasNew and calls showUpdateDialog, so those two members are shared
 * with that callback. Logout starts only from the confirm dialog, and only a successful LogoutApi
 * call clears the session, the authorization header and the push alias before returning to
 * LoginActivity.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.LogoutApi;
import com.hjq.demo.http.api.VersionApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.http.model.UrlManager;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.SwitchButton;
import com.tencent.mmkv.MMKV;

import com.hjq.demo.aop.CheckNet;
import app.base.core.aop.SingleClick;
import app.adlaunch.AppConfig;
import app.adlaunch.AppSession;
import i.p.app.ui.listener.LogoutDialogListener;
import app.base.common.ui.dialog.MessageDialog;
import app.ui.dialog.UpdateDialog;
import i.p.app.manager.AppContext;
import app.task.DeviceIdUtil;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 *    desc   : 设置界面
 */
public final class SettingActivity extends AppActivity  {

    /**
     * Left package-private because VersionCheckCallback shows or hides it directly after an
     * automatic version check.
     */
    ShapeTextView mTvHasNew;
    private SwitchButton mSwPush;
    private TextView mTvVersionName;

    /**
     * From a non-Activity context, such as the Application, Android needs FLAG_ACTIVITY_NEW_TASK
     * to start an activity, so the flag is added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    public void initView() {
        mTvHasNew = findViewById(R.id.tv_has_new);
        mSwPush = findViewById(R.id.sw_push);
        mTvVersionName = findViewById(R.id.tv_version_name);
        setOnClickListener(R.id.sb_setting_user_data, R.id.sb_setting_update, R.id.sb_setting_agreement
                , R.id.sb_setting_about, R.id.sb_setting_exit);

        // The saved state is applied before the listener is attached, so restoring it when the
        // screen opens does not call resumePush or stopPush.
        mSwPush.setChecked(AppSession.getInstance().isPushEnabled());
        mSwPush.setOnCheckedChangeListener(this::onPushSwitchChanged);
    }

    /**
     * Persists the choice in AppSession first, which the next initView reads back to set the
     * switch, then applies it to JPush.
     */
    private void onPushSwitchChanged(SwitchButton button, boolean checked) {
        AppSession.getInstance().setPushEnabled(checked);
        if (checked) {
            JPushInterface.resumePush(this); // 开启推送
        } else {
            JPushInterface.stopPush(this); // 停止推送
        }
    }


    @Override
    public void initData() {
        // Automatic mode: the result only toggles the new-version badge, with no dialog or toast
        // when the screen opens, unlike the manual check from the update row.
        checkAppVersion(true);
        mTvVersionName.setText(AppConfig.getVersionName());
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sb_setting_user_data) {
            PersonalDataActivity.start(this);
        } else if (view.getId() == R.id.sb_setting_update) {
            // 检查应用更新
            checkAppVersion(false);
        } else if (view.getId() == R.id.sb_setting_agreement) {
            BrowserActivity.start(this, UrlManager.URL.URL_PRIVACY);
        } else if (view.getId() == R.id.sb_setting_about) {
            AboutActivity.start(this);
        } else if (view.getId() == R.id.sb_setting_exit) {
            showLogoutDialog();
        }
    }

    private void showLogoutDialog() {
        // 提示对话框
        new MessageDialog.Builder(this)
                .setTitle("退出提示")
                .setMessage("是否退出账号")
                .setConfirm("确认")
                .setCancel("取消")
                .setListener(new LogoutDialogListener(this))
                .show();
    }

    /**
     * Only forwards to logout(); the session stays intact until the server accepts the logout.
     */
    public void onLogoutDialogConfirm(BaseDialog dialog) {
        logout();
    }

    /**
     * 退出登录
     */
    private void logout() {
        // There is no failure handler here, so the login flag, token, header and alias are changed
        // only inside onSucceed.
        EasyHttp.get(this)
                .api(new LogoutApi())
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        AppSession.getInstance().setLogin(false);
                        AppSession.getInstance().setToken(null);

                        // Without this, later EasyHttp requests would still carry the old
                        // authorization header even though the stored token is gone.
                        EasyConfig.getInstance().removeHeader("authorization");
                        // 清除别名
                        JPushInterface.setAlias(SettingActivity.this, 1, "");

                        // 跳转到登录页
                        SettingActivity.this.startActivity(LoginActivity.class);
                        // 销毁除登录页之外的所有界面
                        AppContext.getInstance().finishAllActivities(LoginActivity.class);
                    }
                });
    }

    /**
     * 获取最新应用版本
     */
    @CheckNet
    private void checkAppVersion(boolean auto) {
        // Sends the device brand, device id and installed version code; the auto flag rides in the
        // callback and decides between badge and dialog.
        EasyHttp.get(this)
                .api(new VersionApi()
                        .setBrand(Build.BRAND)
                        .setDeviceId(DeviceIdUtil.getDeviceId(getApplication()))
                        .setVersionNum(AppConfig.getVersionCode()))
                .request(new VersionCheckCallback(this, this, auto));
    }

    /**
     * 显示升级对话框
     */
    final void showUpdateDialog(VersionApi.Bean update) {
        // Reached from VersionCheckCallback only when the server's version code is higher than the
        // installed one. Force update is on only when isNeed equals 1, and the URL is trimmed of
        // surrounding whitespace. When the dialog closes, MMKV stores false under a key equal to
        // the version name, e.g. version "2.1.0" writes "2.1.0" = false.
        new UpdateDialog.Builder(SettingActivity.this)
                // 版本名
                .setVersion(update.getVersion())
                // 设置不能取消
                .setCancelable(false)
                // 设置强制更新
                .setForceUpdate(update.getIsNeed() == 1)
                // 更新内容
                .setDescription(update.getDescription())
                // 下载外链链接
                .setUrl(update.getUrl().trim())
                // 设置监听
                .setOnDismissListener((dialog) -> MMKV.defaultMMKV().putBoolean(update.getVersion(), false))
                .show();
    }
}
