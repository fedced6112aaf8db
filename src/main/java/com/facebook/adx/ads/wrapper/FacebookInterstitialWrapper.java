/*
 * Wraps an Audience Network interstitial behind the library's AdWrapper interface. The constructor
 * creates the SDK ad and registers this object as its listener; loadAd starts a request; the SDK
 * then calls onAdLoaded or onError, which are passed on to the AdListener. Callers show the ad
 * through showAd once isAdLoaded is true, and release it with onDestroy. Each stage (load, request
 * success, error code, open, close, click, impression) is also recorded through one LogAdsEvent
 * tagged FB and FULL.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.commons.LogUtils;

/**
 * Audience Network interstitial that is its own listener. It requests only in loadAd. The listener
 * must be non-null because callbacks call it without checks.
 */
public class FacebookInterstitialWrapper implements AdWrapper, InterstitialAdListener {
    private final String TAG = getClass().getSimpleName();
    private InterstitialAd interstitialAd;
    private AdListener adListener;
    private String adUnitId;
    private Context context;
    private LogAdsEvent logAdsEvent;

    public FacebookInterstitialWrapper(Context context, AdListener listener, String unitId, From from) {
        this.context = context;
        this.adListener = listener;
        this.adUnitId = unitId;

        interstitialAd = new InterstitialAd(context, unitId);
        // The listener is set before any request, so no SDK callback can arrive before it is in
        // place.
        interstitialAd.setAdListener(this);

        LogUtils.log(unitId);

        logAdsEvent = new LogAdsEvent(context, AdNetwork.FB, AdsType.FULL, from, unitId);
    }

    @Override
    public void loadAd() {
        Log.wtf("showFull", "loadAd " + TAG);
        interstitialAd.loadAd();
        // The load event is recorded when the request starts, not when it finishes; success is
        // recorded separately in onAdLoaded.
        logAdsEvent.logLoad();
    }

    @Override
    public void showAd() {
        // As with MAX, the open is logged right after the show call.
        interstitialAd.show();
        logAdsEvent.logOpen();
        LogUtils.log("FB - ShowAds ");
    }

    @Override
    public boolean isAdLoaded() {
        // The SDK keeps the loaded state, so nothing here is stored or reset by hand.
        return interstitialAd.isAdLoaded();
    }

    @Override
    public void onDestroy() {
        interstitialAd.destroy();
    }

    // Audience Network listener
    @Override
    public void onAdLoaded(Ad ad) {
        adListener.onAdLoaded();
        logAdsEvent.logRequestSuccess();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        adListener.onAdError();
        // The numeric error code goes to the event log, while the readable message goes only to
        // the debug log below.
        logAdsEvent.logError(adError.getErrorCode());
        LogUtils.log("Facebook Interstitial error: " + adUnitId + " - Code: " + adError.getErrorMessage());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Only the listener is told here; the open event itself is logged in showAd.
        adListener.onAdOpened();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The close event is logged after the listener runs, so an exception thrown by the
        // listener would skip it.
        adListener.onAdClosed();
        logAdsEvent.logClose();
    }

    @Override
    public void onAdClicked(Ad ad) {
        logAdsEvent.logClick();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        logAdsEvent.logImpression();
    }
}
