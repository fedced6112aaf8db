/*
 * String form of the unlock session, storing text under the key; by default "true" means locked
 * and "false" unlocked, and an unset key reads as "true".
 */
package com.facebook.adx.ads.unlock_function;

import android.content.SharedPreferences;

public class StringUnlockFunctionSession extends UnlockFunctionSession<String> {
    public StringUnlockFunctionSession(SharedPreferences preferences, String key, int sessionLength) {
        super(preferences, key, sessionLength);
    }

    @Override
    protected void initDefaultValue() {
        setValueLock("true");
        setValueUnlock("false");
        setDefaultValue("true");
    }


    @Override
    public void initDefaultValue(String valueLock, String valueUnlock, String defaultValue) {
        setValueLock(valueLock);
        setValueUnlock(valueUnlock);
        setDefaultValue(defaultValue);
    }

    @Override
    protected void setLockPreferences() {
        preferences.edit().putString(key, valueLock).apply();
    }

    @Override
    protected void setUnLockPreferences() {
        preferences.edit().putString(key, valueUnlock).apply();
    }

    @Override
    protected boolean isLockPreferences() {
        // Uses equals, so only an exact, case-sensitive match with valueLock counts as locked; any
        // other stored text counts as unlocked.
        return preferences.getString(key, defaultValue).equals(valueLock);
    }
}
