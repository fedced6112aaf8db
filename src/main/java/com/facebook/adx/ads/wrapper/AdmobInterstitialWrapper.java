/*
 * Sets up one AdMob InterstitialAd for a unit id and relays its callbacks to the owner's
 * AdListener. It logs each stage as a FULL ad under ADX with the origin the caller gives. The
 * owner calls loadAd, waits for onAdLoaded or onAdError, and then calls showAd; opening and
 * closing come back through the same listener.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.util.Log;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.commons.LogUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob interstitial. Unlike the MAX one it requests only in loadAd, so its result never arrives
 * before MonsterInterstitialAd has reached it. The listener must be non-null because callbacks
 * call it without checks.
 */
public class AdmobInterstitialWrapper implements AdWrapper {
    private final String TAG = getClass().getSimpleName();
    private InterstitialAd interstitialAd;
    private AdListener adListener;
    private String adUnitId;
    private Context context;
    private LogAdsEvent logAdsEvent;

    public AdmobInterstitialWrapper(Context context, AdListener listener, String unitId, From from) {
        this.context = context;
        this.adListener = listener;
        this.adUnitId = unitId;

        // The origin is passed in, so the logs follow the caller rather than the fixed INAPP the
        // banners use.
        logAdsEvent = new LogAdsEvent(context, AdNetwork.ADX, AdsType.FULL, from, unitId);

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // The owner hears of the load before the success is logged.
                adListener.onAdLoaded();
                logAdsEvent.logRequestSuccess();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adListener.onAdError();
                logAdsEvent.logError(errorCode);
            }

            // The impression is logged when the ad opens, since no separate impression callback is
            // overridden here.
            @Override
            public void onAdOpened() {
                adListener.onAdOpened();
                logAdsEvent.logImpression();
            }

            @Override
            public void onAdClicked() {
                logAdsEvent.logClick();
            }

            @Override
            public void onAdClosed() {
                // The close is relayed to the owner before it is logged.
                adListener.onAdClosed();
                logAdsEvent.logClose();
            }
        });

        // Writes the unit id to the local log once for each wrapper created.
        LogUtils.log(unitId);
    }

    @Override
    public void loadAd() {
        Log.wtf("showFull", "loadAd " + TAG);
        // Each call sends a new request with default settings; the result arrives only through the
        // callbacks set in the constructor.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        logAdsEvent.logLoad();
    }

    @Override
    public void showAd() {
        // As with MAX, the open is logged right after the show call.
        interstitialAd.show();
        logAdsEvent.logOpen();
        LogUtils.log("G - ShowAds ");
    }

    @Override
    public boolean isAdLoaded() {
        // Read directly from the SDK object rather than from a flag kept here.
        return interstitialAd.isLoaded();
    }

    @Override
    public void onDestroy() {

    }
}
