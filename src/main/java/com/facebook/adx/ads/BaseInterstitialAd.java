/*
 * Placeholder interstitial whose constructors and methods all have empty bodies, so it never loads
 * or shows anything.
 */
package com.facebook.adx.ads;

import android.content.Context;

public class BaseInterstitialAd {
    public BaseInterstitialAd(Context context) {
    }

    public BaseInterstitialAd(Context context, String id) {

    }

    public void loadAd() {
    }

    public void setBaseAdListener(BaseAdListener baseAdListener) {

    }

    public void showAd() {
        
    }
}
