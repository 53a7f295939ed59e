/*
 * Extends AppFragment with a title bar and an optional immersive status bar through ImmersionBar.
 * After the view is created, the title bar's click listener is pointed at this fragment. When
 * isStatusBarEnabled is overridden to return true, the status bar config is applied there and
 * again on every resume. Title, icon and click calls are forwarded to TitleBarHelper together with
 * this fragment, which fulfils the StatusLayoutView contract.
 */
package com.hjq.demo.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.bar.TitleBar;
import com.hjq.demo.R;

import com.gyf.immersionbar.ImmersionBar;
import app.common.ui.action.StatusLayoutView;
import lib.toolkit.base.action.TitleBarHelper;

public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A>
        implements StatusLayoutView {

    private TitleBar mTitleBar;

    /**
     * Built lazily once by getStatusBarConfig and reused afterwards, so createStatusBarConfig runs
     * at most once per instance.
     */
    private ImmersionBar mImmersionBar;

    @Override
    public void onResume() {
        super.onResume();
        // Applied again on every resume, not only after view creation, using the same cached
        // config.
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }

        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (getTitleBar() != null) {
                // ImmersionBar.setTitleBar adjusts the title bar for the status bar height, and
                // only runs when immersion is enabled.
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    // ***********************************
    // StatusLayoutView 接口方法 ===========|
    // ***********************************

    @Override
    public TitleBar createTitleBar(ViewGroup parent) {
        return TitleBarHelper.createTitleBar(this, parent);
    }

    @Override
    @Nullable
    public TitleBar getTitleBar() {
        // The cached bar is reused only while isLoading() returns true. Otherwise a new one is
        // built from the root view on each call, so repeated calls outside that state can return
        // different instances.
        if (mTitleBar == null || !isLoading()) {
            // The root view is passed as the parent, so this should only run once the view exists,
            // as it does from onViewCreated.
            mTitleBar = createTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }

    @NonNull
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    public boolean isStatusBarEnabled() {
        // Off by default. Subclasses override it to return true to opt into the status bar setup
        // in onViewCreated and onResume.
        return false;
    }

    @NonNull
    public ImmersionBar createStatusBarConfig() {
        // The dark status bar font follows the host activity and the background uses the white
        // colour resource. ImmersionBar's automatic dark-mode switch is enabled with 0.2f as its
        // float argument.
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f);
    }

    public boolean isStatusBarDarkFont() {
        // Requires an attached activity, because the cast result is dereferenced directly.
        return ((AppActivity) getAttachActivity()).isStatusBarDarkFont();
    }

    /**
     * This and the remaining overrides hold no state here; each passes this fragment to the
     * matching TitleBarHelper method.
     */
    @Override
    public void setTitle(int id) {
        TitleBarHelper.setTitle(this, id);
    }

    @Override
    public void setTitle(CharSequence title) {
        TitleBarHelper.setTitle(this, title);
    }

    @Override
    public void setTitleBarBackgroundRes(int resId) {
        TitleBarHelper.setTitleBarBackgroundRes(this, resId);
    }

    @Override
    public Drawable getTitleBarBackground() {
        return TitleBarHelper.getTitleBarBackground(this);
    }

    @Override
    public void onLeftClick(View view) {
        TitleBarHelper.onLeftClick(this, view);
    }

    @Override
    public void onRightClick(View view) {
        TitleBarHelper.onRightClick(this, view);
    }

    // ====================================
    // TitleBar 快捷方式方法 ===================|
    // ====================================

    @Override
    public void setLeftIcon(Drawable icon) {
        TitleBarHelper.setLeftIcon(this, icon);
    }

    @Override
    public void setLeftIconRes(int id) {
       TitleBarHelper.setLeftIconRes(this, id);
    }

    @Override
    public Drawable getLeftIcon() {
        return TitleBarHelper.getLeftIcon(this);
    }

    @Override
    public void setRightIcon(Drawable icon) {
        TitleBarHelper.setRightIcon(this, icon);
    }

    @Override
    public void setRightIconRes(int id) {
        TitleBarHelper.setRightIconRes(this, id);
    }

    @Override
    public void addRightView(View view) {
        TitleBarHelper.addRightView(this, view);
    }

    // ====================================
    // TitleBar 快捷方式方法 ===================|
    // ====================================

    @Override
    public void setLeftTitle(CharSequence text) {
        TitleBarHelper.setLeftTitle(this, text);
    }

    @Override
    public CharSequence getLeftTitle() {
       return TitleBarHelper.getLeftTitle(this);
    }

    @Override
    public void setRightTitle(CharSequence text) {
        TitleBarHelper.setRightTitle(this, text);
    }

    @Override
    public void setRightTitleRes(int id) {
        TitleBarHelper.setRightTitleRes(this, id);
    }

    @Override
    public CharSequence getRightTitle() {
        return TitleBarHelper.getRightTitle(this);
    }
}
