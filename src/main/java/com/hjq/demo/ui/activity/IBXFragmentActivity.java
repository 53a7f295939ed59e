/*
 * Hosts a single IBXFragment created from a URL passed to start, laid out under a translucent
 * status bar. After recreation it reuses the fragment already in the container instead of adding a
 * second one, and it hands the back key to that fragment.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.aiyingli.ibxmodule.IBXFragment;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;

import app.share.poster.StatusBarUtils;

public final class IBXFragmentActivity extends AppActivity {

    public static void start(AppActivity activity, String url) {
        Intent intent = new Intent(activity, IBXFragmentActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    private IBXFragment ibxFragment;

    @Override
    public int getLayoutId() {
        return R.layout.ibx_fragment_activity;
    }

    @Override
    public void initView() {
        StatusBarUtils.applyDefaultTranslucent(this);
        StatusBarUtils.addHeightAndPaddingForStatusBar(this, findViewById(R.id.view_top));
    }

    @Override
    public void initData() {
        // A fragment restored by the framework is already in the container, so it is only re-bound
        // here to avoid adding a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.flFragment) instanceof IBXFragment) {
            ibxFragment = (IBXFragment) getSupportFragmentManager().findFragmentById(R.id.flFragment);
            return;
        }
        ibxFragment = IBXFragment.getInstance(getIntent().getStringExtra("url"));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.flFragment, ibxFragment);
        transaction.commitAllowingStateLoss();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so whether the screen closes depends on the
        // fragment's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//BACK键处理方法
            ibxFragment.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
