// Stand-in for AppLovin MAX 9.x (no network): the shared switch of the com.applovin.mediation
// stand-ins in stubs/.
// TEST-ONLY hooks: testFill() makes every later load (MaxAdView, MaxInterstitialAd) succeed with a
// plain MaxAd; testNoFill() restores the default, where every load ends in
// onAdLoadFailed(adUnitId, NO_FILL). Results are posted on the main looper, like the real SDK's.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public final class AdsStandIn {
    /** MAX's no-fill error code. */
    public static final int NO_FILL = 204;

    private static boolean fill;

    private AdsStandIn() {
    }

    /** Test-only: later loads succeed. */
    public static void testFill() {
        fill = true;
    }

    /** Test-only: back to the default no-fill. */
    public static void testNoFill() {
        fill = false;
    }

    /** A new ad for a load made now, or null for no fill. */
    public static MaxAd fill() {
        if (!fill)
            return null;
        return new MaxAd() {
        };
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
