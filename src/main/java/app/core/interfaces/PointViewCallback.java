package app.core.interfaces;

import android.webkit.WebView;

import java.util.Map;

import app.core.callback.ActivityHost;

/**
 * What a screen can do with a point wall view.
 */
public interface PointViewCallback {
    void addListener(PointListener listener);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setHost(ActivityHost host);

    void hideTitle();

    boolean canGoBack();

    void setAdId(String adId);

    void setFragment(boolean isFragment);

    void markAsApp();

    WebView getWebView();

    void disableErrorView();

    void reload();

    void hideRefresh();

    void setExtraParams(Map<String, String> extraParams);

    void onPause();

    void onResume();

    void onDestroy();

    void open();

    void setAction(int action);
}
