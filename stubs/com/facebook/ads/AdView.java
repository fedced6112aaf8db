// Stand-in for Facebook Audience Network's banner com.facebook.ads.AdView (no network): a plain
// FrameLayout. loadAd posts onError(this, AdError.NO_FILL) unless a test called
// AdsStandIn.testFill, then onAdLoaded and the impression.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener adListener;

    /**
     * The placement id and size are ignored in this stub; the Audience Network AdView requests
     * that placement at that size.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        final boolean filled = AdsStandIn.fill() != null;
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null)
                    return;
                if (filled) {
                    adListener.onAdLoaded(AdView.this);
                    adListener.onLoggingImpression(AdView.this);
                } else {
                    adListener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }

    @Override
    public void destroy() {
        adListener = null;
    }
}
