package com.facebook.adx.ads.wrapper;

/**
 * One interstitial from one network, as MonsterInterstitialAd walks them.
 */
public interface AdWrapper {

    void loadAd();

    void showAd();

    /**
     * The AdMob wrapper answers from the network object's own loaded state.
     */
    boolean isAdLoaded();

    void onDestroy();
}
