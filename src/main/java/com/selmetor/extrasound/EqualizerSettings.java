/*
 * Each getter reads one key of the private "equalizer_settings" file with its default, and each
 * setter writes one key through its own edit and apply. apply updates the in-memory values at once
 * and saves to disk in the background, so a read straight after a write already sees the new
 * value.
 */
package com.selmetor.extrasound;

import android.content.Context;
import android.content.SharedPreferences;

/* Equalizer UI settings kept in SharedPreferences, so that they outlive the app.
* Defaults are those of a fresh install: flat bands, preset 0, strengths 0, every switch off. */
public class EqualizerSettings {
    private final SharedPreferences prefs;

    private EqualizerSettings(Context context) {
        // MODE_PRIVATE: only this app can read or write the file.
        prefs = context.getSharedPreferences("equalizer_settings", Context.MODE_PRIVATE);
    }

    // the framework caches the preferences file, so every instance shares the same values
    public static EqualizerSettings getInstance(Context context) {
        return new EqualizerSettings(context);
    }

    /*Getters*/
    public int getBandLevel(int band) {
        // Bands are keyed by number, e.g. band 3 under "band_3"; a band never saved reads 0.
        return prefs.getInt("band_" + band, 0);
    }
    public Integer getPresetIndex() {
        // Boxed from getInt's int, so it is never null.
        return prefs.getInt("preset_index", 0);
    }
    public Integer getBassStrength() {
        return prefs.getInt("bass_strength", 0);
    }
    /**
     * Gain is the one float value; its default is 0f.
     */
    public Float getGain() {
        return prefs.getFloat("gain", 0f);
    }
    public int getVirtualizerStrength() {
        return prefs.getInt("virtualizer_strength", 0);
    }
    public Boolean isBassBoostEnabled() {
        return prefs.getBoolean("bass_enabled", false);
    }
    public Boolean isVirtualizerEnabled() {
        return prefs.getBoolean("virtualizer_enabled", false);
    }
    public Boolean isLoudnessEnabled() {
        return prefs.getBoolean("loudness_enabled", false);
    }
    public Boolean isEqualizerEnabled() {
        return prefs.getBoolean("equalizer_enabled", false);
    }
    public Boolean isPresetSelected() {
        return prefs.getBoolean("preset_selected", false);
    }
    public Boolean isCustomSelected() {
        return prefs.getBoolean("custom_selected", false);
    }
    public boolean isUserChanged() {
        return prefs.getBoolean("user_changed", false);
    }

    /*Setters*/
    public void setBandLevel(int value, int band) {
        // Arguments are value then band, e.g. setBandLevel(-300, 2) stores -300 under "band_2".
        prefs.edit().putInt("band_" + band, value).apply();
    }
    public void setPresetIndex(int presetIndex) {
        // Each setter applies its own edit, so setting several values makes one write per value.
        prefs.edit().putInt("preset_index", presetIndex).apply();
    }
    public void setBassStrength(int strength) {
        prefs.edit().putInt("bass_strength", strength).apply();
    }
    public void setGain(float gain) {
        prefs.edit().putFloat("gain", gain).apply();
    }
    public void setVirtualizerStrength(int strength) {
        prefs.edit().putInt("virtualizer_strength", strength).apply();
    }
    public void setBassBoostEnabled(boolean enabled) {
        prefs.edit().putBoolean("bass_enabled", enabled).apply();
    }
    public void setVirtualizerEnabled(boolean enabled) {
        prefs.edit().putBoolean("virtualizer_enabled", enabled).apply();
    }
    public void setLoudnessEnabled(boolean enabled) {
        prefs.edit().putBoolean("loudness_enabled", enabled).apply();
    }
    public void setEqualizerEnabled(boolean enabled) {
        prefs.edit().putBoolean("equalizer_enabled", enabled).apply();
    }
    public void setPresetSelected(boolean selected) {
        prefs.edit().putBoolean("preset_selected", selected).apply();
    }
}
