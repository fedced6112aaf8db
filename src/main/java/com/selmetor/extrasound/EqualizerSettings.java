package com.selmetor.extrasound;

import android.content.Context;
import android.content.SharedPreferences;

/* Equalizer UI settings kept in SharedPreferences, so that they outlive the app.
* Defaults are those of a fresh install: flat bands, preset 0, strengths 0, every switch off. */
public class EqualizerSettings {
    private final SharedPreferences prefs;

    private EqualizerSettings(Context context) {
        prefs = context.getSharedPreferences("equalizer_settings", Context.MODE_PRIVATE);
    }

    // the framework caches the preferences file, so every instance shares the same values
    public static EqualizerSettings a(Context context) {
        return new EqualizerSettings(context);
    }

    /*Getters*/
    public int d(int band) {
        return prefs.getInt("band_" + band, 0);
    }
    public Integer d() {
        return prefs.getInt("preset_index", 0);
    }
    public Integer c() {
        return prefs.getInt("bass_strength", 0);
    }
    public Float e() {
        return prefs.getFloat("gain", 0f);
    }
    public int a() {
        return prefs.getInt("virtualizer_strength", 0);
    }
    public Boolean h() {
        return prefs.getBoolean("bass_enabled", false);
    }
    public Boolean g() {
        return prefs.getBoolean("virtualizer_enabled", false);
    }
    public Boolean k() {
        return prefs.getBoolean("loudness_enabled", false);
    }
    public Boolean f() {
        return prefs.getBoolean("equalizer_enabled", false);
    }
    public Boolean i() {
        return prefs.getBoolean("preset_selected", false);
    }
    public Boolean j() {
        return prefs.getBoolean("custom_selected", false);
    }
    public boolean l() {
        return prefs.getBoolean("user_changed", false);
    }

    /*Setters*/
    public void a(int value, int band) {
        prefs.edit().putInt("band_" + band, value).apply();
    }
    public void c(int presetIndex) {
        prefs.edit().putInt("preset_index", presetIndex).apply();
    }
    public void b(int strength) {
        prefs.edit().putInt("bass_strength", strength).apply();
    }
    public void a(float gain) {
        prefs.edit().putFloat("gain", gain).apply();
    }
    public void a(int strength) {
        prefs.edit().putInt("virtualizer_strength", strength).apply();
    }
    public void d(boolean enabled) {
        prefs.edit().putBoolean("bass_enabled", enabled).apply();
    }
    public void c(boolean enabled) {
        prefs.edit().putBoolean("virtualizer_enabled", enabled).apply();
    }
    public void e(boolean enabled) {
        prefs.edit().putBoolean("loudness_enabled", enabled).apply();
    }
    public void b(boolean enabled) {
        prefs.edit().putBoolean("equalizer_enabled", enabled).apply();
    }
    public void f(boolean selected) {
        prefs.edit().putBoolean("preset_selected", selected).apply();
    }
}
