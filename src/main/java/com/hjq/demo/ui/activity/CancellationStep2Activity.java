/*
 * Second screen of account cancellation, reached through start(), which closes the calling screen
 * whenever this one returns RESULT_OK. The confirm button opens a warning dialog built with a
 * ConfirmCancelListener. onConfirmCancel() posts CancellationApi under a loading dialog. Only
 * after that succeeds does logout() request LogoutApi. Whether logout succeeds or fails, the same
 * branch clears the local session, the authorization header and the push alias, then opens
 * LoginActivity and closes the other screens.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.CancellationApi;
import com.hjq.demo.http.api.LogoutApi;
import com.hjq.demo.http.model.HttpData;

import i.p.app.manager.AppContext;
import app.adlaunch.AppSession;
import app.base.common.ui.dialog.MessageDialog;
import app.core.main.ui.listener.ConfirmCancelListener;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public final class CancellationStep2Activity extends AppActivity {


    /**
     * The result callback passed here finishes the launching activity on RESULT_OK, which this
     * screen sets when its cancel button is pressed.
     */
    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, CancellationStep2Activity.class);

        activity.startActivityForResult(intent, (resultCode, data) -> {
            // 如果回调成功
            if (resultCode == Activity.RESULT_OK) {
                activity.finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.cancellation_step2_activity;
    }

    @Override
    public void initView() {
        // Both buttons report to this activity's onClick, which tells them apart by view id.
        setOnClickListener(R.id.tv_cancellation_step2_confirm, R.id.tv_cancellation_step2_cancel);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.tv_cancellation_step2_confirm) {
            new MessageDialog.Builder(this).setTitle("账号注销")
                    .setMessage("您的账号将被注销，账号所有相关信息将全部清除！")
                    .setListener(new ConfirmCancelListener(this)).show();
        } else if (id == R.id.tv_cancellation_step2_cancel) {
            // RESULT_OK makes the callback registered in start() finish the caller as well, so
            // backing out closes both cancellation screens.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Public entry that leads to the server-side cancellation; the dialog argument is passed along
     * but never used.
     */
    public void onConfirmCancel(BaseDialog dialog) {
        confirmCancel(dialog);
    }

    private void confirmCancel(BaseDialog dialog) {
        cancellation();
    }

    /**
     * 账号注销
     */
    private void cancellation() {
        // The loading dialog stays up across both requests and is hidden only in a failure handler
        // or in the logout success branch.
        showDialog();
        EasyHttp.post(this).api(new CancellationApi())
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // Logout is chained here so it runs only once the server has accepted the
                        // cancellation, with the loading dialog still showing.
                        logout();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        super.onFail(e);
                    }
                });
    }


    private void logout() {
        EasyHttp.get(CancellationStep2Activity.this)
                .api(new LogoutApi())
                .request(new HttpCallback<HttpData<Void>>(CancellationStep2Activity.this) {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideDialog();
                        // Local session, stored authorization and push alias are cleared here;
                        // a failed logout also ends up here, since the account is already
                        // cancelled.
                        AppSession.getInstance().setLogin(false);
                        AppSession.getInstance().setUserInfo(null);
                        EasyConfig.getInstance().removeHeader("authorization");
                        JPushInterface.setAlias(CancellationStep2Activity.this, 1, "");
                        // LoginActivity is started before the bulk finish so that it is the one
                        // screen left open once finishAllActivities skips it.
                        startActivity(LoginActivity.class);
                        // 销毁除登录页之外的所有界面
                        AppContext.getInstance().finishAllActivities(LoginActivity.class);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // The callback's default failure handling runs first, and then the success
                        // branch clears local state. Calling onSucceed with null is fine because
                        // that branch never reads its argument.
                        super.onFail(e);
                        // 账号已在服务端注销，仍需清除本地登录态
                        onSucceed(null);
                    }
                });
    }

}
