// Stand-in for Google Mobile Ads (no network): the shared switch of the gms stand-ins in stubs/.
// TEST-ONLY hooks: testFill(...) makes every later load of an AdMob stand-in (AdLoader, AdView,
// InterstitialAd, RewardedVideoAd) succeed with a plain ad carrying the
// test's texts; testNoFill() restores the default, where every load ends in onAdFailedToLoad(
// AdRequest.ERROR_CODE_NO_FILL). Results are posted on the main looper, like the real SDK's.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdsStandIn {
    private static String[] fill;

    private AdsStandIn() {
    }

    /** Test-only: later loads succeed with an ad of these texts. */
    public static void testFill(String headline, String body, String callToAction) {
        fill = new String[]{headline, body, callToAction};
    }

    /** Test-only: back to the default no-fill. */
    public static void testNoFill() {
        fill = null;
    }

    /** A new ad for a load made now, or null for no fill. */
    public static UnifiedNativeAd fill() {
        return fill == null ? null : new UnifiedNativeAd(fill[0], fill[1], fill[2]);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
