package com.selmetor.extrasound;

import android.app.Application;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.util.Log;

public class EffectInstance extends Application
{

    //keeping sessionId as public static
    public static int sessionId = Integer.MAX_VALUE;

    /*declares static volatile equalizer and then at last we
     * are getting it from outside by getEqualizer() method*/
    private static volatile Equalizer equalizer;
    /**
     * Not synchronized, so two threads can each build an effect; the check and assignment are not
     * atomic.
     */
    static Equalizer getEqualizer() {
        if (equalizer == null) {
            // Until sessionId is changed from Integer.MAX_VALUE, the effect is created with that
            // session id.
            equalizer = new Equalizer(sessionId,0);
        }
        return equalizer;
    }

    private static volatile BassBoost bassBoost;
    static BassBoost getBassBoost() {
        if (bassBoost == null) {
                bassBoost = new BassBoost(sessionId,0);
            }
            return bassBoost;
    }

    private static volatile Virtualizer virtualizer;
    static Virtualizer getVirtualizer() {
        if(virtualizer==null){
                virtualizer = new Virtualizer(sessionId, 0);
            }
            return virtualizer;

    }

    //loudness enhancer is available on android 4.4 and above
    private static volatile LoudnessEnhancer loudnessEnhancer;
    static LoudnessEnhancer getLoudnessEnhancer() {
        // Below API 19 this stays null, so callers must handle a null result.
        if (loudnessEnhancer == null && Build.VERSION.SDK_INT >=19) {
            // Session 0 is passed here, unlike the other effects, which use sessionId.
            loudnessEnhancer = new LoudnessEnhancer(0);
            }
            return loudnessEnhancer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // app id is resolved, but its value is not used here
        getString(R.string.app_id);
        Log.d("EffectInstance", "onCreate: EFFECTINSTANCE CREATED");


}}
