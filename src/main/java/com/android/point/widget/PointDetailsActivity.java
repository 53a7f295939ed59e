/*
 * Full-screen host for a RewardPointView, configured from the launching intent. onCreate sizes and
 * colors a status-bar spacer and installs a host whose back and close map to this activity.
 * loadIntent then copies the ad id, the action and the optional JSON params from the intent into
 * the view and opens it, and onNewIntent repeats this for a reused instance. Lifecycle events,
 * permission results and back presses are forwarded to the view.
 */
package com.android.point.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.android.point.R;
import com.android.point.entity.StyleConfigure;

import app.core.AppConfig;
import app.core.StatusBarHelper;
import app.core.callback.ActivityHost;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PointDetailsActivity extends Activity {
    public RewardPointView pointView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_point_details);
        initStatusBar();
        pointView = findViewById(R.id.lib_cpl_view);
        pointView.setHost(new ActivityHost() {
            @Override
            public void goBack() {
                onBackPressed();
            }

            @Override
            public void close() {
                finish();
            }

            @Override
            public Activity getActivity() {
                return PointDetailsActivity.this;
            }
        });
        loadIntent(getIntent());
    }

    public final void initStatusBar() {
        View statusBar = findViewById(R.id.lib_status_bar);
        // The spacer takes the system status bar's height so the layout below it starts beneath
        // that bar.
        statusBar.getLayoutParams().height = StatusBarHelper.getInstance().getStatusBarHeight(this);

        StyleConfigure style = AppConfig.getInstance().getStyleConfigure();
        // Only a positive status bar style requests the light status bar mode; zero, a negative
        // value or a missing configuration leaves the mode unchanged.
        if (style != null && style.getStatusBarStyle() > 0) {
            StatusBarHelper.getInstance().setLightStatusBar(this, true);
        }
        // A configured color of 0 counts as unset and falls back to black.
        statusBar.setBackgroundColor(
                (style != null && style.getStatusBarColor() != 0) ? style.getStatusBarColor()
                        : ContextCompat.getColor(this, R.color.black));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pointView != null) pointView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pointView != null) pointView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pointView != null) pointView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        if (pointView != null) pointView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (pointView == null) {
            super.onBackPressed();
        } else {
            // The activity is left only when the view reports canGoBack as true; otherwise this
            // method does nothing further with the press.
            if (pointView.canGoBack()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event goes through onBackPressed and is consumed; auto-repeat
        // events fall through to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void loadIntent(Intent intent) {
        pointView.setAdId(intent.getStringExtra(AppConfig.getInstance().getKey().getKey_aid()));
        // The action defaults to 0 when the intent has no such extra.
        pointView.setAction(intent.getIntExtra(AppConfig.getInstance().getKey().getKey_action(), 0));

        String params = intent.getStringExtra(AppConfig.getInstance().getKey().getKey_params());
        // The params extra must be a JSON object, and every value is read with getString, so
        // {"a":1} becomes a map with a mapped to "1". A parse failure is logged, no extra params
        // are set, and the view is still opened below.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> iterator = jsonObject.keys();
                Map<String, String> map = new HashMap<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, jsonObject.getString(key));
                }
                pointView.setExtraParams(map);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        pointView.open();
    }
}
