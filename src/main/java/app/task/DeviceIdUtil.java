package app.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id the app reports: the OAID when one was obtained, else the ANDROID_ID, else a
 * random id made once. The value is kept, so it stays the same across starts.
 */
public final class DeviceIdUtil {

    private static final String PREFS = "device_id";
    private static final String KEY_ID = "id";
    private static final String KEY_OAID = "oaid";

    private static volatile String sDeviceId;

    private DeviceIdUtil() {
    }

    /** Records the OAID once the system's identifier service has given it. */
    public static void setOaid(Context context, String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        prefs(context).edit().putString(KEY_OAID, oaid).apply();
        // Clears the cache so the next getDeviceId() picks up the new OAID instead of the id
        // cached before it.
        sDeviceId = null;
    }

    /** The OAID, or the device id when no OAID is known. */
    public static String getOaid(Context context) {
        String oaid = prefs(context).getString(KEY_OAID, null);
        return TextUtils.isEmpty(oaid) ? getDeviceId(context) : oaid;
    }

    public static String getDeviceId(Context context) {
        // The volatile field is read once without the lock and again inside it, so only one thread
        // builds and stores the id.
        String id = sDeviceId;
        if (id != null) {
            return id;
        }
        synchronized (DeviceIdUtil.class) {
            if (sDeviceId != null) {
                return sDeviceId;
            }
            SharedPreferences prefs = prefs(context);
            // A stored OAID wins over the saved id, so the reported id changes once setOaid has
            // run.
            id = prefs.getString(KEY_OAID, null);
            if (TextUtils.isEmpty(id)) {
                id = prefs.getString(KEY_ID, null);
            }
            if (TextUtils.isEmpty(id)) {
                id = androidId(context);
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString().replace("-", "");
                }
                // Only the fallback id is saved. apply() updates the in-memory prefs at once and
                // writes the file later.
                prefs.edit().putString(KEY_ID, id).apply();
            }
            sDeviceId = id;
            return id;
        }
    }

    @SuppressLint("HardwareIds")
    private static String androidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A well-known id shared by many faulty devices is no use as an id.
        return "9774d56d682e549c".equals(id) ? null : id;
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so any Context reads the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
