/*
 * Wraps an AppLovin MAX banner view behind the BannerAdWrapper interface. The constructor picks
 * the ad format, builds the MaxAdView and attaches a listener that forwards load success and
 * failure to the optional AdListener. The same listener also logs requests, impressions, clicks
 * and errors. Callers place the view returned by getAdView and call loadAd to start a request.
 */
package com.facebook.adx.ads.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;

public class ApplovinBannerWrapper implements BannerAdWrapper {
    private final String TAG = getClass().getSimpleName();
    private MaxAdView adView;
    private AdSize adsize;
    private Context context;
    private LogAdsEvent logAdsEvent;

    public ApplovinBannerWrapper(Context context, String unitid, AdListener adListener, AdSize adsize, int backgroundColor) {
        this.context = context;
        logAdsEvent = new LogAdsEvent(context, AdNetwork.APPLOVIN, AdsType.BANNER, From.INAPP, unitid);

        MaxAdFormat adFormat = MaxAdFormat.BANNER;
        // The format is chosen only here, from the constructor argument: LARGER maps to a medium
        // rectangle and any other size to a standard banner. setAdsize later updates only the
        // stored field.
        if (adsize == AdSize.LARGER) {
            adFormat = MaxAdFormat.MREC;
        }
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        adView = new MaxAdView(unitid, adFormat, (Activity) context);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdLoaded();
                // A successful load is logged as a request success; the impression is logged
                // separately when the ad is displayed.
                logAdsEvent.logRequestSuccess();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                logAdsEvent.logImpression();
            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                logAdsEvent.logClick();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                if (adListener != null)
                    adListener.onAdError();
                // The MAX error code is passed through to the event log unchanged.
                logAdsEvent.logError(errorCode);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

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
        adView.loadAd();
        // The load event is logged right after the request starts, whatever its outcome.
        logAdsEvent.logLoad();
    }
}
