package com.hjq.demo.ui.activity;

import android.content.Intent;

import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.AppMarketApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import app.adlaunch.AppConfig;
import app.adlaunch.AppSession;
import okhttp3.Call;

/**
 * The launcher: a signed-in user goes to the home screen (or the shopping home when the server's shield switch
 * is on), everyone else to the login screen.
 */
public final class SplashActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        if (!AppSession.getInstance().isLogin()) {
            startActivity(LoginActivity.class);
            finish();
            return;
        }
        EasyHttp.get(this)
                .api(new AppMarketApi().setAppType(AppConfig.getAppType()))
                .request(new HttpCallback<HttpData<Integer>>(this) {

                    // Left empty so the base callback's start handling does not run.
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<Integer> data) {
                        // Only a value of exactly 1 turns the shield on; null or any other number
                        // opens the normal home screen.
                        open(data.getData() != null && data.getData() == 1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request falls back to the normal home screen.
                        open(false);
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    private void open(boolean shield) {
        if (shield) {
            Intent intent = new Intent(this, TaoBaoKeMainActivity.class);
            intent.putExtra("isShield", true);
            startActivity(intent);
        } else {
            HomeActivity.start(this);
        }
        // The splash closes in both branches, so Back never returns to it.
        finish();
    }
}
