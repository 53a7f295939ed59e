package app.download2;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A GET to the task SDK's server with the given headers; the JSON answer {code, msg, data} goes
 * to the callback (see RequestCallback).
 */
public class HttpRequestTask implements Runnable {
    public final String url;
    public final Context context;
    /**
     * A raw map: keys and values are sent as String.valueOf, and entries with a null key or value
     * are skipped.
     */
    public final HashMap headers;
    public final RequestCallback callback;

    public HttpRequestTask(String url, Context context, HashMap headers, RequestCallback callback) {
        this.url = url;
        this.context = context;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        int httpCode = 0;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15000 ms (15 s) each for connect and read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "application/json");
            if (headers != null) {
                for (Object o : headers.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    if (entry.getKey() != null && entry.getValue() != null) {
                        connection.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
            }
            httpCode = connection.getResponseCode();
            if (httpCode < 200 || httpCode >= 300) {
                // A non-2xx answer sends the error body, or "" when there is none, to onFailure.
                String body = read(connection.getErrorStream());
                if (callback != null) {
                    callback.onFailure(httpCode, "", body, new IOException("HTTP " + httpCode));
                }
                return;
            }
            String body = read(connection.getInputStream());
            JSONObject json = new JSONObject(body);
            // A missing code reads as -1 and goes to onResponse.
            int code = json.optInt("code", -1);
            String msg = json.optString("msg");
            if (callback == null) {
                return;
            }
            // Both 200 and 0 count as success.
            if (code == 200 || code == 0) {
                Object data = json.opt("data");
                // Absent or JSON-null data is passed as ""; objects and arrays are passed as their
                // JSON text.
                callback.onSuccess(code, data == null || data == JSONObject.NULL ? "" : data.toString());
            } else {
                callback.onResponse(code, body, msg);
            }
        } catch (Exception e) {
            // httpCode stays 0 when the request fails before an answer. A body that is not JSON
            // fails here with the real code.
            if (callback != null) {
                callback.onFailure(httpCode, "", String.valueOf(e.getMessage()), e);
            }
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns.
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // The stream is closed whether or not reading succeeds.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded only after the whole read, so a multi-byte character split across two
            // buffers stays whole.
            return out.toString("UTF-8");
        }
    }
}
