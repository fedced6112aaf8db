package com.facebook.adx.commons;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class ToolUtils {

    /**
     * The library keeps some strings (its game domain) encoded. No decoder ships with this
     * build: the value comes back as given, so links built on it lead nowhere.
     */
    public static String decode(String encoded) {
        return encoded;
    }

    /**
     * True when the device's country (SIM, else locale) is in the comma-separated list, e.g.
     * "vn,in"; a null list denies nothing.
     */
    public static boolean checkDeny(Context context, String countries) {
        if (countries == null) return false;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's country comes first. With no SIM or an empty value, the locale's country is
        // used.
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) country = Locale.getDefault().getCountry();
        for (String c : countries.split(",")) {
            // Entries are trimmed and compared ignoring case, so "VN, in" matches a SIM code "vn".
            if (c.trim().equalsIgnoreCase(country)) return true;
        }
        return false;
    }
}
