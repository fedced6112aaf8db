// Stand-in for AppLovin MAX's banner com.applovin.mediation.ads.MaxAdView (no network): a plain
// FrameLayout. loadAd posts onAdLoadFailed(adUnitId, AdsStandIn.NO_FILL) unless a test called
// AdsStandIn.testFill, then onAdLoaded and onAdDisplayed.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.AdsStandIn;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Each call gives one result and never adds ad content, whereas the SDK's banners also refresh
     * on their own and report each new load.
     */
    public void loadAd() {
        final MaxAd ad = AdsStandIn.fill();
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                if (ad == null) {
                    listener.onAdLoadFailed(adUnitId, AdsStandIn.NO_FILL);
                } else {
                    listener.onAdLoaded(ad);
                    listener.onAdDisplayed(ad);
                }
            }
        });
    }
}
