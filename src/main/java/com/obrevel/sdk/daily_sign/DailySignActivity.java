package com.obrevel.sdk.daily_sign;

import lib.shared.core.base.BaseActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import com.obrevel.sdk.R;

import java.util.HashMap;

import app.core.AppHost;
import app.core.AppToolkit;

/**
 * Daily sign-in: shows the days signed in a row and today's reward (POST /app/channel/dailySignInfo),
 * and signs today (POST /app/channel/dailySign).
 */
public class DailySignActivity extends BaseActivity implements View.OnClickListener {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DailySignActivity.class);
        // A context that is not an activity needs NEW_TASK to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public TextView daysView;
    public TextView rewardView;
    public TextView signButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_daily_sign);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        daysView = (TextView) findViewById(R.id.tv_sign_days);
        rewardView = (TextView) findViewById(R.id.tv_reward);
        signButton = (TextView) findViewById(R.id.btn_sign);
        signButton.setOnClickListener(this);
        // Loads the current state on open. Signing posts to another path, but its answer has the
        // same shape and refreshes the same views.
        load("/app/channel/dailySignInfo");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.maintab_activity_head_left_btn) {
            finish();
        } else if (v.getId() == R.id.btn_sign) {
            load("/app/channel/dailySign");
        }
    }

    /** Both calls answer {code, msg, data: {days, signed, reward}}. */
    public void load(final String path) {
        // Relies on AppToolkit having been set up with an AppHost, as ObrevelSdkManager.init does.
        final AppHost host = (AppHost) AppToolkit.instance;
        host.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the host's executor, off the main thread; the result is shown through
                // the main handler.
                final JSONObject json = AppToolkit.requestJson(path, new HashMap<String, String>());
                host.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The page may close while the request runs; its views are not touched
                        // then.
                        if (isFinishing()) {
                            return;
                        }
                        JSONObject data = json.optJSONObject("data");
                        if (json.optInt("code") != 200 || data == null) {
                            // Shows the server's message when given, else a generic network error
                            // text.
                            AppToolkit.showToast(json.optString("msg", "网络异常！"));
                            return;
                        }
                        daysView.setText("已连续签到" + data.optInt("days") + "天");
                        rewardView.setText(data.optString("reward"));
                        boolean signed = data.optBoolean("signed");
                        // Disabled once signed, so today cannot be signed twice from this page.
                        signButton.setEnabled(!signed);
                        signButton.setText(signed ? "今日已签到" : "立即签到");
                    }
                });
            }
        });
    }
}
