/*
 * An abstract activity base that places each subclass layout inside a shared root layout with a
 * toolbar. It forwards lifecycle callbacks to a Navi emitter so lifecycle listeners can subscribe,
 * and it records the activity and its lifecycle states in the shared ActivityManager. onCreate
 * fixes the setup order: root layout, status bar and theme, registration, then toolbar, content,
 * initView, initListener and initData. setContentView(int) is redirected so the layout goes into
 * the root's content frame instead of replacing the root. onDestroy removes the activity and its
 * state and unregisters it from EventBus.
 */
package com.yj.zbsdk.core.base;

import com.trello.navi2.NaviComponent;
import com.trello.navi2.Event;
import com.trello.navi2.Listener;
import com.trello.navi2.internal.NaviEmitter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.manager.ThemeStyleManager;
import com.yj.zbsdk.core.utils.ActivityManager;
import com.yj.zbsdk.core.utils.AppInfoUtils;
import com.yj.zbsdk.core.utils.EventBus;
import com.yj.zbsdk.core.utils.StatusBarUtils;

public abstract class BaseActivity extends AppCompatActivity implements NaviComponent {

    /**
     * Receives every forwarded callback; addListener, removeListener and handlesEvents delegate
     * here, so subscribers only ever see events that pass through this field.
     */
    private final NaviEmitter base = NaviEmitter.createActivityEmitter();

    /**
     * Public so subclasses can restyle the toolbar or change the title; null until initToolbar
     * runs inside onCreate.
     */
    public FrameLayout mToolbar;
    private ImageView mToolbarBack;
    public TextView mTxtTitle;
    /**
     * The window's original android.R.id.content view, captured once in onCreate and stripped of
     * its id by initContentView.
     */
    private ViewGroup mContentView;
    /**
     * Frame inside zb_activity_root that receives the subclass layout and takes over the
     * android.R.id.content id.
     */
    private FrameLayout layout_content;

    @Override
    @CallSuper
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        base.onAttachedToWindow();
    }

    private void onToolbarBackClick(View view) {
        onBackPressed();
    }

    /**
     * The returned value is passed to StatusBarUtils.transparencyBar in onCreate; override it to
     * change the status bar mode.
     */
    public boolean isStatusBarIsDark() {
        return true;
    }

    /**
     * Looks views up in zb_activity_root, so it only works after the root layout is set in
     * onCreate. When enableToolbar is false the toolbar is hidden with GONE, but the title and
     * back listener are still set.
     */
    public void initToolbar() {
        mToolbar = findViewById(R.id.toolbar_root);
        mTxtTitle = findViewById(R.id.toolbar_title);
        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbar.setVisibility(enableToolbar() ? View.VISIBLE : View.GONE);
        mTxtTitle.setText(getTootBarTitle());
        mToolbarBack.setOnClickListener(this::onToolbarBackClick);
    }

    /**
     * The default title comes from AppInfoUtils.getLabel for this activity; override it for a
     * per-screen title.
     */
    public String getTootBarTitle() {
        return AppInfoUtils.getLabel(BaseActivity.this);
    }

    public boolean enableToolbar() {
        return true;
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super directly because this class's setContentView(int) inserts into
        // layout_content, which is still null at this point.
        super.setContentView(R.layout.zb_activity_root);
        mContentView = findViewById(android.R.id.content);
        layout_content = findViewById(R.id.layout_content);
        // The Navi create event fires before the toolbar and subclass init hooks run.
        base.onCreate(savedInstanceState);
        StatusBarUtils.INSTANCE.transparencyBar(BaseActivity.this, isStatusBarIsDark());
        ThemeStyleManager.getInstance().setTheme(BaseActivity.this);
        // Both entries are added here and removed in onDestroy; the states added later are keyed
        // by this instance.
        ActivityManager.getInstance().addActivity(BaseActivity.this);
        ActivityManager.getInstance().addState(BaseActivity.this, ActivityStackManager.State.CREATED);
        // Order matters: the content must be inflated before initView looks up subclass views, and
        // initData runs last.
        initToolbar();
        initContentView();
        initView();
        initListener();
        initData();
    }

    public abstract void initData();

    /**
     * By default inflates onBindLayout; an override that does not call super skips the default
     * inflation.
     */
    public void initContentView() {
        initContentView(onBindLayout());
    }

    @LayoutRes
    public abstract int onBindLayout();

    public void initView() {
    }

    public void initListener() {
    }

    /**
     * Redirected so subclasses calling setContentView keep the root toolbar; the layout replaces
     * whatever layout_content holds.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        initContentView(layoutResID);
    }

    //内容
    private void initContentView(@LayoutRes int layoutResID) {
        // Inflated against layout_content for its layout params but not attached. The frame is
        // cleared before adding, so a repeated call replaces the old content instead of stacking
        // it.
        View rootView = LayoutInflater.from(this).inflate(layoutResID, layout_content, false);
        // Moves the android.R.id.content id onto layout_content so later lookups of that id
        // resolve to the frame holding the subclass layout rather than the outer window content.
        layout_content.setId(android.R.id.content);
        mContentView.setId(View.NO_ID);
        layout_content.removeAllViews();
        layout_content.addView(rootView);
    }

    @Override
    @CallSuper
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        base.onPostCreate(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        base.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @CallSuper
    public void onRestart() {
        super.onRestart();
        base.onRestart();
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        base.onStart();
        // Each state is recorded after super and the emitter have run.
        ActivityManager.getInstance().addState(BaseActivity.this, ActivityStackManager.State.STARTED);
    }

    @Override
    @CallSuper
    public void onStop() {
        // Teardown callbacks (pause, stop, destroy) notify the emitter before super, while startup
        // callbacks notify it after super.
        base.onStop();
        super.onStop();
        ActivityManager.getInstance().addState(BaseActivity.this, ActivityStackManager.State.STOPPED);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        base.onResume();
        ActivityManager.getInstance().addState(BaseActivity.this, ActivityStackManager.State.RESUMED);
    }

    @Override
    @CallSuper
    public void onPause() {
        base.onPause();
        super.onPause();
        ActivityManager.getInstance().addState(BaseActivity.this, ActivityStackManager.State.PAUSED);
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        base.onSaveInstanceState(outState);
        // SAVE_INSTANCE is recorded only here; the PersistableBundle overload below forwards to
        // Navi without recording a state.
        ActivityManager.getInstance().addState(BaseActivity.this, ActivityStackManager.State.SAVE_INSTANCE);
    }

    @Override
    @CallSuper
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        base.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        base.onDetachedFromWindow();
    }

    @Override
    @CallSuper
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        base.onNewIntent(intent);
    }

    @Override
    @CallSuper
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        base.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    @CallSuper
    public void onBackPressed() {
        super.onBackPressed();
        base.onBackPressed();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // Cleanup runs before super.onDestroy. The unregister call is made for every instance,
        // whether or not it registered with EventBus.
        base.onDestroy();
        ActivityManager.getInstance().removeActivity(BaseActivity.this);
        ActivityManager.getInstance().removeState(BaseActivity.this);
        EventBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        base.onConfigurationChanged(newConfig);
    }

    /**
     * Final so subclasses cannot bypass the emitter when listening to lifecycle events.
     */
    @Override
    public final <T> void addListener(@NonNull Event<T> event, @NonNull Listener<T> listener) {
        base.addListener(event, listener);
    }

    @Override
    public final boolean handlesEvents(Event... events) {
        return base.handlesEvents(events);
    }

    @Override
    public final <T> void removeListener(@NonNull Listener<T> listener) {
        base.removeListener(listener);
    }

    @Override
    @CallSuper
    public void onPostCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        base.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    @CallSuper
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        base.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(@NonNull Bundle outState, @Nullable PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        base.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // This overload only adds the Navi notification with both bundles; the root layout and
        // init hooks are run by onCreate(Bundle).
        super.onCreate(savedInstanceState, persistentState);
        base.onCreate(savedInstanceState, persistentState);
    }
}
