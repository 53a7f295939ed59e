package app.core.interfaces;

import android.webkit.WebView;

import java.util.Map;

import app.core.callback.ActivityHost;

/**
 * What a point wall view offers its host screen.
 */
public interface PointViewCallback {

    void addListener(PointListener listener);

    /**
     * The host forwards its permission results here so the view can act on the requests it made.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setHost(ActivityHost host);

    /**
     * Everything below is optional: the defaults do nothing, canGoBack answers false and
     * getWebView null.
     */
    default void hideTitle() {
    }

    default boolean canGoBack() {
        return false;
    }

    default void setAdId(String adId) {
    }

    default void setFragment(boolean fragment) {
    }

    default void markAsApp() {
    }

    default WebView getWebView() {
        return null;
    }

    default void disableErrorView() {
    }

    default void reload() {
    }

    default void hideRefresh() {
    }

    default void setExtraParams(Map<String, String> params) {
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void onDestroy() {
    }

    default void open() {
    }

    default void setAction(int action) {
    }
}
