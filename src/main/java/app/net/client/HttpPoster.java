/*
 * Sends HTTP POST requests: post2 runs on a ThreadUtils worker, writes params as a UTF-8 JSON
 * body, reads the response and posts onSuccess or onFailure to the main looper. Before every
 * request it installs the default hostname verifier and a TLS socket factory built from the
 * platform trust managers as process-wide HttpsURLConnection defaults. A single instance is
 * created lazily by getInstance.
 */
package app.net.client;

import android.os.Handler;
import android.os.Looper;

import app.net.api.HttpClient;
import app.net.callback.ResultCallback;

import lib.sdk.app.util.ThreadUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.WeakHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpPoster implements HttpClient {


    private static HttpPoster instance;
    /**
     * Built once when the class loads; null if the default algorithm or keystore is unavailable,
     * and SSLContext.init then uses the provider's own default trust managers.
     */
    private static final TrustManager[] trustManagers = createDefaultTrustManagers();

    private static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    private HttpPoster() {

    }

    // Platform trust managers, so server certificates are still validated
    private static TrustManager[] createDefaultTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CA
            // certificates.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public static TrustManager[] getTrustManagers() {
        return trustManagers;
    }

    public static HttpPoster getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (instance == null) {
            instance = new HttpPoster();
        }
        return instance;
    }

    @Override
    public void post2(final String url, final String params, final ResultCallback callback) {
        ThreadUtils.execute(new Runnable() {
            public void run() {
                try {
                    try {
                        // This sets a JVM-wide default, so it also applies to every
                        // HttpsURLConnection created later elsewhere in the process.
                        HttpsURLConnection.setDefaultHostnameVerifier(getHostnameVerifier());
                        SSLContext sc = SSLContext.getInstance("TLS");
                        sc.init(
                                null,
                                getTrustManagers(),
                                new SecureRandom());
                        HttpsURLConnection
                                .setDefaultSSLSocketFactory(sc.getSocketFactory());
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (KeyManagementException e) {
                        e.printStackTrace();
                    }
                    URL SERVER_URL = new URL(url);
                    // The cast suits both http and https URLs, since HttpsURLConnection extends
                    // HttpURLConnection.
                    HttpURLConnection conn = (HttpURLConnection) SERVER_URL.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type",
                            "application/json");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setUseCaches(false);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStreamWriter osw = new OutputStreamWriter(
                            conn.getOutputStream(), "UTF-8");

                    // A null params makes write throw a NullPointerException, which the outer
                    // catch reports through onFailure.
                    osw.write(params);
                    osw.flush();
                    // getOutputStream has already opened the connection, so this connect call
                    // changes nothing.
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    // For status 400 and above getInputStream throws, so those responses end in
                    // the catch block with the exception text instead of the body; the else branch
                    // below sees only other non-200 codes, such as 201.
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String str;
                    String results = "";
                    // readLine drops line terminators, so a body sent as the two lines {"a": and
                    // 1} arrives as {"a":1}.
                    while ((str = in.readLine()) != null) {
                        results += str;
                    }
                    final String body = results;
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        // Posting to the main looper keeps callbacks on the UI thread, as
                        // ResultCallback's annotations expect.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(""+body);
                            }
                        });

                    } else {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(""+body);
                            }
                        });

                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    System.out.println("发送请求 error : " + e.getMessage());
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // getMessage may be null, and the empty-string concatenation then
                            // delivers the four letters null instead of a null reference.
                            callback.onFailure(""+e.getMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void postWithHeaders(String url, WeakHashMap<String, String> headerMap, ResultCallback callback) {

    }


}
