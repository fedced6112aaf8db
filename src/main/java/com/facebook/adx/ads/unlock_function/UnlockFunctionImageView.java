/*
 * An image that gates a click action behind an unlock session and shows one of two asset images
 * for the lock state. Its XML constructor reads settings from a custom attribute namespace, builds
 * a Boolean, Integer or String session over the chosen preferences file, registers itself for lock
 * changes and wraps the session in a reward-ad unlocker. A click while locked starts the unlock
 * flow; a click while unlocked goes to the listener the caller set. Each lock change reloads the
 * image from the app assets.
 */
package com.facebook.adx.ads.unlock_function;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class UnlockFunctionImageView extends ImageView implements View.OnClickListener, UnlockFunctionSession.OnLockChangedListener {


    private final String TAG = getClass().getSimpleName();
    private Unlocker unlockWithRewardAds;
    private View.OnClickListener listenerUnlocked;
    /**
     * Asset file names opened by getBitmapFromAssets; the title_lock and title_unlock attributes
     * replace them.
     */
    private String imageLock = "unlock";
    private String imageUnlock = "unlocked";
    /**
     * Unlock duration in milliseconds, 86400000 being 24 hours; the section_length attribute
     * overrides it.
     */
    private int sessionLength = 86400000;

    public UnlockFunctionImageView(Context context) {
        super(context);
        // This constructor leaves unlockWithRewardAds null, so initWith must be called before the
        // first click.
        initButton();
    }

    public UnlockFunctionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            String fileConfig = attrs.getAttributeValue("http://red.com/ui/scheme", "file_config");
            String key = attrs.getAttributeValue("http://red.com/ui/scheme", "key");
            // Without a type attribute BOOLEAN is used; other text must match an enum name exactly
            // or valueOf throws IllegalArgumentException.
            TypeClass typeClass = TypeClass.valueOf(getAttributeValue(attrs, "http://red.com/ui/scheme", "type", TypeClass.BOOLEAN.name()));
            String valueUnlock = getAttributeValue(attrs, "http://red.com/ui/scheme", "value_unlock", null);
            String valueLock = getAttributeValue(attrs, "http://red.com/ui/scheme", "value_lock", null);
            String defaultValue = getAttributeValue(attrs, "http://red.com/ui/scheme", "default_value", null);
            sessionLength = attrs.getAttributeIntValue("http://red.com/ui/scheme", "section_length", sessionLength);
            imageLock = getAttributeValue(attrs, "http://red.com/ui/scheme", "title_lock", imageLock);
            imageUnlock = getAttributeValue(attrs, "http://red.com/ui/scheme", "title_unlock", imageUnlock);
            Log.wtf(TAG, "UnlockFunctionView: " + fileConfig);
            SharedPreferences sharedPreferences = getSharedPreferences(fileConfig);
            UnlockFunctionSession unlockFunctionSession = null;
            if (typeClass == TypeClass.BOOLEAN) {
                unlockFunctionSession = new BooleanUnlockFunctionSession(sharedPreferences, key, sessionLength);
                // The three values override the defaults only when all are given;
                // Boolean.parseBoolean turns anything but "true" in any case into false.
                if (valueLock != null && valueUnlock != null && defaultValue != null) {
                    ((BooleanUnlockFunctionSession) unlockFunctionSession).setValueLock(Boolean.parseBoolean(valueLock));
                    ((BooleanUnlockFunctionSession) unlockFunctionSession).setValueUnlock(Boolean.parseBoolean(valueUnlock));
                    ((BooleanUnlockFunctionSession) unlockFunctionSession).setDefaultValue(Boolean.parseBoolean(defaultValue));
                }
            } else if (typeClass == TypeClass.INT) {
                unlockFunctionSession = new IntegerUnlockFunctionSession(sharedPreferences, key, sessionLength);
                // Integer.parseInt throws NumberFormatException for text that is not a whole
                // number, and it propagates out of this constructor.
                if (valueLock != null && valueUnlock != null && defaultValue != null) {
                    ((IntegerUnlockFunctionSession) unlockFunctionSession).setValueLock(Integer.parseInt(valueLock));
                    ((IntegerUnlockFunctionSession) unlockFunctionSession).setValueUnlock(Integer.parseInt(valueUnlock));
                    ((IntegerUnlockFunctionSession) unlockFunctionSession).setDefaultValue(Integer.parseInt(defaultValue));
                }
            } else {
                // Reached only for STRING, so the attribute text is used as is.
                unlockFunctionSession = new StringUnlockFunctionSession(sharedPreferences, key, sessionLength);
                if (valueLock != null && valueUnlock != null && defaultValue != null) {
                    ((StringUnlockFunctionSession) unlockFunctionSession).setValueLock(valueLock);
                    ((StringUnlockFunctionSession) unlockFunctionSession).setValueUnlock(valueUnlock);
                    ((StringUnlockFunctionSession) unlockFunctionSession).setDefaultValue(defaultValue);
                }
            }
            // Registered after the values are set, because registering notifies at once and the
            // first image must reflect the final lock values.
            unlockFunctionSession.addOnLockChangedListener(this);
            unlockWithRewardAds = new UnlockWithRewardAds(getContext(), unlockFunctionSession);
        }

        initButton();
    }

    private void initButton() {
        setOnClickListener(this);
    }

    /**
     * Registering triggers onLockChanged synchronously, so the image is set before this returns.
     */
    public void initWith(UnlockFunctionSession<?> unlockFunctionSession) {
        unlockFunctionSession.addOnLockChangedListener(this);
        unlockWithRewardAds = new UnlockWithRewardAds(getContext(), unlockFunctionSession);
    }

    private SharedPreferences getSharedPreferences(String fileConfig) {
        // With no file_config attribute the app's default preferences are used; otherwise a
        // private file of that name.
        if (fileConfig == null)
            return PreferenceManager.getDefaultSharedPreferences(getContext());
        return getContext().getSharedPreferences(fileConfig, Context.MODE_PRIVATE);
    }

    private String getAttributeValue(AttributeSet attrs, String namespace, String key, String defaultValue) {
        return attrs.getAttributeValue(namespace, key) != null ? attrs.getAttributeValue(namespace, key) : defaultValue;
    }

    // Only this view itself is registered as the real click listener; others run once unlocked
    @Override
    public void setOnClickListener(OnClickListener l) {
        // initButton passes this; any other listener, including null, replaces listenerUnlocked,
        // so only the last one set is kept.
        if (l == this) {
            super.setOnClickListener(l);
        } else {
            listenerUnlocked = l;
        }
    }

    @Override
    public void onClick(View v) {
        // While locked the click only starts the unlock flow; the image changes later through
        // onLockChanged when the session is marked unlocked.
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

    @Override
    public void onLockChanged(boolean locked) {
        // locked is read after the session's expiry check, so an ended session shows imageLock.
        setImageBitmap(getBitmapFromAssets(locked?imageLock:imageUnlock));
    }

    /**
     * Returns null when the asset cannot be opened or decoded, which clears the image; an error
     * while closing is ignored.
     */
    private Bitmap getBitmapFromAssets(String imageName) {
        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = getContext().getAssets().open(imageName);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }


}
