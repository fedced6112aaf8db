/*
 * Binds one ad's network, type, origin and id at construction. Each public method only picks an
 * action name. All of them go through one private method, which builds the parameter map and sends
 * the event through BaseLog.
 */
package com.facebook.adx.ads;

import android.content.Context;

import com.facebook.adx.firebase.BaseLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs each stage of one ad (load, success, impression, open, click, close, error) with its
 * network, type, origin and id.
 */
public class LogAdsEvent {
    private Context context;
    private AdNetwork network;
    private AdsType adsType;
    private From from;
    private String adId;

    public LogAdsEvent(Context context, AdNetwork network, AdsType adsType, From from, String adId) {
        this.context = context;
        this.network = network;
        this.adsType = adsType;
        this.from = from;
        this.adId = adId;
    }

    public void logLoad() {
        log("load", null);
    }

    public void logRequestSuccess() {
        log("request_success", null);
    }

    public void logImpression() {
        log("impression", null);
    }

    public void logOpen() {
        log("open", null);
    }

    public void logClick() {
        log("click", null);
    }

    public void logClose() {
        log("close", null);
    }

    public void logError() {
        log("error", null);
    }

    public void logError(int errorCode) {
        log("error", String.valueOf(errorCode));
    }

    private void log(String action, String errorCode) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null field into the text "null" rather than failing.
        params.put("network", String.valueOf(network));
        params.put("type", String.valueOf(adsType));
        params.put("from", String.valueOf(from));
        params.put("id", String.valueOf(adId));
        // Only the overload that takes a code adds error_code; the plain logError leaves it out.
        if (errorCode != null) {
            params.put("error_code", errorCode);
        }
        // The event name is the action upper-cased with a prefix; e.g. "request_success" becomes
        // ADS_REQUEST_SUCCESS.
        BaseLog.getInstance(context).logEvent("ADS_" + action.toUpperCase(), params);
    }
}
