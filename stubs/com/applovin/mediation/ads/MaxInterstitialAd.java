// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxInterstitialAd (no network). loadAd
// posts onAdLoadFailed(adUnitId, AdsStandIn.NO_FILL) unless a test called AdsStandIn.testFill,
// then onAdLoaded. There is nothing to display, so showAd() of a ready ad posts onAdDisplayed and
// then onAdHidden at once; the ad is used up. showAd() of no ad does nothing. destroy() drops the
// ad and the listener.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.AdsStandIn;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;

    /**
     * The activity is not kept; nothing is ever shown in it.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxAd fill = AdsStandIn.fill();
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                ad = fill;
                if (listener == null)
                    return;
                if (fill == null)
                    listener.onAdLoadFailed(adUnitId, AdsStandIn.NO_FILL);
                else
                    listener.onAdLoaded(fill);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void destroy() {
        listener = null;
        ad = null;
    }

    public void showAd() {
        final MaxAd shown = ad;
        if (shown == null)
            return;
        ad = null;
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                listener.onAdDisplayed(shown);
                listener.onAdHidden(shown);
            }
        });
    }
}
