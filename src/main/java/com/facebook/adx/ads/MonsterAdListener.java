/*
 * Callback set for an interstitial's load, failure, open and close events.
 */
package com.facebook.adx.ads;

public interface MonsterAdListener {

    void onAdLoaded();

    void onAdError();

    void onAdOpened();

    void onAdClosed();
}
