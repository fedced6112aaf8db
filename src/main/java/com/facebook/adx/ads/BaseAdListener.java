package com.facebook.adx.ads;

/**
 * The listener type BaseInterstitialAd takes; it calls nothing on it.
 */
public interface BaseAdListener {
}
