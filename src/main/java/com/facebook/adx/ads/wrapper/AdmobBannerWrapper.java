/*
 * Wraps one AdMob AdView for a unit id and forwards load and failure to the owner's AdListener. It
 * logs each stage under the ADX network as an in-app banner. The owner places getAdView and then
 * calls loadAd, and the result comes back through the listener set up here.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.view.View;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * AdMob banner whose view is created in the constructor, sized by the constructor's AdSize.
 */
public class AdmobBannerWrapper implements BannerAdWrapper {
    private final String TAG = getClass().getSimpleName();
    private AdView adView;
    private AdSize adsize;
    private Context context;
    private LogAdsEvent logAdsEvent;

    public AdmobBannerWrapper(Context context, String unitid, AdListener adListener, AdSize adsize, int backgroundColor) {
        this.context = context;
        // Every event from this banner is tagged ADX, BANNER and INAPP, with the unit id as its
        // id.
        logAdsEvent = new LogAdsEvent(context, AdNetwork.ADX, AdsType.BANNER, From.INAPP, unitid);

        adView = new AdView(context);
        adView.setAdUnitId(unitid);
        // Only LARGER maps to a medium rectangle; every other size, including null, gives a
        // standard banner.
        adView.setAdSize(adsize == AdSize.LARGER
                ? com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE
                : com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // The null check lets a banner run without an owner; logging still happens.
                if (adListener != null)
                    adListener.onAdLoaded();
                // The owner is told of the load before the success is logged.
                logAdsEvent.logRequestSuccess();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (adListener != null)
                    adListener.onAdError();
                // The AdMob error code goes into the error_code parameter.
                logAdsEvent.logError(errorCode);
            }

            @Override
            public void onAdImpression() {
                logAdsEvent.logImpression();
            }

            @Override
            public void onAdClicked() {
                logAdsEvent.logClick();
            }
        });
    }

    @Override
    public void setAdsize(AdSize adsize) {
        this.adsize = adsize;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void loadAd() {
        // Each call sends a new request with default settings and logs a load event.
        adView.loadAd(new AdRequest.Builder().build());
        logAdsEvent.logLoad();
    }
}
