/*
 * Loads a Facebook Audience Network native banner ad and renders it into a BaseAdView. init must
 * run first, because it creates the ad and its listener. loadAd then stores the view and requests
 * media unless an ad is already loaded. When the ad loads, the listener calls showAd, which fills
 * the texts, swaps the icon placeholder for an AdIconView, registers the clickable views and adds
 * an AdChoices view beside the ad view. Events go to one LogAdsEvent, and the optional AdListener
 * is notified.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.monster.BaseAdView;
import com.facebook.adx.commons.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeBannerWrapper extends NativeWrapper {
    private NativeBannerAd nativeAd;
    private BaseAdView adView;
    private LogAdsEvent logAdsEvent;

    public FacebookNativeBannerWrapper(Context context, String unitid, AdListener adListener, AdSize adsize) {
        super(context, unitid, adListener, adsize);

        // Every event is recorded under the FB network, the NATIVE type and the INAPP source for
        // this unit id.
        logAdsEvent = new LogAdsEvent(context, AdNetwork.FB, AdsType.NATIVE, From.INAPP, unitid);
    }

    @Override
    public void init() {
        nativeAd = new NativeBannerAd(getContext(), getUnitId());
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                if (getAdListener() != null) {
                    getAdListener().onAdError();
                }
                // The numeric error code is logged as the event, and the message goes only to the
                // debug log.
                logAdsEvent.logError(error.getErrorCode());

                LogUtils.log("Facebook Native Banner error: " + getUnitId() + " - Code: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (getAdListener() != null) {
                    getAdListener().onAdLoaded();
                }
                logAdsEvent.logRequestSuccess();
                // Rendering starts straight from the load callback and uses the adView stored by
                // loadAd.
                showAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
                logAdsEvent.logClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The SDK impression is reported to the listener as onAdOpened.
                if (getAdListener() != null) {
                    getAdListener().onAdOpened();
                }
                logAdsEvent.logImpression();
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
    }

    @Override
    public void loadAd(BaseAdView baseAdView) {
        // Stored before the request so that showAd, triggered by the load callback, has a target
        // view.
        adView = baseAdView;
        // No new request is made while an ad is already loaded, but the load event is still
        // logged.
        if (!nativeAd.isAdLoaded()) {
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        }
        logAdsEvent.logLoad();
    }

    @Override
    public void showAd() {
        adView.setVisibility(View.VISIBLE);
        // The icon is swapped first so the new AdIconView can be filled, made clickable and passed
        // to registration below.
        AdIconView adIconView = replaceWithAdIconView(adView.getAdIconView());
        if (adView.getAdTitleView() != null) {
            adView.getAdTitleView().setText(nativeAd.getAdHeadline());
        }
        if (adView.getAdActionView() != null) {
            adView.getAdActionView().setText(nativeAd.getAdCallToAction());
        }
        if (adView.getAdDescriptionView() != null) {
            adView.getAdDescriptionView().setText(nativeAd.getAdBodyText());
        }
        if (adView.getAdvertiserView() != null && nativeAd.getAdvertiserName() != null) {
            adView.getAdvertiserView().setText(nativeAd.getAdvertiserName());
        }
        if (adView.getStoreView() != null) {
            // The store view is always hidden for this ad type.
            adView.getStoreView().setVisibility(View.GONE);
        }

        // Only views the layout actually provides are made clickable: the action, icon, title and
        // description.
        List<View> clickableViews = new ArrayList<>();
        if (adView.getAdActionView() != null) {
            clickableViews.add(adView.getAdActionView());
        }
        if (adIconView != null) {
            clickableViews.add(adIconView);
        }
        if (adView.getAdTitleView() != null) {
            clickableViews.add(adView.getAdTitleView());
        }
        if (adView.getAdDescriptionView() != null) {
            clickableViews.add(adView.getAdDescriptionView());
        }

        // Any earlier binding of nativeAd to a view is cleared before registering the current one.
        nativeAd.unregisterView();
        nativeAd.registerViewForInteraction(
                adView,
                adIconView,
                clickableViews);

        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
        ViewGroup viewGroup = (ViewGroup) adView.getParent();
        // The AdChoices view is added to adView's parent, so adView must have a parent by this
        // point or this cast result is null.
        viewGroup.addView(adChoicesView);

    }

    /**
     * Swaps a placeholder for an AdIconView at the same parent index, copying its id and layout
     * params. It returns null when the view is null or detached.
     */
    private AdIconView replaceWithAdIconView(View view) {
        if (view == null)
            return null;

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null)
            return null;

        int index = parent.indexOfChild(view);
        AdIconView adIconView = new AdIconView(getContext());
        adIconView.setId(view.getId());
        adIconView.setLayoutParams(view.getLayoutParams());

        parent.removeView(view);
        parent.addView(adIconView, index);

        return adIconView;
    }
}
