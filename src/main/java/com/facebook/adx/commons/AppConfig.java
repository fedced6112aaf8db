package com.facebook.adx.commons;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The library's settings: values put here (SharedPreferences) win over the defaults that ship with
 * the app in assets/adx_config.json (ad server url, which networks serve which placement...).
 */
public class AppConfig {
    private static final String PREFS = "adx_config";
    private static final String DEFAULTS = "adx_config.json";
    private static final String KEY_REMOVE_ADS = "remove_ads";
    private static AppConfig instance;

    private final Context context;
    private final SharedPreferences prefs;
    private JSONObject defaults;

    private AppConfig(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try (InputStream in = this.context.getAssets().open(DEFAULTS);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            defaults = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
        } catch (Exception e) {
            LogUtils.log("No " + DEFAULTS + ": " + e);
            defaults = new JSONObject();
        }
    }

    /** One per application (a new application, as in each test run, gets a fresh one). */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public boolean isRemoveAds() {
        return getBoolean(KEY_REMOVE_ADS, false);
    }

    public void setRemoveAds(boolean removeAds) {
        putBoolean(KEY_REMOVE_ADS, removeAds);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.contains(key) ? prefs.getBoolean(key, defValue) : defaults.optBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        if (prefs.contains(key)) {
            return prefs.getString(key, defValue);
        }
        return defaults.has(key) && !defaults.isNull(key) ? defaults.optString(key) : defValue;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInteger(String key) {
        return prefs.contains(key) ? prefs.getInt(key, 0) : defaults.optInt(key, 0);
    }

    public void putInteger(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.contains(key) ? prefs.getLong(key, defValue) : defaults.optLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** The app's id as ad links name it ({app_id}): its package name. */
    public String getAppId() {
        return getString("app_id", context.getPackageName());
    }

    public String getAppPack() {
        return getString("app_pack", null);
    }

    public void setAppPack(String appPack) {
        putString("app_pack", appPack);
    }

    /** Base url of the in-house ad server, ending in "/". */
    public String getServerUrl() {
        return getString("server_url", null);
    }

    /** {"placement": [{"network", "id", "ad_rate"?}, ...], "default": [...]} for banners and native ads. */
    public String getConfigBannerAd() {
        return getString("config_banner_ad", null);
    }

    /** Same form as getConfigBannerAd, for interstitials. */
    public String getConfigInterstitial() {
        return getString("config_interstitial", null);
    }

    /** [{"name", "type": "action", "min_time" (ms)}, ...] as AdsHelper reads it. */
    public String getConfigActivityAd() {
        return getString("config_activity_ad", null);
    }
}
