/*
 * Parses a JSON ad response into final fields. id and adapters are required and throw
 * JSONException when absent; allocation_id, imp_urls and data are optional.
 */
package com.zalvibex.android.gms.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdResponse {
    public final String adId;
    public final List<String> adapters;
    public final String allocationId;
    public final String extraData;
    public final List<String> impressionUrls;

    public AdResponse(JSONObject json) throws JSONException {
        this.adId = json.getString("id");
        JSONArray jsonArray = json.getJSONArray("adapters");
        List localArrayList = new ArrayList(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            localArrayList.add(jsonArray.getString(i));
        }
        // Wrapped so callers cannot modify the list of adapter names.
        this.adapters = Collections.unmodifiableList(localArrayList);
        this.allocationId = json.optString("allocation_id", null);
        this.impressionUrls = JsonUtils.getStringList(json, "imp_urls");
        JSONObject data = json.optJSONObject("data");
        // The data object is kept as its serialized string, or null when it is absent or not an
        // object.
        this.extraData = data != null ? data.toString() : null;
    }
}
