/*
 * Builds a parameter map for calls such as postJson through chained puts, where putString stores
 * null as "" and putIfNotNull leaves null values out.
 */
package com.velriria.horoysdk.framework.http;

import java.util.HashMap;

public class MapBuilder {
    HashMap<String, Object> params = new HashMap<>();

    public MapBuilder putString(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public MapBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public MapBuilder putIfNotNull(String key, Object value) {
        if (value != null)
            params.put(key, value);
        return this;
    }

    /**
     * Returns the builder's own map, not a copy, so later puts still change it.
     */
    public HashMap<String, Object> build() {
        return params;
    }
}
