package com.yj.zbsdk.core.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Fills the public fields of a data class from the same-named JSON keys (strings, numbers and
 * booleans; nested objects and lists are left for the caller to fill).
 */
public class JSONObjectInUtils {

    /**
     * T needs a no-arg constructor reachable by reflection; otherwise IllegalArgumentException.
     * Null JSON gives a bean with its default values.
     */
    public static <T> T getPublicFiled(JSONObject json, Class<T> clazz) {
        T bean;
        try {
            bean = clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("No public no-arg constructor: " + clazz, e);
        }
        if (json == null) {
            return bean;
        }
        // getFields includes inherited public fields. Static and final fields are skipped, and
        // absent or JSON-null keys keep the field's initial value.
        for (Field field : clazz.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                    || !json.has(field.getName()) || json.isNull(field.getName())) {
                continue;
            }
            try {
                setField(bean, field, json);
            } catch (Exception ignored) {
                // A value of the wrong kind leaves the field at its default.
            }
        }
        return bean;
    }

    private static void setField(Object bean, Field field, JSONObject json) throws Exception {
        String key = field.getName();
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(bean, json.getString(key));
        } else if (type == int.class || type == Integer.class) {
            // Numbers are read as text and then as double, so 12, "12" and 12.9 all work; the cast
            // truncates 12.9 to 12. Longs beyond 2^53 are not exact.
            field.set(bean, (int) Double.parseDouble(json.getString(key)));
        } else if (type == long.class || type == Long.class) {
            field.set(bean, (long) Double.parseDouble(json.getString(key)));
        } else if (type == double.class || type == Double.class) {
            field.set(bean, Double.parseDouble(json.getString(key)));
        } else if (type == float.class || type == Float.class) {
            field.set(bean, (float) Double.parseDouble(json.getString(key)));
        } else if (type == boolean.class || type == Boolean.class) {
            // true, "true" in any case, 1 and "1" give true; anything else, including 0, gives
            // false.
            Object value = json.get(key);
            if (value instanceof Boolean) {
                field.set(bean, value);
            } else {
                String text = String.valueOf(value);
                field.set(bean, "1".equals(text) || "true".equalsIgnoreCase(text));
            }
        } else if (type == Object.class) {
            // Object fields get the raw org.json value. Fields of other types, such as lists and
            // nested beans, are not touched.
            field.set(bean, json.get(key));
        }
    }

    /** One bean per array element (or the strings themselves for String.class); never null. */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getArrayList(JSONArray array, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            if (clazz == String.class) {
                list.add((T) array.optString(i));
            } else {
                // An element that is not an object gives a default bean, so the list always has as
                // many entries as the array.
                list.add(getPublicFiled(array.optJSONObject(i), clazz));
            }
        }
        return list;
    }
}
