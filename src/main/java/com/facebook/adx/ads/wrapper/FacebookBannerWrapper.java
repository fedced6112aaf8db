/*
 * Wraps one Audience Network AdView built from a unit id and size, and forwards load and failure
 * to the owner's AdListener. It logs each stage under the FB network as an in-app banner. The
 * owner places getAdView and then calls loadAd.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.commons.LogUtils;

/**
 * Audience Network banner whose view is created in the constructor, sized by the constructor's
 * AdSize.
 */
public class FacebookBannerWrapper implements BannerAdWrapper {
    private final String TAG = getClass().getSimpleName();
    private AdView adView;
    private AdSize adsize;
    private Context context;
    private LogAdsEvent logAdsEvent;

    public FacebookBannerWrapper(Context context, AdListener adListener, String unitid, AdSize adsize, int backgroundColor) {
        this.context = context;
        // Every event from this banner is tagged FB, BANNER and INAPP, with the unit id as its id.
        logAdsEvent = new LogAdsEvent(context, AdNetwork.FB, AdsType.BANNER, From.INAPP, unitid);

        // Only LARGER maps to a 250dp rectangle; every other size, including null, gives a 50dp
        // banner.
        com.facebook.ads.AdSize fbSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        if (adsize == AdSize.LARGER) {
            fbSize = com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
        }
        // The SDK view takes its size in the constructor, so the size is fixed at this point.
        adView = new AdView(context, unitid, fbSize);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (adListener != null)
                    adListener.onAdLoaded();
                logAdsEvent.logRequestSuccess();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A null owner is allowed; the error is still logged.
                if (adListener != null)
                    adListener.onAdError();
                // The numeric code goes into error_code, while the text message goes to the local
                // log together with the unit id.
                logAdsEvent.logError(adError.getErrorCode());
                LogUtils.log("Facebook Banner error: " + unitid + " - Code: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                logAdsEvent.logClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // This SDK callback is what gets counted as an impression.
                logAdsEvent.logImpression();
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
        // The SDK view loads itself with no request object, unlike the AdMob banner.
        adView.loadAd();
        logAdsEvent.logLoad();
    }
}
