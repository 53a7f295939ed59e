// Stand-in for the MSA OAID SDK: no device id service exists here, so every device answers
// "not supported": InitSdk says the answer comes later and then hands the listener
// a(false, ids) with an empty OAID, on the main thread.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class MdidSdkHelper {

    /**
     * InitSdk's code for "the answer will come through the listener".
     */
    public static final int INIT_INFO_RESULT_DELAY = 1008614;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            IdSupplier noIds = () -> "";
            new Handler(Looper.getMainLooper()).post(() -> listener.a(false, noIds));
        }
        return INIT_INFO_RESULT_DELAY;
    }
}
