// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd (no network). loadAd
// posts onError(this, AdError.NO_FILL) unless a test called AdsStandIn.testFill, then onAdLoaded.
// There is nothing to display, so show() of a loaded ad posts onInterstitialDisplayed, the
// impression and onInterstitialDismissed at once; the ad is used up.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;
    private boolean loaded;

    /**
     * The context and placement id are dropped here; the Audience Network ad loads from that
     * placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        final boolean filled = AdsStandIn.fill() != null;
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
                if (adListener == null)
                    return;
                if (filled)
                    adListener.onAdLoaded(InterstitialAd.this);
                else
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded)
            return false;
        loaded = false;
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null)
                    return;
                adListener.onInterstitialDisplayed(InterstitialAd.this);
                adListener.onLoggingImpression(InterstitialAd.this);
                adListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        adListener = null;
    }
}
