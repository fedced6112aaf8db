/*
 * Boolean form of the unlock session: it stores true or false under the key and reports locked
 * when the stored value equals the lock value.
 */
package com.facebook.adx.ads.unlock_function;

import android.content.SharedPreferences;
import android.util.Log;

public class BooleanUnlockFunctionSession extends UnlockFunctionSession<Boolean> {

    String TAG = getClass().getSimpleName();

    public BooleanUnlockFunctionSession(SharedPreferences preferences, String key, int sessionLength) {
        super(preferences, key, sessionLength);
        // The super constructor has already run initDefaultValue, so this logs the defaults.
        Log.wtf(TAG, "BooleanUnlockFunctionSession: " +defaultValue +" "+valueLock);
    }

    @Override
    protected void initDefaultValue() {
        setValueLock(true);
        setValueUnlock(false);
        // The default equals the lock value, so a key that was never written reads as locked until
        // the first unlock.
        setDefaultValue(true);
    }

    @Override
    public void initDefaultValue(Boolean valueLock, Boolean valueUnlock, Boolean defaultValue) {
        setValueLock(valueLock);
        setValueUnlock(valueUnlock);
        setDefaultValue(defaultValue);
    }

    @Override
    protected void setLockPreferences() {
        preferences.edit().putBoolean(key, valueLock).apply();
    }

    @Override
    protected void setUnLockPreferences() {
        preferences.edit().putBoolean(key, valueUnlock).apply();
    }

    @Override
    protected boolean isLockPreferences() {
        return preferences.getBoolean(key, defaultValue) == valueLock;
    }
}
