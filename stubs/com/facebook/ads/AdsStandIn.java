// Stand-in for Facebook Audience Network 5.x (no network): the shared switch of the
// com.facebook.ads stand-ins in stubs/.
// TEST-ONLY hooks: testFill(...) makes every later load (NativeAd, NativeBannerAd, AdView,
// InterstitialAd) succeed with a plain ad carrying the test's texts; testNoFill() restores the
// default, where every load ends in onError(ad, AdError.NO_FILL). Results are posted on the main
// looper, like the real SDK's.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdsStandIn {
    private static String[] fill;

    private AdsStandIn() {
    }

    /** Test-only: later loads succeed with an ad of these texts. */
    public static void testFill(String headline, String body, String callToAction, String advertiser) {
        fill = new String[]{headline, body, callToAction, advertiser};
    }

    /** Test-only: back to the default no-fill. */
    public static void testNoFill() {
        fill = null;
    }

    /** The texts for a load made now (headline, body, call to action, advertiser), or null for no fill. */
    static String[] fill() {
        return fill;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
