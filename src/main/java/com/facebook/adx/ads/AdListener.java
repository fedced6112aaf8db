package com.facebook.adx.ads;

/**
 * What a wrapper tells its owner (MonsterAdView, MonsterInterstitialAd, MonsterNativeAdView) about one ad.
 */
public interface AdListener {

    void onAdLoaded();

    /**
     * MonsterNativeAdView takes this as the cue to try its next wrapper, if any.
     */
    void onAdError();

    void onAdOpened();

    void onAdClosed();
}
