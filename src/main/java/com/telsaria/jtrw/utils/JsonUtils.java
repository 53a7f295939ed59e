package com.telsaria.jtrw.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON helpers of the task SDK (gson).
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /** The object's fields as a map; null when the text is not a JSON object. */
    public static Map<String, Object> getMap(String json) {
        // null, empty or whitespace-only text returns null without calling gson.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            // gson turns JSON numbers in a Map<String, Object> into Double, so {"a":1} gives a →
            // 1.0.
            return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            // Malformed text, or JSON that is not an object (e.g. "[1]"), gives null.
            return null;
        }
    }

    public static String objToJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T mapToBean(Map map, Class<T> type) {
        if (map == null) {
            return null;
        }
        try {
            // The map goes through a JSON tree so gson can bind its values into the typed fields,
            // including Double back to int.
            return GSON.fromJson(GSON.toJsonTree(map), type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            // Unlike getMap, blank text is not checked first; any parse error gives null.
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
