/*
 * Hidden view that requests an interstitial for the placement named in its tag as soon as it is
 * inflated, and shows the ad once it has loaded.
 */
package com.facebook.adx.custom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.adx.ads.MonsterAdListener;
import com.facebook.adx.ads.MonsterInterstitialAd;

public class ShowFullScreenNoLoad extends View {

    public ShowFullScreenNoLoad(Context context) {
        super(context);
    }

    public ShowFullScreenNoLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
        String placement = (String) getTag();
        String description = (String) getContentDescription();
        // A numeric description acts as a switch: a positive number requests the ad, zero or less
        // does nothing, and a non-numeric value makes parseInt throw.
        if(description!= null) {
            int rate = Integer.parseInt(description);
            if(rate > 0) {
                showFullScreen(context, placement);
            }
        } else {
            // Without a description the ad is always requested. Both branches pass the tag
            // through, whether or not it is null.
            if(placement != null) {
                showFullScreen(context, placement);
            } else showFullScreen(context,null);
        }
        this.setVisibility(GONE);
    }


    /**
     * The listener is attached before loadAd so the loaded callback can show the ad. Open, close
     * and error callbacks are ignored.
     */
    private void showFullScreen(Context context, String placement) {
        final MonsterInterstitialAd interstitialAd = new MonsterInterstitialAd(context, placement);
        interstitialAd.setMonsterAdListener(new MonsterAdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.showAd();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdError() {
            }
        });
        interstitialAd.loadAd();
    }
}
