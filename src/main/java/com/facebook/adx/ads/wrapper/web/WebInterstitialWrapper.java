/*
 * Offers a web page as an interstitial. loadAd only checks that a url was given and reports the
 * result at once; showAd opens the url in GameActivity. The id is used only to tag the LogAdsEvent
 * records; the url is what gets shown.
 */
package com.facebook.adx.ads.wrapper.web;

import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.game.GameActivity;
import com.facebook.adx.ads.wrapper.AdWrapper;

/**
 * Interstitial that is a web page (url), opened full screen in the library's browser.
 */
public class WebInterstitialWrapper implements AdWrapper {
    private final Context context;
    private final AdListener adListener;
    private final String url;
    private final LogAdsEvent logAdsEvent;
    private boolean loaded = false;

    public WebInterstitialWrapper(Context context, AdListener adListener, String id, From from, String url) {
        this.context = context;
        this.adListener = adListener;
        this.url = url;
        logAdsEvent = new LogAdsEvent(context, AdNetwork.WEB, AdsType.FULL, from, id);
    }

    @Override
    public void loadAd() {
        logAdsEvent.logLoad();
        // The only check is that url is not null: any non-null string, even an empty one, counts
        // as loaded.
        loaded = url != null;
        // The load event is already logged, so it is recorded even when no listener was given.
        if (adListener == null) return;
        if (loaded) adListener.onAdLoaded();
        else adListener.onAdError();
    }

    @Override
    public void showAd() {
        // showAd does not look at loaded; it launches with whatever url the wrapper holds.
        GameActivity.launch(context, url);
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
