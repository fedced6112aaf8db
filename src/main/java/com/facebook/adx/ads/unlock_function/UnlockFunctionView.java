/*
 * A button that gates a click action behind an unlock session and shows one of two titles for the
 * lock state. Inflated from XML, it reads key, preferences file, value type, lock values, session
 * length and titles from a custom namespace, builds the matching session, listens for its lock
 * changes and wraps it in a reward-ad unlocker. Clicks while locked start the unlock flow; clicks
 * while unlocked go to the listener the caller set. Instances built in code get their session
 * through initWith.
 */
package com.facebook.adx.ads.unlock_function;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class UnlockFunctionView extends Button implements View.OnClickListener, UnlockFunctionSession.OnLockChangedListener {


    private final String TAG = getClass().getSimpleName();
    private Unlocker unlockWithRewardAds;
    private View.OnClickListener listenerUnlocked;
    private String titleLock = "Unlock";
    private String titleUnlock = "Unlocked";
    /**
     * Unlock duration in milliseconds, 86400000 being 24 hours; the section_length attribute
     * overrides it before the session is built.
     */
    private int sessionLength = 86400000;


    public UnlockFunctionView(Context context) {
        super(context);
        // No session exists after this constructor, so initWith must be called before a click,
        // since onClick uses unlockWithRewardAds without a null check.
        initButton();
    }

    public UnlockFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            String fileConfig = attrs.getAttributeValue("http://red.com/ui/scheme", "file_config");
            String key = attrs.getAttributeValue("http://red.com/ui/scheme", "key");
            // The type attribute defaults to BOOLEAN and must be an exact enum name, since valueOf
            // throws IllegalArgumentException otherwise.
            TypeClass typeClass = TypeClass.valueOf(getAttributeValue(attrs, "http://red.com/ui/scheme", "type", TypeClass.BOOLEAN.name()));
            String valueUnlock = getAttributeValue(attrs, "http://red.com/ui/scheme", "value_unlock", null);
            String valueLock = getAttributeValue(attrs, "http://red.com/ui/scheme", "value_lock", null);
            String defaultValue = getAttributeValue(attrs, "http://red.com/ui/scheme", "default_value", null);
            sessionLength = attrs.getAttributeIntValue("http://red.com/ui/scheme", "section_length", sessionLength);
            titleLock = getAttributeValue(attrs, "http://red.com/ui/scheme", "title_lock", titleLock);
            titleUnlock = getAttributeValue(attrs, "http://red.com/ui/scheme", "title_unlock", titleUnlock);
            Log.wtf(TAG, "UnlockFunctionView: " + fileConfig);
            SharedPreferences sharedPreferences = getSharedPreferences(fileConfig);
            UnlockFunctionSession unlockFunctionSession = null;
            if (typeClass == TypeClass.BOOLEAN) {
                unlockFunctionSession = new BooleanUnlockFunctionSession(sharedPreferences, key, sessionLength);
                // Values from XML replace the session defaults only when all three attributes are
                // present; a partial set is ignored.
                if (valueLock != null && valueUnlock != null && defaultValue != null){
                    ((BooleanUnlockFunctionSession) unlockFunctionSession).setValueLock(Boolean.parseBoolean(valueLock));
                    ((BooleanUnlockFunctionSession) unlockFunctionSession).setValueUnlock(Boolean.parseBoolean(valueUnlock));
                    ((BooleanUnlockFunctionSession) unlockFunctionSession).setDefaultValue(Boolean.parseBoolean(defaultValue));
                }
            } else if (typeClass == TypeClass.INT) {
                unlockFunctionSession = new IntegerUnlockFunctionSession(sharedPreferences, key, sessionLength);
                // Non-numeric text makes Integer.parseInt throw NumberFormatException out of the
                // constructor.
                if (valueLock != null && valueUnlock != null && defaultValue != null){
                    ((IntegerUnlockFunctionSession) unlockFunctionSession).setValueLock(Integer.parseInt(valueLock));
                    ((IntegerUnlockFunctionSession) unlockFunctionSession).setValueUnlock(Integer.parseInt(valueUnlock));
                    ((IntegerUnlockFunctionSession) unlockFunctionSession).setDefaultValue(Integer.parseInt(defaultValue));
                }
            } else {
                unlockFunctionSession = new StringUnlockFunctionSession(sharedPreferences, key, sessionLength);
                if (valueLock != null && valueUnlock != null && defaultValue != null){
                    ((StringUnlockFunctionSession) unlockFunctionSession).setValueLock(valueLock);
                    ((StringUnlockFunctionSession) unlockFunctionSession).setValueUnlock(valueUnlock);
                    ((StringUnlockFunctionSession) unlockFunctionSession).setDefaultValue(defaultValue);
                }
            }
            // Must follow the setters: registration calls onLockChanged immediately, setting the
            // text from the final values.
            unlockFunctionSession.addOnLockChangedListener(this);
            unlockWithRewardAds = new UnlockWithRewardAds(getContext(), unlockFunctionSession);
        }

        initButton();
    }

    private void initButton() {
        setOnClickListener(this);
    }

    private String getAttributeValue(AttributeSet attrs, String namespace, String key, String defaultValue) {
        return attrs.getAttributeValue(namespace, key) != null ? attrs.getAttributeValue(namespace, key) : defaultValue;
    }

    /**
     * Registers this view on the given session and builds a new unlocker that replaces the one
     * clicks go through; the view stays registered on any earlier session.
     */
    public void initWith(UnlockFunctionSession<?> unlockFunctionSession) {
        unlockFunctionSession.addOnLockChangedListener(this);
        unlockWithRewardAds = new UnlockWithRewardAds(getContext(), unlockFunctionSession);
    }

    private SharedPreferences getSharedPreferences(String fileConfig) {
        // A missing file_config falls back to the default preferences; a name selects a private
        // file of that name.
        if (fileConfig == null)
            return PreferenceManager.getDefaultSharedPreferences(getContext());
        return getContext().getSharedPreferences(fileConfig, Context.MODE_PRIVATE);
    }

    private boolean isLock() {
        return unlockWithRewardAds.isLock();
    }


    /**
     * Only stores the titles; the shown text changes on the next onLockChanged call.
     */
    public void setTitle(String lock, String unlock) {
        titleLock = lock;
        titleUnlock = unlock;
    }

    @Override
    public void onLockChanged(boolean locked) {
        setText(locked ? titleLock : titleUnlock);
    }

    @Override
    public void onClick(View v) {
        // Starting the unlock does not change the text here; it updates when the session notifies.
        if (unlockWithRewardAds.isLock()) {
            unlockWithRewardAds.unlock();
            Log.wtf(TAG, "onClick: lock");
        } else {
            Log.wtf(TAG, "onClick: unlock");
            if (listenerUnlocked != null) {
                listenerUnlocked.onClick(v);
            }
        }
    }

    // Only this view itself is registered as the real click listener; others run once unlocked
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Every listener other than this view overwrites listenerUnlocked, and null clears it, so
        // the button keeps running this view's onClick.
        if (l == this) {
            super.setOnClickListener(l);
        } else {
            listenerUnlocked = l;
        }
    }

}
