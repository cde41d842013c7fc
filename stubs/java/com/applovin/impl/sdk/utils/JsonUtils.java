/*
 * Stand-in for AppLovin's com.applovin.impl.sdk.utils.JsonUtils: reads a JSON array by key,
 * falling back to the caller's default when the key is absent or holds no array.
 */
package com.applovin.impl.sdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        JSONArray array = json.optJSONArray(key);
        return array != null ? array : defaultValue;
    }
}
