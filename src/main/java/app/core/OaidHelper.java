/*
 * Asks the MdidSdkHelper SDK for the device OAID and gives an OaidCallback at most one outcome:
 * the identifier through onSuccess, or a code and message through onResult. start registers this
 * object as the SDK listener, so the answer arrives in a. When initSdk returns the checked code, a
 * main-looper Handler adds a two-second fallback. Both notify methods cancel that fallback and
 * clear the callback before calling out, so whichever outcome comes first is the only one
 * delivered.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper implements IIdentifierListener {
    public OaidCallback callback;
    public Handler handler;

    public void start(Context context, OaidCallback callback) {
        this.callback = callback;
        if (null == callback) {
            return;
        }
        try {
            int errCode = initSdk(context);
            // Only this return value waits for the listener. Any other code is reported at once
            // with message "unknown", which also clears the callback, so a later answer in a is
            // ignored.
            if (1008614 == errCode) {
                if (null != this.callback) {
                    this.callback.onStart();
                }
                handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyResult(0, "not support");
                    }
                }, 2000);
            } else {
                notifyResult(errCode, "unknown");
            }
        } catch (Throwable ex) {
            // Exceptions from the SDK are reported as code 0 with the exception's message.
            notifyResult(0, ex.getMessage());
        }
    }

    public final int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void a(boolean isSupported, IdSupplier _supplier) {
        // callback is null once an outcome was delivered, so an answer after the timeout does
        // nothing.
        if (callback != null) {
            if (isSupported) {
                if (null != _supplier) {
                    notifySuccess(_supplier.getOAID());
                } else {
                    notifyResult(0, AppConfig.getInstance().getKey().getError_oid_empty());
                }
            } else {
                notifyResult(0, AppConfig.getInstance().getKey().getError_oid_supported());
            }
        }
    }

    public final void notifyResult(int code, String msg) {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != callback) {
            OaidCallback callback = this.callback;
            this.callback = null;
            callback.onResult(code, msg);
        }
    }

    public final void notifySuccess(String msg) {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != callback) {
            OaidCallback callback = this.callback;
            this.callback = null;
            callback.onSuccess(msg);
        }
    }

    public interface OaidCallback {
        void onStart();

        void onSuccess(String msg);

        void onResult(int code, String msg);
    }
}
