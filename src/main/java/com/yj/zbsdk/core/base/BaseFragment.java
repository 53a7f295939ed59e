/*
 * An abstract fragment base that forwards lifecycle callbacks to a Navi fragment emitter, inflates
 * onBindLayout in onCreateView and runs initView, initListener and initData through lazyLoad.
 * Visibility comes from setUserVisibleHint and onHiddenChanged: both set isVisible and call
 * onVisible, which calls lazyLoad, and onViewCreated calls lazyLoad too. isPrepared and
 * isFirstLoad are set when the view is created and reset in onDestroyView, so a recreated view is
 * initialized again. onDestroy unregisters the fragment from EventBus.
 */
package com.yj.zbsdk.core.base;

import com.trello.navi2.NaviComponent;
import com.trello.navi2.Event;
import com.trello.navi2.Listener;
import com.trello.navi2.internal.NaviEmitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yj.zbsdk.core.utils.EventBus;
import com.yj.zbsdk.core.utils.StatusBarUtils;

/**
 * Fragment base with optional lazy loading: when isLazyLoad is true, initView, initListener and
 * initData run once per view, on the first time that view exists and the fragment is visible.
 */
public abstract class BaseFragment extends Fragment implements NaviComponent {

    /**
     * The target of the forwarded callbacks and of the NaviComponent listener methods at the end
     * of the class.
     */
    private final NaviEmitter base = NaviEmitter.createFragmentEmitter();

    /**
     * Starts false and changes only in setUserVisibleHint and onHiddenChanged, so with lazy
     * loading a fragment that receives neither callback never runs init.
     */
    public boolean isVisible;
    public boolean isPrepared;
    /**
     * True while init has not yet run for the current view; onDestroyView sets it back to true.
     */
    public boolean isFirstLoad = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after the view is assigned, so in non-lazy mode the lazyLoad call below is where
        // init first runs.
        base.onViewCreated(view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
        // Only the false case touches the status bar; the default true leaves the activity's mode
        // as it is.
        if (!isStatusBarIsDark()) {
            StatusBarUtils.INSTANCE.setStatusBarMode(getActivity(), false);
        }
        lazyLoad();

    }

    public boolean isStatusBarIsDark() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super instead of using the parameter. If this runs before
        // onCreateView, lazyLoad returns early: isPrepared is false in lazy mode and getView is
        // null otherwise.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    @CallSuper
    public void onStop() {
        base.onStop();
        super.onStop();
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        base.onStart();
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        base.onResume();
    }

    @Override
    @CallSuper
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        base.onConfigurationChanged(newConfig);
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        base.onAttach(activity);
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        base.onAttach(context);
    }

    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        base.onActivityCreated(savedInstanceState);

    }

    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        base.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        base.onCreate(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        base.onViewStateRestored(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        base.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Nullable
    @Override
    @CallSuper
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The emitter is notified before the layout is inflated.
        base.onCreateView(savedInstanceState);
        // Set before the view exists so lazyLoad can proceed once a visibility callback marks the
        // fragment visible. It is cleared again when the view is destroyed.
        isPrepared = true;
        // Inflated against the container for its layout params but not attached; the returned view
        // is attached by the fragment manager.
        View view = inflater.inflate(onBindLayout(), container, false);
        return view;
    }


    /**
     * 与 onHiddenChanged 配合使用，仅用于可显示状态下，添加一些数据刷新
     */
    public void onVisible() {
        // Overrides of onVisible must call super, or visibility changes no longer trigger
        // lazyLoad.
        lazyLoad();
    }

    public void onInvisible() {
    }

    /**
     * Without lazy loading this runs init on every call made while the view exists, including
     * onVisible, so init may run more than once. With lazy loading, isFirstLoad blocks later calls:
     * prepared + visible + first load gives one run, and any other call returns.
     */
    public void lazyLoad() {
        // Non-lazy path: isFirstLoad is written but never checked, so hiding and showing a
        // fragment that has a view runs initView, initListener and initData again.
        if (!isLazyLoad()) {
            if (getView() == null) {
                return;
            }
            isFirstLoad = false;
        } else {
            // Lazy trace: a visible hint arrives before the view exists and returns; onCreateView
            // sets isPrepared; onViewCreated then finds prepared, visible and first, so init runs
            // once; a later show returns at the isFirstLoad check.
            if (isPrepared && isVisible) {
                if (isFirstLoad) {
                    isFirstLoad = false;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        initView();
        initListener();
        initData();
    }

    /**
     * Default false; override to return true to enable lazy loading.
     */
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        base.onDestroyView();
        // The reset lets a recreated view run init again; isVisible is kept as it is.
        isPrepared = false;
        isFirstLoad = true;
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        base.onDestroy();
        // Overridable hook that runs before super.onDestroy.
        unRegister();
        super.onDestroy();
    }

    public void unRegister() {
        EventBus.get().unregister(BaseFragment.this);
    }

    @Override
    @CallSuper
    public void onDetach() {
        base.onDetach();
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Mirrors setUserVisibleHint, so fragments shown with show/hide get the same lazyLoad
        // path.
        if (!hidden) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    @CallSuper
    public void onPause() {
        base.onPause();
        super.onPause();
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        base.onSaveInstanceState(outState);
    }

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


    /**
     * Inflated afresh each time onCreateView runs, including after the view has been destroyed.
     */
    public abstract @LayoutRes
    int onBindLayout();

    public void initView() {
    }

    /**
     * Called last by lazyLoad, after initView and initListener.
     */
    public abstract void initData();

    public void initListener() {
    }

}
