package com.hjq.demo.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.XXPermissions;

import org.aspectj.lang.JoinPoint;

import app.core.utils.ToastUtils;

/**
 * A page with one button that asks for the camera permission and confirms it was granted.
 */
public final class MessageFragment extends Fragment {

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        Button button = new Button(inflater.getContext());
        button.setText("申请权限");
        button.setOnClickListener(v -> requestPermission());
        root.addView(button, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    public void requestPermission() {
        XXPermissions.with(this).permission(Manifest.permission.CAMERA)
                .request((permissions, all) -> requestPermission_aroundBody2(this, null));
    }

    /** The body of {@link #requestPermission()}: runs once the permission is granted. */
    public static void requestPermission_aroundBody2(MessageFragment fragment, JoinPoint joinPoint) {
        ToastUtils.show("获取权限成功");
    }
}
