/*
 * Holds shared settings in one lazily created instance. Identifiers such as app id, secret, uid,
 * IMEI and OAID are cached in fields and written through to PrefsStore, so a getter falls back to
 * the stored value when its field is empty. A Key decoded from LSLib supplies the class names,
 * method names and message templates used by the reflection, the class-presence checks and the
 * permission logging, so most other methods go through getKey first. The two class-presence checks
 * pick the PointListener strategy and drive the diagnostic output of checkPermissions.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextThemeWrapper;

import com.android.lib.LSLib;
import com.android.point.entity.Key;
import com.android.point.entity.StyleConfigure;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import app.core.interfaces.PointListener;

public final class AppConfig<T> {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile AppConfig instance;
    public Context context;
    public String imei;
    public String oaid;
    /**
     * Starts false and changes only through setReady; isReady just reports it.
     */
    public boolean ready = false;
    public String appId;
    public String appSecret;
    public String channel;
    /**
     * isZipFile matches a file's first four bytes against this header and the next one, and a file
     * starting with either counts as an archive.
     */
    public byte[] zipLocalSignature = new byte[]{80, 75, 3, 4};
    public byte[] zipEndSignature = new byte[]{80, 75, 5, 6};
    public String uid;
    public StyleConfigure styleConfigure;
    public PointListener strategy;
    /**
     * Filled once by getKey and never reset, so a failed decode is not retried: the default Key
     * stays for the life of the instance.
     */
    public Key key;

    /**
     * Lazily builds the Key from LSLib content that is Base64-decoded and passed to the Key
     * constructor. When the content is empty, or decoding or the constructor throws, the finally
     * block substitutes a default Key, so callers never get null.
     */
    public Key getKey() {
        if (key == null) {
            try {
                String content = LSLib.content();
                if (!TextUtils.isEmpty(content)) {
                    String decode = new String(Base64.decode(content, Base64.DEFAULT));
                    key = new Key(decode);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (key == null) {
                    key = new Key();
                }
            }
        }

        return key;
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
        // The value is also persisted so it survives a restart; PrefsStore stores null or empty as
        // "".
        PrefsStore.getInstance().putString("oaid", oaid);
    }

    /**
     * A non-empty field is returned as is; otherwise the persisted value is reloaded and cached.
     * After clear() this returns "" (what clear stored), while a key that was never written yields
     * the null default.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            oaid = PrefsStore.getInstance().getString("oaid", null);
        }
        return oaid;
    }

    public String getAppSecret() {
        if (TextUtils.isEmpty(appSecret)) {
            // "app_secrecy" is the key that setAppSecret and clear also use, and all three must
            // stay in step for the value to round-trip.
            appSecret = PrefsStore.getInstance().getString("app_secrecy", null);
        }
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        PrefsStore.getInstance().putString("app_secrecy", appSecret);
    }

    public StyleConfigure getStyleConfigure() {
        return styleConfigure;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUid() {
        if (TextUtils.isEmpty(uid)) {
            uid = PrefsStore.getInstance().getString("uid", null);
        }
        return uid;
    }

    public String getVersion() {
        return "2.1.0";
    }

    public boolean isReady() {
        return ready;
    }

    public void setAppId(String appId) {
        this.appId = appId;
        PrefsStore.getInstance().putString("app_id", appId);
    }

    public String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            appId = PrefsStore.getInstance().getString("app_id", null);
        }
        return appId;
    }

    public void setImei(String imei) {
        this.imei = imei;
        PrefsStore.getInstance().putString("imei", imei);
    }

    public String getImei() {
        if (TextUtils.isEmpty(imei)) {
            imei = PrefsStore.getInstance().getString("imei", null);
        }
        return imei;
    }

    public void setUid(String uid) {
        this.uid = uid;
        PrefsStore.getInstance().putString("uid", uid);
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Channel, style configuration and strategy live only in memory, unlike the identifiers, and
     * are lost when the process restarts.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Reads the whole asset line by line and joins the lines with no separator, so an asset with
     * lines "a" and "b" comes back as "ab". An empty asset gives "", while a missing asset or a
     * read error is printed and gives null.
     */
    public final String readAssetText(Context context, String assetName) {
        BufferedReader reader = null;
        InputStreamReader inputStreamReader = null;
        String result = "";
        try {
            InputStream open = context.getAssets().open(assetName);
            inputStreamReader = new InputStreamReader(open);
            reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            reader.close();
            inputStreamReader.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public void clear() {
        appId = null;
        appSecret = null;
        imei = null;
        oaid = null;
        uid = null;
        PrefsStore.getInstance().putString("app_id", "");
        PrefsStore.getInstance().putString("app_secrecy", "");
        PrefsStore.getInstance().putString("imei", "");
        PrefsStore.getInstance().putString("uid", "");
        PrefsStore.getInstance().putString("oaid", "");
    }

    /**
     * Only logs: each manifest permission, the OAID module and the download module are checked and
     * reported through Logger with text taken from the Key. Nothing is requested or thrown.
     */
    public void checkPermissions(Context context) {
        //----------前置条件检测
        boolean hasPermission = PermissionHelper.getInstance().hasManifestPermission(context, "android.permission.INTERNET");
        boolean hasPhoneState = PermissionHelper.getInstance().hasManifestPermission(context, "android.permission.READ_PHONE_STATE");
        boolean writable = PermissionHelper.getInstance().hasManifestPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
        boolean readable = PermissionHelper.getInstance().hasManifestPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");


        Logger.logDebug(getKey().getPermission1());
        // 检查权限
        if (!hasPermission) {
            // Each missing permission has its own Key template (getPermission2 to 5) with a format
            // placeholder filled with the permission name. Granted ones share the getPermission10
            // suffix.
            Logger.logError(String.format(getKey().getPermission2(), "android.permission.INTERNET"));
        } else {
            Logger.logDebug("android.permission.INTERNET" + getKey().getPermission10());
        }

        if (!hasPhoneState) {
            Logger.logError(String.format(getKey().getPermission3(), "android.permission.READ_PHONE_STATE"));
        } else {
            Logger.logDebug("android.permission.READ_PHONE_STATE" + getKey().getPermission10());
        }

        if (!writable) {
                Logger.logError(String.format(getKey().getPermission4(), "android.permission.READ_EXTERNAL_STORAGE"));
        } else {
            Logger.logDebug("android.permission.READ_EXTERNAL_STORAGE" + getKey().getPermission10());
        }

        if (!readable) {
                Logger.logError(String.format(getKey().getPermission5(), "android.permission.WRITE_EXTERNAL_STORAGE"));
        } else {
            Logger.logDebug("android.permission.WRITE_EXTERNAL_STORAGE" + getKey().getPermission10());
        }

        // 检查OAID模块配置

        boolean isOidAvailable = isOidAvailable();
        // The OAID helper starts only when the OAID class is present and the asset named by
        // getPermission13 has non-empty text. An absent class, or an empty or missing asset, logs
        // an error instead.
        if (!isOidAvailable) {
            String msg = getKey().getPermission6();
            Logger.logError(msg);
        } else {
            String ps_txt = readAssetText(getContext(), getKey().getPermission13());
            if (!TextUtils.isEmpty(ps_txt)) {
                Logger.logDebug(getKey().getPermission7());
                // Of the callbacks, only onSuccess reports anything, and it logs the returned id.
                new OaidHelper().start(getContext(), new OaidHelper.OaidCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResult(int state, String result) {
                    }

                    @Override
                    public void onSuccess(String id) {
                        Logger.logDebug(getKey().getPermission15() + id);
                    }
                });
            } else {
                String msg = getKey().getPermission14();
                Logger.logError(msg);
            }
        }

        // 检查下载模块配置
        boolean enabled = isDownEnabled();
        if (!enabled) {
            Logger.logError(getKey().getPermission11());
        } else {
            Logger.logDebug(getKey().getPermission12());
        }


        // 日志打印最终结果
        if (!hasPermission || !hasPhoneState || !isOidAvailable) {
            // The summary looks only at INTERNET, READ_PHONE_STATE and the OAID class. The storage
            // permissions and the download module are logged above but do not change it.
            Logger.logError(getKey().getPermission8());
        } else {
            Logger.logDebug(getKey().getPermission9());
        }
    }


    public void setStyleConfigure(StyleConfigure styleConfigure) {
        this.styleConfigure = styleConfigure;
    }

    public void setStrategy(PointListener strategy) {
        this.strategy = strategy;
    }

    /**
     * Chosen on first call: DownloadStrategy when the download class is present, DefaultStrategy
     * otherwise. The choice is cached, so a class that becomes loadable later has no effect unless
     * setStrategy replaces the strategy.
     */
    public PointListener getStrategy() {
        if (strategy == null) {
            //查看下载模块是否有效
            if (isDownEnabled()) {
                strategy = new DownloadStrategy();
            } else {
                strategy = new DefaultStrategy();
            }
        }
        return strategy;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * A null file or a directory is rejected without being opened.
     */
    public boolean isZipFile(File file) {
        if (file == null) {
            return false;
        }
        //判断是否是文件夹
        if (file.isDirectory()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] header = new byte[4];
            // A file shorter than four bytes returns fewer than 4 here and is reported as not an
            // archive.
            if (in.read(header, 0, 4) == 4) {
                if (Arrays.equals(zipLocalSignature, header) || Arrays.equals(zipEndSignature, header)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            // An unreadable file is printed here and falls through to the final false.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * Class.forName also initializes the class. Only ClassNotFoundException counts as absent; any
     * other Throwable, such as a linkage error while loading, is swallowed and the class is still
     * reported as present.
     */
    public boolean isClassPresent(String context) {
        try {
            Class.forName(context);
        } catch (ClassNotFoundException e) {
            return false;
        } catch (Throwable e) {
        }
        return true;
    }

    /**
     * Walks the wrapper chain. An Activity is returned directly, and a ContextWrapper is unwrapped
     * through getBaseContext recursively until an Activity or a non-wrapper is reached. A chain
     * with no Activity, such as an application context, ends in null.
     */
    public Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        try {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                return findActivity(((ContextWrapper) context).getBaseContext());
            } else if (context instanceof ContextThemeWrapper) {
                return findActivity(((ContextThemeWrapper) context).getBaseContext());
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shifts the first byte by 'A' - 'a', which is -32, and upper-cases a lowercase ASCII first
     * letter. For "abc" the bytes are 97, 98, 99, and the first becomes 97 - 97 + 65 = 65, giving
     * "Abc". The later bytes are untouched, and an empty string has no bytes[0] and throws.
     */
    public String rotateFirstByte(String source) {
        byte[] bytes = source.getBytes();
        char c = (char) bytes[0];
        int offset = 'a';
        int d = 'A';
        c = (char) (c - offset + d);
        bytes[0] = (byte) c;
        String result = new String(bytes);
        return result;
    }


    /**
     * Checks against the singleton's Key rather than this instance's. getStrategy and
     * checkPermissions both rely on the result.
     */
    public boolean isDownEnabled() {
        return isClassPresent(AppConfig.getInstance().getKey().getClazz_down());
    }

    public boolean isOidAvailable() {
        return isClassPresent(AppConfig.getInstance().getKey().getClazz_oid());
    }

    /**
     * A cached context is returned first. Otherwise the Key's class name is loaded, its
     * no-argument method getClazz10 is invoked with the Class as receiver (which works only for a
     * static method), and getClazz11 is called on the result to obtain the Context, which is then
     * cached. Any failure is printed and returns null, and the lookup runs again on the next call.
     */
    public Context getContext() {
        if (context != null) {
            return context;
        }
        Class<?> atClass = null;
        try {
            atClass = Class.forName(getKey().getClazz9());
            Object at = atClass.getMethod(getKey().getClazz10()).invoke(atClass);
            context = (Context) at.getClass().getMethod(getKey().getClazz11()).invoke(at);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    /**
     * Unlike getContext, nothing is cached and failures are silent. The static no-argument method
     * named by getClazz12 on the same class is invoked and its result cast; any error yields null.
     */
    public Application getApplication() {
        Application application = null;
        try {
            application = (Application) Class.forName(getKey().getClazz9()).getDeclaredMethod(getKey().getClazz12()).invoke(null);
        } catch (Throwable ignored) {
        }
        return application;
    }
}
