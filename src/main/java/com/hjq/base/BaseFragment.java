package com.hjq.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;

/**
 * Base of every page: inflates {@link #getLayoutId()} and loads lazily, that is runs
 * {@link #initView()} and {@link #initData()} only the first time the page is resumed (in a pager
 * only the page on screen is resumed). Later resumes are reported as
 * {@link #onFragmentResume(boolean)} when the page comes back into view, or as
 * {@link #onActivityResume()} when the whole screen comes back.
 *
 * @param <A> the activity that hosts this page
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ClickAction, HandlerAction {

    private A mActivity;

    private View mView;

    /** True once initView and initData have run for the current view. */
    private boolean mLoading;

    /** True when the last pause came from the host activity pausing, not from a page switch. */
    private boolean mPausedWithActivity;

    /**
     * The cast checks only against BaseActivity, so attaching to any other activity throws here; a
     * host of the wrong BaseActivity subclass fails later, where A is used.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, getAttachActivity and getApplication return null and finish does nothing.
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view starts unloaded, so the next resume runs initView and initData against it.
        mLoading = false;
        int layoutId = getLayoutId();
        // With no layout the page has no view, and findViewById returns null for every id.
        if (layoutId <= 0) {
            return null;
        }
        mView = inflater.inflate(layoutId, container, false);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pager may destroy the view of a page that is far off screen; the next view it creates
        // is initialised again.
        mLoading = false;
        mView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLoading) {
            // Set before initFragment, so isLoading already returns true inside initView and
            // initData.
            mLoading = true;
            initFragment();
            onFragmentResume(true);
            return;
        }
        // Reached only after the first load; the flag tells which kind of pause came before this
        // resume.
        if (mPausedWithActivity) {
            onActivityResume();
        } else {
            onFragmentResume(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the activity pauses, its own lifecycle has already left RESUMED by the time its
        // pages are paused; a page switch leaves the activity RESUMED.
        FragmentActivity activity = getActivity();
        // With no activity the pause counts as a page switch.
        mPausedWithActivity = activity != null
                && !activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    @Override
    public void onDestroy() {
        // Drops the tasks this page posted through HandlerAction, so none of them runs after the
        // page is destroyed.
        removeCallbacks();
        super.onDestroy();
        mLoading = false;
    }

    /**
     * initView runs before initData, so loading data can use the views already set up.
     */
    protected void initFragment() {
        initView();
        initData();
    }

    /**
     * @return the layout of this page, or 0 for none
     */
    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * The page was resumed while its activity stayed on screen.
     *
     * @param first true the first time, right after initView and initData
     */
    protected void onFragmentResume(boolean first) {
    }

    /**
     * The page was resumed because its activity came back to the foreground.
     */
    protected void onActivityResume() {
    }

    /**
     * @return true once the page has run initView and initData
     */
    public boolean isLoading() {
        return mLoading;
    }

    /**
     * @return the host activity, or null while the page is not attached
     */
    public A getAttachActivity() {
        return mActivity;
    }

    @Nullable
    public Application getApplication() {
        return mActivity == null ? null : mActivity.getApplication();
    }

    @Override
    public <V extends View> V findViewById(@IdRes int id) {
        return mView == null ? null : mView.findViewById(id);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(requireContext(), clazz));
    }

    /**
     * Closes the host activity.
     */
    public void finish() {
        // A second call, or a call on a destroyed activity, is skipped.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        mActivity.finish();
    }
}
