package com.facebook.adx.commons;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdUtils {

    /**
     * The networks configured for a placement, in order: entries {network, id, ad_rate?}. The
     * config maps placement names to such lists; a null or unlisted placement takes "default".
     * Null when the config names neither.
     */
    public static JSONArray getNetworkList(Context context, String placement, String configJson) {
        if (configJson == null) {
            return null;
        }
        try {
            JSONObject config = new JSONObject(configJson);
            // A placement listed with a non-array value throws here, and the catch then gives null
            // rather than "default".
            if (placement != null && config.has(placement)) {
                return config.getJSONArray(placement);
            }
            // optJSONArray gives null when "default" is missing or is not an array.
            return config.optJSONArray("default");
        } catch (Exception e) {
            LogUtils.log("Bad ad config: " + e);
            return null;
        }
    }
}
