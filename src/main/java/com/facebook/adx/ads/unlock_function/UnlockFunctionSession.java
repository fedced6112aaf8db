/*
 * Stores a lock or unlock value for one key in SharedPreferences, with an end time under key +
 * "_end_at" after which the key is rewritten to the lock value. Subclasses choose the value type
 * and how it is read and written; this class owns timing and listeners. Each notification runs the
 * expiry check first, then tells every listener whether the key reads as locked, and a Handler
 * timer triggers one at the end time.
 */
package com.facebook.adx.ads.unlock_function;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class UnlockFunctionSession<T> {

    String TAG = getClass().getSimpleName();
    protected SharedPreferences preferences;
    protected String key;
    private List<OnLockChangedListener> listeners = new ArrayList<>();

    protected T valueUnlock;
    protected T valueLock;
    protected T defaultValue;
    private int sessionLength;
    /**
     * new Handler() binds to the constructing thread's Looper, so a session must be created on a
     * thread that has one.
     */
    private Handler handler = new Handler();
    private Runnable runnableEndSession = new Runnable() {
        @Override
        public void run() {
            Log.wtf(TAG, "run: runnableEndSession");
            notifyLockStateChanged();
        }
    };

    public void setValueLock(T valueLock) {
        this.valueLock = valueLock;
    }

    public void setValueUnlock(T valueUnlock) {
        this.valueUnlock = valueUnlock;
    }

    public void setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
    }


    public interface OnLockChangedListener {
        void onLockChanged(boolean status);
    }


    public void addOnLockChangedListener(OnLockChangedListener listener) {
        listeners.add(listener);
        // Notifies every listener, not only the new one, so the newcomer gets the current state at
        // once.
        notifyLockStateChanged();
    }

    public UnlockFunctionSession(SharedPreferences preferences, String key, int sessionLength) {
        this.preferences = preferences;
        this.key = key;
        this.sessionLength = sessionLength;
        // Defaults are set before scheduling, because scheduleEndSession reads the key through
        // them.
        initDefaultValue();
        scheduleEndSession();
    }

    public final void setLock() {
        setLockPreferences();
        notifyLockStateChanged();
    }


    public final void setUnlock() {
        Log.wtf(TAG, "setUnlock: ");
        setUnlock(sessionLength);
    }

    public final void setUnlock(long sessionLength) {
        setUnLockPreferences();
        // Example: with sessionLength 86400000 and the clock at 1000, the stored end time is
        // 86401000.
        preferences.edit().putLong(keySessionUnlockAt(), System.currentTimeMillis() + sessionLength).apply();
        notifyLockStateChanged();
        // Runs after the unlock is written, so isLock is false and the timer is posted for about
        // the session length.
        scheduleEndSession();
    }

    private void notifyLockStateChanged() {
        lockIfSessionEnd();
        for (OnLockChangedListener listener : listeners) {
            listener.onLockChanged(isLockPreferences());
        }
    }

    public final boolean isLock() {
        return isLockPreferences();
    }


    private boolean isEnd() {
        long sessionEnd = sessionEndAt();
        // An end time of 0 means none was stored, so a key with no unlock history never expires.
        return sessionEnd > 0 && System.currentTimeMillis() > sessionEnd;
    }

    private long sessionEndAt() {
        return preferences.getLong(keySessionUnlockAt(), 0);
    }

    private void lockIfSessionEnd() {
        if (isEnd()) {
            setLockPreferences();
            Log.wtf(TAG, "isLock: endSession " + isLockPreferences());
        }
    }


    private String keySessionUnlockAt() {
        return key + "_end_at";
    }

    // While unlocked, re-check the lock state when the stored session end time is reached
    private void scheduleEndSession() {
        if (!isLock()) {
            Log.wtf(TAG, "scheduleEndSession: " + sessionEndAt() + " " + System.currentTimeMillis());
            // A past end time gives a negative delay, which posts the runnable to run without
            // waiting.
            handler.postDelayed(runnableEndSession, sessionEndAt() - System.currentTimeMillis());
        }

    }

    public abstract void initDefaultValue(T valueLock, T valueUnlock, T defaultValue);

    protected abstract void initDefaultValue();

    protected abstract void setLockPreferences();

    protected abstract void setUnLockPreferences();

    protected abstract boolean isLockPreferences();


}
