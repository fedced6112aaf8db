/*
 * Debug logging under the tag "adx", plus analytics events that go to BaseLog after the Bundle is
 * flattened into string values.
 */
package com.facebook.adx.commons;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.adx.firebase.BaseLog;

import java.util.HashMap;
import java.util.Map;

public class LogUtils {
    private static final String TAG = "adx";

    public static void log(String message) {
        // String.valueOf writes a null message as the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void logEvent(Context context, String event, Bundle bundle) {
        Map<String, String> params = new HashMap<>();
        // A null bundle sends the event with an empty parameter map.
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Every value, of any type, becomes its string form; for example, an int 3 is sent
                // as "3".
                params.put(key, String.valueOf(bundle.get(key)));
            }
        }
        BaseLog.getInstance(context).logEvent(event, params);
    }
}
