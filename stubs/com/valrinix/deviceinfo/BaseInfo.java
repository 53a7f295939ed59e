// Stand-in for the device-info SDK: one group of device facts as a key/value map that callers merge
// into the "base" JSON of the offer-wall requests.
package com.valrinix.deviceinfo;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseInfo {

    protected final Map<String, Object> map = new HashMap<>();

    /**
     * The live map: callers may add keys to it.
     */
    public Map<String, Object> getMap() {
        return map;
    }
}
