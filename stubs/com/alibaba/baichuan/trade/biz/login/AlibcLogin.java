// Stand-in for the Alibaba Baichuan sign-in SDK: nobody is ever signed in; showLogin reports the
// sign-in as cancelled and logout as failed, both through the caller's callback on the main thread.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

public class AlibcLogin {

    /**
     * Code given with the failures: the user cancelled or the sign-in page is not available.
     */
    public static final int CODE_CANCELLED = 10003;

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public void showLogin(AlibcLoginCallback callback) {
        fail(callback, "用户取消登录");
    }

    public void logout(AlibcLoginCallback callback) {
        fail(callback, "未登录");
    }

    private static void fail(AlibcLoginCallback callback, String msg) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(CODE_CANCELLED, msg));
    }
}
