// Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd (no network).
// loadAd posts onAdFailedToLoad(ERROR_CODE_NO_FILL) unless a test called AdsStandIn.testFill,
// then onAdLoaded. There is nothing to display, so show() of a loaded ad posts onAdOpened and
// then onAdClosed at once; the ad is used up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * A missing ad unit id is not checked here; the real InterstitialAd throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        final boolean filled = AdsStandIn.fill() != null;
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
                if (adListener == null)
                    return;
                if (filled)
                    adListener.onAdLoaded();
                else
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdClosed();
                }
            }
        });
    }
}
