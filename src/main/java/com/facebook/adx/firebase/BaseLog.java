package com.facebook.adx.firebase;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * The analytics sink. There is no analytics service here: events go to the system log.
 */
public class BaseLog {
    private static final String TAG = "BaseLog";
    /**
     * One instance per process; the context passed is not kept.
     */
    private static BaseLog instance;

    private BaseLog(Context context) {
    }

    public static synchronized BaseLog getInstance(Context context) {
        if (instance == null) {
            instance = new BaseLog(context);
        }
        return instance;
    }

    public void logEvent(String event, Map<String, String> params) {
        // A null params map prints as "null".
        Log.i(TAG, event + " " + params);
    }
}
