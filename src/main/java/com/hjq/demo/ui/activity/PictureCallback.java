package com.hjq.demo.ui.activity;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves a downloaded picture to a file in the page's cache folder and reports the file path (or
 * the failure) to the page's callback on the main thread.
 */
public final class PictureCallback implements Callback {

    private final BrowserActivity mActivity;
    private final BrowserActivity.DownloadCallback mCallback;

    public PictureCallback(BrowserActivity activity, BrowserActivity.DownloadCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        fail();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // try-with-resources closes the body on every path, including the early failures.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                fail();
                return;
            }
            File folder = new File(mActivity.getCacheDir(), "pictures");
            if (!folder.isDirectory() && !folder.mkdirs()) {
                fail();
                return;
            }
            // Name is the current time in milliseconds, "_", the URL's hash in hex, then ".png".
            // The extension is always .png whatever the downloaded bytes are.
            File file = new File(folder, System.currentTimeMillis() + "_" + Integer.toHexString(call.request().url().hashCode()) + ".png");
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            String path = file.getAbsolutePath();
            // OkHttp reports on a background thread, so success and failure are both handed to the
            // page's UI thread.
            mActivity.runOnUiThread(() -> mCallback.onSuccess(path));
        } catch (IOException e) {
            fail();
        }
    }

    private void fail() {
        mActivity.runOnUiThread(mCallback::onFailure);
    }
}
