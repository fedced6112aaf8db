/*
 * Applies the light or dark theme from the default shared preferences, then shows the settings
 * layout with its toolbar set as an action bar with up navigation.
 */
package com.selmetor.extrasound;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The key defaults to true, so the dark theme is used unless the preference is stored as
        // false. setTheme has to run before super.onCreate and setContentView to affect the
        // inflated views.
        if(!mPrefs.getBoolean("dark_theme", true)) {
            setTheme(R.style.AppTheme);
        }
        else
            setTheme(R.style.AppTheme_Dark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }
}
