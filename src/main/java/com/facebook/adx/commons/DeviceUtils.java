package com.facebook.adx.commons;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device facts sent with the library's requests.
 */
public class DeviceUtils {
    private static DeviceUtils instance;
    private final Context context;

    private DeviceUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtils(context);
        }
        return instance;
    }

    /** A new mutable map each call, so callers add their own request fields. */
    public Map<String, String> creatDeviceInfoParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", AppConfig.getInstance(context).getAppId());
        params.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        params.put("manufacturer", getManufacturer());
        params.put("model", getModel());
        params.put("country", Locale.getDefault().getCountry());
        params.put("language", Locale.getDefault().getLanguage());
        params.put("rooted", isDeviceRooted() ? "1" : "0");
        return params;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : new String[]{"/system/xbin/su", "/system/bin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
