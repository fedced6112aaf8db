// Stand-in for Google Mobile Ads' banner com.google.android.gms.ads.AdView (no network): a plain
// FrameLayout. loadAd posts onAdFailedToLoad(ERROR_CODE_NO_FILL) unless a test called
// AdsStandIn.testFill, then onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The SDK throws IllegalStateException when the ad size or unit ID is unset; this stub never
     * checks either.
     */
    public void loadAd(AdRequest request) {
        final boolean filled = AdsStandIn.fill() != null;
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null)
                    return;
                if (filled)
                    adListener.onAdLoaded();
                else
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
