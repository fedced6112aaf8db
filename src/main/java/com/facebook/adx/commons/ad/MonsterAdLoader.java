/*
 * Created through Builder, a loader builds the request url on the calling thread, then runs the
 * download and JSON parse on a new thread of its own. The result is posted to the main thread.
 * Each load call starts a separate thread; the loader keeps no state between calls except what
 * Builder set. Every path, including a missing server url, ends in exactly one listener call.
 */
package com.facebook.adx.commons.ad;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the in-house ad server for one ad: GET {server_url}ads?type=..&placement=..(&more params).
 * The answer is a JSON object with the ad's fields; anything else (no server, not 200, no
 * "title") is a failure. The listener hears on the main thread.
 */
public class MonsterAdLoader {
    private final Context context;
    private final OnLoadMonsterAdListener listener;
    private final String adType;
    private final String placementId;
    /**
     * Every callback is posted through this main-looper handler, so the listener runs on the main
     * thread whichever thread started the load.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MonsterAdLoader(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.adType = builder.adType;
        this.placementId = builder.placementId;
    }

    public void loadMonsterAd() {
        // A plain load uses an empty map, so the url carries only type and placement.
        loadMonsterAdWithParams(new HashMap<String, String>());
    }

    public void loadMonsterAdWithParams(Map<String, String> params) {
        String serverUrl = AppConfig.getInstance(context).getServerUrl();
        if (serverUrl == null) {
            // The failure is still posted rather than called directly, so the listener is never
            // called from inside loadMonsterAdWithParams.
            deliver(null);
            return;
        }
        // appendPath adds the "ads" segment to the server path; with a server url ending in "/",
        // the path ends in "/ads".
        Uri.Builder uri = Uri.parse(serverUrl).buildUpon().appendPath("ads");
        // Null type or placement values are left out of the query rather than sent as empty
        // strings.
        if (adType != null) uri.appendQueryParameter("type", adType);
        if (placementId != null) uri.appendQueryParameter("placement", placementId);
        // Extra params come after type and placement. appendQueryParameter adds rather than
        // replaces, so a key named "type" would be sent twice.
        for (Map.Entry<String, String> param : params.entrySet()) {
            uri.appendQueryParameter(param.getKey(), param.getValue());
        }
        final String url = uri.build().toString();
        // The request runs off the main thread because Android throws NetworkOnMainThreadException
        // for network access on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MonsterAd ad = null;
                try {
                    // Any exception, from the connection or from bad JSON, leaves ad null and
                    // becomes a failure.
                    ad = parse(get(url));
                } catch (Exception e) {
                    LogUtils.log("Monster ad not loaded: " + url + " " + e);
                }
                deliver(ad);
            }
        }).start();
    }

    private void deliver(final MonsterAd ad) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without a listener the result is dropped.
                if (listener == null) return;
                if (ad != null) listener.onLoadMonsterAdSuccess(ad);
                else listener.onLoadMonsterAdFail();
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // A non-200 status returns null instead of throwing, and parse turns that null into a
            // failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // The loop ends when read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    private static MonsterAd parse(String body) throws Exception {
        if (body == null) return null;
        JSONObject json = new JSONObject(body);
        // A JSON object without "title" is not an ad; every other field is optional.
        if (!json.has("title")) return null;
        MonsterAd ad = new MonsterAd();
        ad.setTitle(json.optString("title"));
        // optString with a null fallback leaves missing fields null instead of empty strings.
        ad.setPackageName(json.optString("package_name", null));
        ad.setDescription(json.optString("description", null));
        ad.setBanner(json.optString("banner", null));
        ad.setIcon(json.optString("icon", null));
        ad.setLink(json.optString("link", null));
        ad.setCoin(json.optString("coin", null));
        ad.setRate(json.optString("rate", null));
        ad.setInstall(json.optString("install", null));
        ad.setCallAction(json.optString("call_action", null));
        ad.setDevName(json.optString("dev_name", null));
        ad.setColor(json.optString("color", null));
        ad.setRateCount(json.optString("rate_count", null));
        return ad;
    }

    public interface OnLoadMonsterAdListener {
        void onLoadMonsterAdSuccess(MonsterAd monsterAd);

        void onLoadMonsterAdFail();
    }

    public static class Builder {
        private final Context context;
        private OnLoadMonsterAdListener listener;
        private String adType;
        private String placementId;

        /**
         * Only the context is required. Without a listener, results are dropped, and without type
         * or placement, those query parameters are left out.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnLoadMonsterAdListener(OnLoadMonsterAdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public MonsterAdLoader build() {
            return new MonsterAdLoader(this);
        }
    }
}
