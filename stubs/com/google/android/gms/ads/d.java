// Stand-in for Google Mobile Ads' interstitial under its obfuscated name
// com.google.android.gms.ads.d, as the app's SplashActivity calls it: the same ad as
// InterstitialAd under short names. d(Context); a(String) sets the ad unit id; a(b) attaches the
// listener; a(AdRequest) loads; a() tells whether an ad is loaded; b() shows it.
package com.google.android.gms.ads;

import android.content.Context;

public class d extends InterstitialAd {
    public d(Context context) {
        super(context);
    }

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void a(b listener) {
        setAdListener(listener);
    }

    public void a(AdRequest request) {
        loadAd(request);
    }

    public boolean a() {
        return isLoaded();
    }

    public void b() {
        show();
    }
}
