package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;

/**
 * About the app: its name and the installed version.
 */
public final class AboutActivity extends AppActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        // A context that is not an activity has no task to start in, and Android requires NEW_TASK
        // there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private TextView mNameView;
    private TextView mVersionView;

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected void initView() {
        mNameView = findViewById(R.id.tv_about_name);
        mVersionView = findViewById(R.id.tv_about_version);
    }

    @Override
    protected void initData() {
        mNameView.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // Stays empty if the package lookup fails.
        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // versionName can be null when the manifest sets none; an empty version is shown then.
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed.
        }
        // The version is filled into the localised "version" text.
        mVersionView.setText(getString(R.string.appui_about_version, versionName));
    }

    @Override
    public void onClick(android.view.View view) {
    }
}
