/*
 * Integer form of the unlock session, storing an int under the key; by default 1 means locked and
 * 0 unlocked, and an unset key reads as 1, so it starts locked.
 */
package com.facebook.adx.ads.unlock_function;

import android.content.SharedPreferences;

public class IntegerUnlockFunctionSession extends UnlockFunctionSession<Integer> {
    public IntegerUnlockFunctionSession(SharedPreferences preferences, String key, int sessionLength) {
        super(preferences, key, sessionLength);
    }

    @Override
    protected void initDefaultValue() {
        setValueLock(1);
        setValueUnlock(0);
        setDefaultValue(1);
    }

    @Override
    public void initDefaultValue(Integer valueLock, Integer valueUnlock, Integer defaultValue) {
        setValueLock(valueLock);
        setValueUnlock(valueUnlock);
        setDefaultValue(defaultValue);
    }


    @Override
    protected void setLockPreferences() {
        preferences.edit().putInt(key, valueLock).apply();
    }

    @Override
    protected void setUnLockPreferences() {
        preferences.edit().putInt(key, valueUnlock).apply();
    }

    @Override
    protected boolean isLockPreferences() {
        // valueLock is unboxed for the int comparison, so any stored number other than valueLock,
        // including valueUnlock, counts as unlocked.
        return preferences.getInt(key, defaultValue) == valueLock;
    }
}
