/*
 * Stands in for an interstitial when the ad is really a large banner shown by an activity of its
 * own. loadAd does no network work: it marks the wrapper loaded and reports success at once.
 * showAd passes the listener to the activity through a static field and then starts it. Subclasses
 * change the activity by overriding launch, and change the network label in the event log through
 * the protected constructor.
 */
package com.facebook.adx.ads.wrapper.banner;

import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.wrapper.AdWrapper;

/**
 * Interstitial made of a large banner: BannerInterstitialActivity loads and shows it, so there is
 * nothing to fetch beforehand.
 */
public class BannerInterstitialWrapper implements AdWrapper {
    private final Context context;
    private final AdListener adListener;
    private final LogAdsEvent logAdsEvent;
    private boolean loaded = false;

    public BannerInterstitialWrapper(Context context, AdListener adListener, From from, String id) {
        // The public constructor tags every event as BANNER; subclasses pass their own network.
        this(context, adListener, from, id, AdNetwork.BANNER);
    }

    protected BannerInterstitialWrapper(Context context, AdListener adListener, From from, String id, AdNetwork network) {
        this.context = context;
        this.adListener = adListener;
        logAdsEvent = new LogAdsEvent(context, network, AdsType.FULL, from, id);
    }

    /** Opens the activity that loads and shows the ad. */
    protected void launch(Context context) {
        BannerInterstitialActivity.launch(context);
    }

    @Override
    public void loadAd() {
        logAdsEvent.logLoad();
        // Nothing in this class sets loaded back to false, so isAdLoaded stays true after the
        // first loadAd, even after a show.
        loaded = true;
        if (adListener != null) adListener.onAdLoaded();
    }

    @Override
    public void showAd() {
        // The listener goes into a static field before the launch so the activity can find it when
        // it starts. Only the most recent wrapper's listener is kept there.
        BannerInterstitialActivity.closeListener = adListener;
        launch(context);
        logAdsEvent.logOpen();
        // onAdOpened fires right after the start request, before the activity is actually on
        // screen.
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
