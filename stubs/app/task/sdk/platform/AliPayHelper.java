// Stand-in for the task SDK's Alipay helper: there is no Alipay SDK, so every payment answers
// unpaid with the status of a payment the user cancelled; authorisation reports nothing.
package app.task.sdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.telsaria.jtrw.impl.PayResultCallback;

import app.core.common.AuthCallback;

public final class AliPayHelper {

    /**
     * Alipay's result status for a payment the user cancelled.
     */
    public static final String STATUS_CANCELLED = "6001";

    private AliPayHelper() {
    }

    public static void pay(Activity activity, String payInfo, PayResultCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.postPayError(STATUS_CANCELLED, "支付宝不可用"));
    }

    /**
     * AuthCallback has no methods to report through, so there is nothing to answer.
     */
    public static void auth(Activity activity, String authInfo, AuthCallback callback) {
    }
}
