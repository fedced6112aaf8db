package com.selmetor.extrasound;

import android.os.Bundle;

/**
 * The preferences screen shown is built entirely from R.xml.pref.
 */
public class SettingsFragment extends android.support.v7.preference.f {
    @Override
    public void a(Bundle savedInstanceState, String rootKey) {
        e(R.xml.pref);
    }
}
