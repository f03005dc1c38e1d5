package com.vallavia.patient.module.web.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value payload of a web notification.
 */
public class Param {
    private final Map<String, Object> paramMap = new HashMap<>();

    public void setParam(String key, Object value) {
        paramMap.put(key, value);
    }

    /**
     * The stored value as text (a JSONObject gives its JSON), or null when the key is missing.
     */
    public String getString(String key) {
        Object value = paramMap.get(key);
        return value == null ? null : value.toString();
    }
}
