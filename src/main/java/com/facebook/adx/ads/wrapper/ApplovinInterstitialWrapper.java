/*
 * Wraps an AppLovin MAX interstitial behind the AdWrapper interface, with this object acting as
 * its own MAX listener. Loading starts in the constructor. loadAd only logs, and showAd displays
 * the ad and logs an open. Load, display, hide and failure callbacks are forwarded to the
 * AdListener, which is called without a null check, so it must be non-null.
 */
package com.facebook.adx.ads.wrapper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.commons.LogUtils;

public class ApplovinInterstitialWrapper implements AdWrapper, MaxAdListener {
    private final String TAG = getClass().getSimpleName();
    private MaxInterstitialAd interstitialAd;
    private int retryAttempt;
    private AdListener adListener;
    private String adUnitId;
    private Context context;
    private LogAdsEvent logAdsEvent;

    public ApplovinInterstitialWrapper(Context context, AdListener listener, String unitId, From from) {

        this.context = context;
        this.adListener = listener;
        // The context is cast to Activity, so a non-Activity context throws ClassCastException.
        interstitialAd = new MaxInterstitialAd(unitId, (Activity) context);
        // The listener is set before loadAd so the first load's callbacks reach this object.
        interstitialAd.setListener(this);
        interstitialAd.loadAd();

        LogUtils.log(unitId);

        this.adUnitId = unitId;

        logAdsEvent = new LogAdsEvent(context, AdNetwork.APPLOVIN, AdsType.FULL, from, unitId);
    }

    @Override
    public void loadAd() {
        Log.wtf("showFull", "loadAd " + TAG);
        LogUtils.log("APPLOVIN - LoadAds");
    }

    @Override
    public void showAd() {
        interstitialAd.showAd();
        logAdsEvent.logOpen();
        LogUtils.log("G - ShowAds ");
    }

    @Override
    public boolean isAdLoaded() {
        // MAX readiness tells callers whether showAd has a loaded ad to display.
        return interstitialAd.isReady();
    }

    @Override
    public void onDestroy() {
        // This releases the MAX interstitial; the wrapper is not meant to be used after this call.
        interstitialAd.destroy();
    }

    // MAX Ad Listener
    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        adListener.onAdLoaded();
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final int errorCode) {
        adListener.onAdError();
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
        adListener.onAdOpened();
    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        adListener.onAdClosed();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {
        // Clicks are only logged and are not forwarded to the listener.
        logAdsEvent.logClick();
    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final int errorCode) {
        // A display failure reaches the listener as the same onAdError used for load failures.
        adListener.onAdError();
    }
}
