package com.facebook.adx.custom.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {

    /**
     * The tag names the target (a keyword such as "store", "rate", "webview", or a class name);
     * the content description is a JSON object of options, e.g.
     * {"url":"menu","name":"anim/frame_{num}.png","image":2,"interval":300,"hide_vip":true,
     * "countries":"vn,in"}. A missing or unreadable description leaves the defaults.
     */
    public static AnimateData parseData(String tag, String description) {
        AnimateData data = new AnimateData();
        data.target = tag;
        // A null description leaves every default, with only the target set.
        if (description == null) return data;
        try {
            JSONObject obj = new JSONObject(description);
            // A null fallback leaves an absent key null, not empty.
            data.url = obj.optString("url", null);
            data.keyword = obj.optString("keyword", null);
            data.name = obj.optString("name", null);
            data.image = obj.optInt("image", data.image);
            data.interval = obj.optInt("interval", data.interval);
            data.repeat = obj.optInt("repeat", data.repeat);
            data.delay = obj.optInt("delay", data.delay);
            data.show = obj.optBoolean("show", data.show);
            data.hideVip = obj.optBoolean("hide_vip", data.hideVip);
            data.countries = obj.optString("countries", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
