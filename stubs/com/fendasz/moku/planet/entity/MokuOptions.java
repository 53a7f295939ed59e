// Stand-in for the Moku offer-wall SDK: the start options (user id, app id, colours...).
package com.fendasz.moku.planet.entity;

import java.util.HashMap;
import java.util.Map;

public class MokuOptions {

    private final Map<String, Object> values = new HashMap<>();

    public MokuOptions putString(String key, String value) {
        values.put(key, value);
        return this;
    }

    public MokuOptions putInteger(String key, Integer value) {
        values.put(key, value);
        return this;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }
}
