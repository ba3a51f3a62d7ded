package com.zalvibex.android.gms.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsonUtils {
    /** The strings of the array under key, read-only, or null when there is no such array. */
    static List<String> getStringList(JSONObject json, String key) throws JSONException {
        // A missing key or a value that is not an array gives null, not an empty list.
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<String>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        // Element order is kept; callers cannot change the list.
        return Collections.unmodifiableList(list);
    }
}
