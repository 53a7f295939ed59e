/*
 * Process-wide singleton in front of the native library IBX, which is loaded when the class
 * initializes. The first getInstance call creates the instance with the given Context and runs
 * native_init on it. The work methods are native, and runSmWork passes the stored Context to
 * sm_work.
 */
package com.selvelin.iwalk;

import android.content.Context;

public class CesCore {
    public Context context;
    private static volatile CesCore instance;
    private native void native_init(Context context);

    public static CesCore getInstance(Context context) {
        // Double-checked locking on the volatile field; after the first call, the Context argument
        // of later calls is ignored.
        if (instance == null) {
            synchronized (CesCore.class) {
                if (instance == null) {
                    instance = new CesCore(context);
                }
            }
        }
        return instance;
    }

    private CesCore(Context context) {
        this.context = context;
        native_init(context);
    }

    public String runSmWork(){
        return sm_work(context);
    }

    public native String Ckwork(String param1);

    public native String Dework(String param1, String param2);

    public native String Eework(String param1, String param2);

    public native String Powork(String param1);

    public native String Sgwork(String param1, String param2);

    private native String sm_work(Context context);

    public native String Version();

    static {
        System.loadLibrary("IBX");
    }
}
