/*
 * Hosts a RewardPointView inside a fragment and forwards lifecycle and permission callbacks to it.
 * After the activity is created, the view is looked up and marked as embedded. It is given a host
 * that routes back and close to the owning activity, and it is opened if the fragment is visible;
 * later visibility changes open it again through onVisible. Once the host reports onFinished, the
 * finished flag makes every later loadDetails call return without doing anything.
 */
package com.android.point;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.point.widget.RewardPointView;

import app.core.callback.ActivityHost;

public class PointDetailsFragment extends Fragment {

    public RewardPointView pointView;
    public boolean autoLoad = false;
    // set by the host callback; stops any further loading
    public boolean finished;

    public PointDetailsFragment() {
    }

    @SuppressLint("ValidFragment")
    public PointDetailsFragment(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view is not attached here and the layout params
        // declared on its XML root are not applied.
        return inflater.inflate(R.layout.lib_point_details, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pointView = findView(R.id.lib_cpl_view);
        pointView.setFragment(true);
        if (autoLoad) pointView.markAsApp();
        pointView.setHost(new ActivityHost() {
            @Override
            public void goBack() {
                getActivity().onBackPressed();
            }

            @Override
            public void close() {
                getActivity().finish();
            }

            @Override
            public Activity getActivity() {
                return PointDetailsFragment.this.getActivity();
            }

            @Override
            public void onFinished() {
                finished = true;
            }
        });
        // Covers a fragment that became visible before its view existed: setUserVisibleHint
        // reached loadDetails while pointView was still null, so nothing was opened then.
        if (getUserVisibleHint()) loadDetails();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) onVisible();
        else onHidden();
    }

    public final void onHidden() {
    }

    public final void onVisible() {
        loadDetails();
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

    public final void loadDetails() {
        // Returns without opening once the host has finished, while no activity is attached, or
        // before onActivityCreated has assigned pointView.
        if (finished) return;
        if (getActivity() == null) return;
        if (pointView != null) pointView.open();
    }

    public final <T extends View> T findView(int id) {
        // Returns null until the view from onCreateView exists; the cast is unchecked, so a wrong
        // T fails only where the caller assigns the result.
        return getView() != null ? (T) getView().findViewById(id) : null;
    }
}
