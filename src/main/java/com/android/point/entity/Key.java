package com.android.point.entity;

import org.json.JSONObject;

/**
 * The point SDK's configuration strings (hosts, intent keys, page scripts, log and error texts,
 * class names), read by name from a JSON object. Without the configuration every value is "".
 */
public class Key {
    private final JSONObject values;

    public Key() {
        this.values = new JSONObject();
    }

    /** @param json the configuration as a JSON object; other text gives the empty configuration */
    public Key(String json) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(json);
        } catch (Exception e) {
            parsed = new JSONObject();
        }
        this.values = parsed;
    }

    private String value(String name) {
        return values.optString(name, "");
    }

    public String getClazz1() {
        return value("clazz1");
    }

    public String getClazz10() {
        return value("clazz10");
    }

    public String getClazz11() {
        return value("clazz11");
    }

    public String getClazz12() {
        return value("clazz12");
    }

    public String getClazz2() {
        return value("clazz2");
    }

    public String getClazz3() {
        return value("clazz3");
    }

    public String getClazz4() {
        return value("clazz4");
    }

    public String getClazz5() {
        return value("clazz5");
    }

    public String getClazz6() {
        return value("clazz6");
    }

    public String getClazz7() {
        return value("clazz7");
    }

    public String getClazz8() {
        return value("clazz8");
    }

    public String getClazz9() {
        return value("clazz9");
    }

    public String getClazz_down() {
        return value("clazz_down");
    }

    public String getClazz_oid() {
        return value("clazz_oid");
    }

    public String getError_content() {
        return value("error_content");
    }

    public String getError_details1() {
        return value("error_details1");
    }

    public String getError_details2() {
        return value("error_details2");
    }

    public String getError_details3() {
        return value("error_details3");
    }

    public String getError_details4() {
        return value("error_details4");
    }

    public String getError_details5() {
        return value("error_details5");
    }

    public String getError_details6() {
        return value("error_details6");
    }

    public String getError_id() {
        return value("error_id");
    }

    public String getError_key() {
        return value("error_key");
    }

    public String getError_oid_empty() {
        return value("error_oid_empty");
    }

    public String getError_oid_supported() {
        return value("error_oid_supported");
    }

    public String getHost() {
        return value("host");
    }

    public String getJs_check() {
        return value("js_check");
    }

    public String getJs_progress() {
        return value("js_progress");
    }

    public String getJs_tips() {
        return value("js_tips");
    }

    public String getJs_uninstall() {
        return value("js_uninstall");
    }

    public String getKey_action() {
        return value("key_action");
    }

    public String getKey_aid() {
        return value("key_aid");
    }

    public String getKey_down1() {
        return value("key_down1");
    }

    public String getKey_down2() {
        return value("key_down2");
    }

    public String getKey_down3() {
        return value("key_down3");
    }

    public String getKey_down4() {
        return value("key_down4");
    }

    public String getKey_params() {
        return value("key_params");
    }

    public String getLog_CheckInstall() {
        return value("log_CheckInstall");
    }

    public String getLog_CurrentPagerApp() {
        return value("log_CurrentPagerApp");
    }

    public String getLog_InstallApp() {
        return value("log_InstallApp");
    }

    public String getLog_OpenApp() {
        return value("log_OpenApp");
    }

    public String getLog_UnInstallApp() {
        return value("log_UnInstallApp");
    }

    public String getLog_init() {
        return value("log_init");
    }

    public String getLog_jump() {
        return value("log_jump");
    }

    public String getLog_open() {
        return value("log_open");
    }

    public String getPermission1() {
        return value("permission1");
    }

    public String getPermission10() {
        return value("permission10");
    }

    public String getPermission11() {
        return value("permission11");
    }

    public String getPermission12() {
        return value("permission12");
    }

    public String getPermission13() {
        return value("permission13");
    }

    public String getPermission14() {
        return value("permission14");
    }

    public String getPermission15() {
        return value("permission15");
    }

    public String getPermission2() {
        return value("permission2");
    }

    public String getPermission3() {
        return value("permission3");
    }

    public String getPermission4() {
        return value("permission4");
    }

    public String getPermission5() {
        return value("permission5");
    }

    public String getPermission6() {
        return value("permission6");
    }

    public String getPermission7() {
        return value("permission7");
    }

    public String getPermission8() {
        return value("permission8");
    }

    public String getPermission9() {
        return value("permission9");
    }

    public String getTag() {
        return value("tag");
    }

    public String getUi_code() {
        return value("ui_code");
    }

    public String getUi_name() {
        return value("ui_name");
    }

    public String getUi_storage() {
        return value("ui_storage");
    }
}
