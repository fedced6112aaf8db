// Stand-in for Google Mobile Ads' AdListener under its obfuscated name
// com.google.android.gms.ads.b, the listener of the interstitial d (SplashActivity$1):
// a() ad loaded, a(int) failed to load with the error code, c() ad closed.
package com.google.android.gms.ads;

public abstract class b extends AdListener {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    @Override
    public void onAdLoaded() {
        a();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        a(errorCode);
    }

    @Override
    public void onAdClosed() {
        c();
    }
}
