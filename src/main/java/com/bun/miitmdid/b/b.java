/*
 * Declares a class whose behavior lives in native methods, while the Java side only holds state
 * and two nested types. The private constructor stores only the Context. Each instance also
 * carries three string maps, an Object slot, a callback slot and a string that starts as "GET".
 * b_2 bundles a string, an Exception and an int, and a_2 is a callback that receives an exception,
 * an int and a string.
 */
package com.bun.miitmdid.b;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class b {
    private static boolean j;
    private AsyncTask i;
    private String a = null;
    private Context b = null;
    private a_2 c = null;
    private Object d = null;
    private Map<String, String> e = new HashMap<>();
    private Map<String, String> f = new HashMap<>();
    private Map<String, String> g = new HashMap<>();
    private String h = "GET";

    private b(Context context) {
        b = context;
    }

    public static native b a(@NonNull Context context);

    public static native String a(b request);

    private native void a(HttpURLConnection connection);

    public static native b_2 b(b request);

    private native String b();

    private static native void b(@NonNull String value);

    private native b_2 c();

    public static native b_2 c(b request);

    public static native a_2 d(b request);

    private native b_2 d();

    public native b a();

    public native b a(a_2 callback);

    public native b a(Object tag);

    public native b a(@NonNull String value);

    public native b a(@NonNull String key, @NonNull String value);

    public native b a(Map<String, String> map);

    public static class b_2 {
        private String b;
        private Exception d;
        private int c;

        /**
         * Stores the three values as given without checks; no Java method in this class reads
         * them, and the static native methods take a b_2 argument instead.
         */
        public b_2(String b, Exception d, int c) {
            this.b = b;
            this.d = d;
            this.c = c;
        }

        public static native Exception a(b_2 result);

        public static native int b(b_2 result);

        public static native String c(b_2 result);
    }

    public interface a_2 {
        void a(Exception error, int code, String body);
    }
}
