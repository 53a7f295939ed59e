package app.share.poster;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.demo.http.api.AdResultUploadApi;
import com.hjq.demo.http.api.AdStrategyApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

/**
 * Reports ad events to the server (base/ad/feedback) and holds the current ad strategy.
 * Event types as the callers use them: 0 loaded, 1 load failed, 2 clicked, 3/4 video played or
 * skipped, 5 shown, 6 closed. A failed report is only logged.
 */
public final class StatReporter {

    private static final String TAG = "StatReporter";

    /** The ad strategy in force; null until {@link #setStrategy} is called. */
    private static volatile Strategy sStrategy;

    private StatReporter() {
    }

    /** Reports an ad event of the given type. */
    public static void report(Activity activity, String adCode, String adId, String position, int type) {
        // Returns before the request ends; the caller never learns whether the report arrived.
        send(activity, new AdResultUploadApi()
                .setAdCode(adCode)
                .setAdId(adId)
                .setPosition(position)
                .setType(type));
    }

    public static void reportAdEvent(Activity activity, String adCode, String adId, String position, int type) {
        report(activity, adCode, adId, position, type);
    }

    /**
     * Same as report(); the type, not the method name, marks the event as a success.
     */
    public static void reportSuccess(Activity activity, String adCode, String adId, String position, int type) {
        report(activity, adCode, adId, position, type);
    }

    /** Reports an ad failure of the given type with the SDK's error code and message. */
    public static void reportAdFailure(Activity activity, String adCode, String adId, String position,
                                       int type, int errorCode, String errorMsg) {
        send(activity, new AdResultUploadApi()
                .setAdCode(adCode)
                .setAdId(adId)
                .setPosition(position)
                .setType(type)
                .setErrorCode(errorCode)
                .setErrorMsg(errorMsg));
    }

    /**
     * reportFail, reportFailure and reportError all forward to reportAdFailure unchanged.
     */
    public static void reportFail(Activity activity, String adCode, String adId, String position,
                                  int type, int errorCode, String errorMsg) {
        reportAdFailure(activity, adCode, adId, position, type, errorCode, errorMsg);
    }

    public static void reportFailure(Activity activity, String adCode, String adId, String position,
                                     int type, int errorCode, String errorMsg) {
        reportAdFailure(activity, adCode, adId, position, type, errorCode, errorMsg);
    }

    public static void reportError(Activity activity, String adCode, String adId, String position,
                                   int type, int errorCode, String errorMsg) {
        reportAdFailure(activity, adCode, adId, position, type, errorCode, errorMsg);
    }

    public static Strategy getStrategy() {
        return sStrategy;
    }

    public static Strategy getAdStrategy() {
        return getStrategy();
    }

    /** Sets (or with null clears) the ad the screens with an ad slot show. */
    public static void setStrategy(AdStrategyApi.Bean.ADBean adBean) {
        // A new Strategy is made on each call. Because the field is volatile, readers see the new
        // object or null, never a half-set one.
        sStrategy = adBean == null ? null : new Strategy(adBean);
    }

    private static void send(Activity activity, AdResultUploadApi api) {
        // Only an activity that is a LifecycleOwner is passed on as the request's owner; any other
        // activity gets null.
        LifecycleOwner owner = activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null;
        try {
            EasyHttp.post(owner).api(api).request(new OnHttpListener<HttpData<Void>>() {
                @Override
                public void onSucceed(HttpData<Void> result) {
                }

                @Override
                public void onFail(Exception e) {
                    Log.w(TAG, "ad report failed: " + e.getMessage());
                }
            });
        } catch (RuntimeException e) {
            // No HTTP client set up (e.g. before the Application configured it): drop the report.
            Log.w(TAG, "ad report dropped: " + e.getMessage());
        }
    }

    /** The ad strategy: which ad a screen's ad slot shows. */
    public static final class Strategy {

        private final AdStrategyApi.Bean.ADBean adBean;

        public Strategy(AdStrategyApi.Bean.ADBean adBean) {
            this.adBean = adBean;
        }

        public AdStrategyApi.Bean.ADBean getAdBean() {
            return adBean;
        }
    }
}
