package app.adlaunch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.hjq.demo.http.entity.TaoBaoKeMainIndexInfo;
import com.hjq.demo.http.entity.UserData;

/**
 * The signed-in session: one persisted store behind every name the screens use for it. Each value
 * lives in one field (token, login flag, login type, account, user, push switch, channel...) and
 * is written through to SharedPreferences, so a cold start restores it.
 */
public final class AppSession {

    private static final String PREFS = "app_session";

    private static final String KEY_LOGIN = "login";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_INVITE_CODE = "invite_code";
    private static final String KEY_USER = "user";
    private static final String KEY_PUSH = "push_enabled";
    private static final String KEY_CHANNEL = "channel";

    private static final String BEARER = "Bearer ";

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile AppSession sInstance;

    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();

    private UserData mUser;
    /**
     * Tells "not read yet" from "read, no user", so a missing or corrupt entry is not parsed again
     * on each call.
     */
    private boolean mUserLoaded;
    /** The shopping home's index data; only kept for this run. */
    private TaoBaoKeMainIndexInfo mMainIndexInfo;

    private AppSession(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AppSession getInstance() {
        if (sInstance == null) {
            synchronized (AppSession.class) {
                if (sInstance == null) {
                    // Built with the Application context, so no Activity is held for the app's
                    // lifetime.
                    sInstance = new AppSession(Utils.getApp());
                }
            }
        }
        return sInstance;
    }

    /** Same as {@link #getInstance()}. */
    public static AppSession get() {
        return getInstance();
    }

    // ---- login flag ----

    public boolean isLogin() {
        // The flag is stored apart from the token and the user; clearing it leaves those in place.
        return mPrefs.getBoolean(KEY_LOGIN, false);
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void setLogin(boolean login) {
        // apply() writes to disk in the background, but later reads in this process already see
        // the new value.
        mPrefs.edit().putBoolean(KEY_LOGIN, login).apply();
    }

    public void setLoggedIn(boolean login) {
        setLogin(login);
    }

    // ---- token ----

    /** The token as the authorization header wants it: "Bearer …", or null when signed out. */
    public String getToken() {
        return mPrefs.getString(KEY_TOKEN, null);
    }

    /** Stores the token; a bare token gets the "Bearer " prefix, null clears it. */
    public void setToken(String token) {
        // Null or empty removes the token, so getToken() returns null.
        if (TextUtils.isEmpty(token)) {
            mPrefs.edit().remove(KEY_TOKEN).apply();
            return;
        }
        // "abc" is stored as "Bearer abc"; "Bearer abc" stays as it is, so the prefix is never
        // doubled.
        if (!token.startsWith(BEARER)) {
            token = BEARER + token;
        }
        mPrefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public void setAuthorization(String authorization) {
        setToken(authorization);
    }

    // ---- how and as whom the user last signed in ----

    /** 2 = phone and SMS code, 3 = account and password, 0 = none stored. */
    public int getLoginType() {
        return mPrefs.getInt(KEY_LOGIN_TYPE, 0);
    }

    public void setLoginType(int loginType) {
        mPrefs.edit().putInt(KEY_LOGIN_TYPE, loginType).apply();
    }

    /** The account (phone number or user name) of the last sign-in. */
    public String getAccount() {
        String account = mPrefs.getString(KEY_ACCOUNT, null);
        // Falls back to the phone number stored by setMobile.
        return account != null ? account : mPrefs.getString(KEY_MOBILE, null);
    }

    public void setAccount(String account) {
        mPrefs.edit().putString(KEY_ACCOUNT, account).apply();
    }

    public void setMobile(String mobile) {
        // Written under both keys, so getAccount() sees the phone number too.
        mPrefs.edit().putString(KEY_MOBILE, mobile).putString(KEY_ACCOUNT, mobile).apply();
    }

    /**
     * The sign-in name shown on the profile: the account last signed in with (a phone number, or
     * the account name for login type 3), else the user's phone.
     */
    public String getPhone() {
        String account = getAccount();
        if (!TextUtils.isEmpty(account)) {
            return account;
        }
        UserData user = getUser();
        return user == null ? null : user.getPhone();
    }

    public void setUserId(String userId) {
        mPrefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getNickname() {
        UserData user = getUser();
        // The stored user's nickname wins over the one stored on its own.
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            return user.getNickname();
        }
        return mPrefs.getString(KEY_NICKNAME, null);
    }

    public void setNickname(String nickname) {
        mPrefs.edit().putString(KEY_NICKNAME, nickname).apply();
    }

    public String getAvatar() {
        // The stored user's avatar wins over the one stored on its own.
        UserData user = getUser();
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            return user.getAvatar();
        }
        return mPrefs.getString(KEY_AVATAR, null);
    }

    public void setAvatar(String avatar) {
        mPrefs.edit().putString(KEY_AVATAR, avatar).apply();
    }

    /** The invite code: the stored user's, else the one stored on its own. */
    public String getInviteCode() {
        UserData user = getUser();
        if (user != null && !TextUtils.isEmpty(user.getInviteCode())) {
            return user.getInviteCode();
        }
        return mPrefs.getString(KEY_INVITE_CODE, null);
    }

    public void setInviteCode(String inviteCode) {
        mPrefs.edit().putString(KEY_INVITE_CODE, inviteCode).apply();
    }

    // ---- the user (one stored UserData under every name) ----

    public synchronized UserData getUser() {
        if (!mUserLoaded) {
            String json = mPrefs.getString(KEY_USER, null);
            if (json != null) {
                try {
                    mUser = mGson.fromJson(json, UserData.class);
                } catch (RuntimeException e) {
                    mUser = null;
                }
            }
            mUserLoaded = true;
        }
        return mUser;
    }

    public UserData getUserInfo() {
        return getUser();
    }

    public UserData getUserData() {
        return getUser();
    }

    /** Stores the user; null clears it. */
    public synchronized void setUser(UserData user) {
        // Memory and preferences are updated together, under the same lock as getUser.
        mUser = user;
        mUserLoaded = true;
        if (user == null) {
            mPrefs.edit().remove(KEY_USER).apply();
        } else {
            mPrefs.edit().putString(KEY_USER, mGson.toJson(user)).apply();
        }
    }

    public void setUserData(UserData user) {
        setUser(user);
    }

    public void setUserInfo(UserData user) {
        setUser(user);
    }

    public void saveUser(UserData user) {
        setUser(user);
    }

    // ---- settings ----

    /** Push messages are on until the user turns them off. */
    public boolean isPushEnabled() {
        return mPrefs.getBoolean(KEY_PUSH, true);
    }

    public void setPushEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(KEY_PUSH, enabled).apply();
    }

    /** The user's channel as the server gave it; null while unknown. */
    public Integer getChannel() {
        // contains() tells a stored channel from no channel; without a stored value the result is
        // null, not -1.
        return mPrefs.contains(KEY_CHANNEL) ? mPrefs.getInt(KEY_CHANNEL, -1) : null;
    }

    public void setChannel(Integer channel) {
        if (channel == null) {
            mPrefs.edit().remove(KEY_CHANNEL).apply();
        } else {
            mPrefs.edit().putInt(KEY_CHANNEL, channel).apply();
        }
    }

    public TaoBaoKeMainIndexInfo getMainIndexInfo() {
        return mMainIndexInfo;
    }

    public void setMainIndexInfo(TaoBaoKeMainIndexInfo info) {
        // Never written to preferences, so it is gone after a restart.
        mMainIndexInfo = info;
    }
}
