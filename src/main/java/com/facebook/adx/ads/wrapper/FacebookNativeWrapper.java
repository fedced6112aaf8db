/*
 * Shows a Facebook Audience Network native ad inside a caller-supplied BaseAdView and reports its
 * events to the AdListener and a LogAdsEvent logger. The base constructor calls init, which builds
 * the NativeAd and its listener, and loadAd stores the target view and starts the request. On
 * load, the listener calls showAd. It swaps placeholders for SDK views, fills in the text and
 * registers the clickable views, so loadAd must run before any load callback.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.MediaView1x2;
import com.facebook.adx.ads.monster.BaseAdView;
import com.facebook.adx.ads.monster.Countdown;
import com.facebook.adx.commons.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeWrapper extends NativeWrapper {

    /**
     * Assigned in init, which runs inside the base constructor; this field has no initializer, so
     * that assignment is not overwritten when this class's own initializers run afterwards.
     */
    private NativeAd nativeAd;
    /**
     * Set by loadAd and read by showAd; it stays null until loadAd runs.
     */
    private BaseAdView adView;

    private final String TAG = getClass().getSimpleName();
    private LogAdsEvent logAdsEvent;

    public FacebookNativeWrapper(Context context, String unitId, AdListener adListener, AdSize size) {
        super(context, unitId, adListener, size);
        // Built only after super returns, so init cannot use it; only the listener callbacks,
        // which fire later, do.
        logAdsEvent = new LogAdsEvent(context, AdNetwork.FB, AdsType.NATIVE, From.INAPP, unitId);
    }

    @Override
    public void init() {
        nativeAd = new NativeAd(getContext(), getUnitId());
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (getAdListener() != null)
                    getAdListener().onAdError();

                logAdsEvent.logError(adError.getErrorCode());
                LogUtils.log("Facebook Native Large" + " error: " + getUnitId() + " - Code: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (getAdListener() != null)
                    getAdListener().onAdLoaded();

                logAdsEvent.logRequestSuccess();
                // Renders straight away, so callers need not call showAd themselves.
                showAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
                logAdsEvent.logClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The SDK's impression callback is reported to callers as the ad being opened.
                if (getAdListener() != null)
                    getAdListener().onAdOpened();

                logAdsEvent.logImpression();
            }
        });
    }

    @Override
    public void loadAd(BaseAdView adView) {
        this.adView = adView;

        // Caches all media up front so the icon and cover can render when showAd runs.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

        logAdsEvent.logLoad();
    }

    @Override
    public void showAd() {
        adView.setVisibility(View.VISIBLE);
        View adCoverView = adView.getAdCoverView();
        AdIconView adIconView = replaceWithAdIconView(adView.getAdIconView());
        MediaView mediaView = replaceWithMediaView(adCoverView);

        // Both SDK views are required for registration; if either placeholder is missing or
        // detached, the ad is left unrendered and stopLoading is never called.
        if (adIconView == null || mediaView == null)
            return;

        if (adView.getAdTitleView() != null)
            adView.getAdTitleView().setText(nativeAd.getAdHeadline());

        if (adView.getAdActionView() != null)
            adView.getAdActionView().setText(nativeAd.getAdCallToAction());

        if(adView.getAdDescriptionView() != null)
            adView.getAdDescriptionView().setText(nativeAd.getAdBodyText());

        if (adView.getAdvertiserView() != null && nativeAd.getAdvertiserName() != null)
            adView.getAdvertiserView().setText(nativeAd.getAdvertiserName());

        if (adView.getStoreView() != null)
            adView.getStoreView().setVisibility(View.GONE);

        // These views trigger the ad's click; the store view is hidden above and not registered.
        List<View> views = new ArrayList<>();

        if (adView.getAdActionView() != null)
            views.add(adView.getAdActionView());

        if (adIconView != null)
            views.add(adIconView);

        if (adView.getAdTitleView() != null)
            views.add(adView.getAdTitleView());

        if (adView.getAdDescriptionView() != null)
            views.add(adView.getAdDescriptionView());

        if (adView.getAdRating() != null)
            views.add(adView.getAdRating());

        nativeAd.unregisterView();
        nativeAd.registerViewForInteraction(adView, mediaView, adIconView, views);

        // The AdChoices badge goes into adView's parent, which must be a ViewGroup or the cast
        // throws.
        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
        ((ViewGroup)adView.getParent()).addView(adChoicesView);

        if(adView instanceof Countdown)
            ((Countdown) adView).startCountdown();

        adView.stopLoading();
    }

    /**
     * Swaps a placeholder for an AdIconView with the same id and layout params at the same index,
     * so the layout is unchanged; a placeholder at index 2 is removed and the new view inserted at
     * index 2. Returns null for a null or detached view.
     */
    private AdIconView replaceWithAdIconView(View v) {
        if (v == null)
            return null;

        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(v);
            AdIconView adIconView = new AdIconView(getContext());
            adIconView.setId(v.getId());
            adIconView.setLayoutParams(v.getLayoutParams());
            parent.removeView(v);
            parent.addView(adIconView, index);
            return adIconView;
        } else
            return null;
    }

    /**
     * Same swap as replaceWithAdIconView but with a MediaView1x2 for the cover, logging when the
     * placeholder has no parent.
     */
    private MediaView replaceWithMediaView(View v) {
        if (v == null)
            return null;

        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(v);
            MediaView mediaView = new MediaView1x2(getContext());
            mediaView.setId(v.getId());
            mediaView.setLayoutParams(v.getLayoutParams());
            parent.removeView(v);
            parent.addView(mediaView, index);
            return mediaView;
        } else {
            LogUtils.log("Cannot replace mediaview");
            return null;
        }
    }
}
