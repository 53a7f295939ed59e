package com.hjq.demo.aop;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.hjq.demo.R;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Weaving advice for {@link CheckNet}: with no network connection the method does not run and a hint is shown.
 * Acts only when the build weaves this aspect into the compiled classes.
 */
@Aspect
public class CheckNetAspect {

    @Around("execution(@com.hjq.demo.aop.CheckNet * *(..))")
    public Object aroundCheckNet(ProceedingJoinPoint joinPoint) throws Throwable {
        Application application = Utils.getApp();
        // With no application yet, the check is skipped and the method runs.
        if (application != null && !isConnected(application)) {
            Toast.makeText(application, R.string.appcore_network_hint, Toast.LENGTH_SHORT).show();
            // The method is skipped, and its caller gets null in place of its result.
            return null;
        }
        return joinPoint.proceed();
    }

    @SuppressWarnings("deprecation")
    static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            // Without the connectivity service, the device is treated as online.
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as offline.
        return info != null && info.isConnected();
    }
}
