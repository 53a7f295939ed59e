package com.android.point.entity;

import org.json.JSONObject;

/**
 * The point SDK's configuration texts (page host, JS templates, log and error texts, intent keys,
 * class and permission names), read from the SDK's JSON configuration. A key the configuration
 * does not hold reads as "".
 */
public class Key {

    /**
     * This is never null. Unparsable text leaves an empty object, so every getter then returns "".
     */
    public final JSONObject json;

    public Key() {
        json = new JSONObject();
    }

    /**
     * Any parse failure gives an empty configuration instead of an exception.
     */
    public Key(String text) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(text);
        } catch (Exception e) {
            parsed = new JSONObject();
        }
        json = parsed;
    }

    /**
     * A non-string value comes back as its text form, for example 5 as "5".
     */
    public String get(String name) {
        return json.optString(name, "");
    }

    /**
     * Each getter reads one fixed key string. The string, not the method name, must match the
     * configuration, so renaming a getter changes nothing it reads.
     */
    public String getHost() {
        return get("host");
    }

    public String getTag() {
        return get("tag");
    }

    public String getLog_open() {
        return get("log_open");
    }

    public String getLog_init() {
        return get("log_init");
    }

    public String getLog_jump() {
        return get("log_jump");
    }

    /**
     * Keys are case-sensitive. This one is "log_CheckInstall" with capitals, unlike the other log
     * keys.
     */
    public String getLog_CheckInstall() {
        return get("log_CheckInstall");
    }

    public String getLog_OpenApp() {
        return get("log_OpenApp");
    }

    public String getLog_CurrentPagerApp() {
        return get("log_CurrentPagerApp");
    }

    public String getLog_InstallApp() {
        return get("log_InstallApp");
    }

    public String getLog_UnInstallApp() {
        return get("log_UnInstallApp");
    }

    /**
     * Templates are returned exactly as stored, and any filling-in happens at the caller.
     */
    public String getJs_check() {
        return get("js_check");
    }

    public String getJs_progress() {
        return get("js_progress");
    }

    public String getJs_uninstall() {
        return get("js_uninstall");
    }

    public String getJs_tips() {
        return get("js_tips");
    }

    public String getError_details1() {
        return get("error_details1");
    }

    public String getError_details2() {
        return get("error_details2");
    }

    public String getError_details3() {
        return get("error_details3");
    }

    public String getError_details4() {
        return get("error_details4");
    }

    public String getError_details5() {
        return get("error_details5");
    }

    public String getError_details6() {
        return get("error_details6");
    }

    public String getError_content() {
        return get("error_content");
    }

    public String getError_id() {
        return get("error_id");
    }

    public String getError_key() {
        return get("error_key");
    }

    public String getError_oid_empty() {
        return get("error_oid_empty");
    }

    public String getError_oid_supported() {
        return get("error_oid_supported");
    }

    public String getKey_aid() {
        return get("key_aid");
    }

    public String getKey_action() {
        return get("key_action");
    }

    public String getKey_params() {
        return get("key_params");
    }

    public String getKey_down1() {
        return get("key_down1");
    }

    public String getKey_down2() {
        return get("key_down2");
    }

    public String getKey_down3() {
        return get("key_down3");
    }

    public String getKey_down4() {
        return get("key_down4");
    }

    public String getUi_code() {
        return get("ui_code");
    }

    public String getUi_name() {
        return get("ui_name");
    }

    public String getUi_storage() {
        return get("ui_storage");
    }

    /**
     * The numbered getters map one to one to numbered keys, for example getClazz3 to "clazz3". A
     * new entry needs its key in the configuration and either a getter here or a direct get(name).
     */
    public String getClazz1() {
        return get("clazz1");
    }

    public String getClazz2() {
        return get("clazz2");
    }

    public String getClazz3() {
        return get("clazz3");
    }

    public String getClazz4() {
        return get("clazz4");
    }

    public String getClazz5() {
        return get("clazz5");
    }

    public String getClazz6() {
        return get("clazz6");
    }

    public String getClazz7() {
        return get("clazz7");
    }

    public String getClazz8() {
        return get("clazz8");
    }

    public String getClazz9() {
        return get("clazz9");
    }

    public String getClazz10() {
        return get("clazz10");
    }

    public String getClazz11() {
        return get("clazz11");
    }

    public String getClazz12() {
        return get("clazz12");
    }

    public String getClazz_down() {
        return get("clazz_down");
    }

    public String getClazz_oid() {
        return get("clazz_oid");
    }

    /**
     * The permission1 to permission15 keys follow the same one-to-one rule. A missing number reads
     * as "".
     */
    public String getPermission1() {
        return get("permission1");
    }

    public String getPermission2() {
        return get("permission2");
    }

    public String getPermission3() {
        return get("permission3");
    }

    public String getPermission4() {
        return get("permission4");
    }

    public String getPermission5() {
        return get("permission5");
    }

    public String getPermission6() {
        return get("permission6");
    }

    public String getPermission7() {
        return get("permission7");
    }

    public String getPermission8() {
        return get("permission8");
    }

    public String getPermission9() {
        return get("permission9");
    }

    public String getPermission10() {
        return get("permission10");
    }

    public String getPermission11() {
        return get("permission11");
    }

    public String getPermission12() {
        return get("permission12");
    }

    public String getPermission13() {
        return get("permission13");
    }

    public String getPermission14() {
        return get("permission14");
    }

    public String getPermission15() {
        return get("permission15");
    }
}
