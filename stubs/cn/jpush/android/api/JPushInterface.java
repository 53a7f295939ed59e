// Stand-in for the JPush push SDK: no push service; it keeps the alias and the stopped flag in memory.
package cn.jpush.android.api;

import android.content.Context;
import android.text.TextUtils;

public class JPushInterface {

    private static boolean stopped;
    private static String alias;

    private JPushInterface() {
    }

    /**
     * Nothing to connect to: the state below lives in memory from the first call on.
     */
    public static void init(Context context) {
    }

    /**
     * An empty alias clears the one set before, which is how the callers log the user out of push.
     */
    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        // Applies at once and ignores the sequence; JPush answers asynchronously through its
        // receiver.
        alias = TextUtils.isEmpty(newAlias) ? null : newAlias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /**
     * The alias set last, or null when none is set.
     */
    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }
}
