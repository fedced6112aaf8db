package com.facebook.adx.ads.wrapper.native_ad;

import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.wrapper.AdWrapper;

/**
 * Interstitial made of a full-screen native ad: NativeInterstitialActivity loads and shows it, so there is
 * nothing to fetch beforehand.
 */
public class NativeInterstitialWrapper implements AdWrapper {
    private final Context context;
    private final AdListener adListener;
    private final LogAdsEvent logAdsEvent;
    private boolean loaded = false;

    public NativeInterstitialWrapper(Context context, AdListener adListener, From from, String id) {
        this.context = context;
        this.adListener = adListener;
        logAdsEvent = new LogAdsEvent(context, AdNetwork.NATIVE, AdsType.FULL, from, id);
    }

    @Override
    public void loadAd() {
        logAdsEvent.logLoad();
        loaded = true;
        if (adListener != null) adListener.onAdLoaded();
    }

    @Override
    public void showAd() {
        NativeInterstitialActivity.launch(context);
        logAdsEvent.logOpen();
        if (adListener != null) adListener.onAdOpened();
    }

    @Override
    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public void onDestroy() {
    }
}
