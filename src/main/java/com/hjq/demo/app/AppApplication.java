package com.hjq.demo.app;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.hjq.demo.http.model.RequestHandler;
import com.hjq.demo.ui.activity.CrashActivity;
import com.hjq.http.EasyConfig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import i.p.app.manager.AppContext;

import app.adlaunch.AppConfig;
import app.adlaunch.AppSession;
import cn.jpush.android.api.JPushInterface;

/**
 * Sets up what the screens expect ready: the session, the key-value store, the HTTP layer with the server
 * address and the response handler, the activity stack, the crash screen, the pull-to-refresh header and footer
 * and the SDKs.
 */
public final class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // PermissionCallback reads the application through Utils.getApp().
        Utils.init(this);
        MMKV.initialize(this);
        // follows the open screens, so a log out can close them all
        AppContext.getInstance().init(this);

        EasyConfig.getInstance()
                .setServer(AppConfig.getServerUrl())
                .setHostMapping(Boolean.parseBoolean(System.getProperty("app.server.mapHosts", "true")))
                .setHandler(new RequestHandler());
        // a stored session signs the requests again after a cold start (the header takes the bare token)
        String token = AppSession.getInstance().getToken();
        if (AppSession.getInstance().isLogin() && !TextUtils.isEmpty(token)) {
            // Strips one leading "Bearer " (case-sensitive), so "Bearer abc" sends "abc" and a
            // bare token is sent unchanged.
            EasyConfig.getInstance().addHeader("authorization", token.replaceFirst("^Bearer ", ""));
        }

        // These are static defaults and only reach refresh layouts built afterwards, hence setting
        // them at startup.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));

        // An uncaught exception on any thread opens the crash screen in place of the default
        // handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> CrashActivity.start(this, throwable));

        JPushInterface.init(this);
    }
}
