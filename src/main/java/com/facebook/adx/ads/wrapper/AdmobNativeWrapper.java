/*
 * Loads a Google Mobile Ads unified native ad for one unit id and renders it into a
 * caller-supplied BaseAdView. loadAd stores the view, builds an AdLoader with its callbacks and
 * sends a request; location and comma-separated keywords are added when the permission check
 * passes. When an ad arrives, the load callback stores it and calls showAd. showAd wraps the view
 * in a UnifiedNativeAdView that takes the view's place in its parent, then fills and registers
 * each asset view the layout provides. It relies on both adView and unifiedNativeAd being set
 * first, and every outcome is recorded through one LogAdsEvent.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdmobMediaView1x2;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.AdsUtils;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.monster.BaseAdView;
import com.facebook.adx.ads.monster.Countdown;
import com.facebook.adx.ads.monster.GradientBackground;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.store.SquareImageView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdmobNativeWrapper extends NativeWrapper {
    private final String TAG = getClass().getSimpleName();
    /**
     * Kept for the location service and AppConfig lookups in loadAd, while views are built with
     * getContext().
     */
    private Context context;
    /**
     * Written by the load callback and read by showAd, so it holds the most recently loaded ad.
     */
    private UnifiedNativeAd unifiedNativeAd;
    /**
     * The layout to fill; set by loadAd and used by showAd once the ad has loaded.
     */
    private BaseAdView adView;
    private LogAdsEvent logAdsEvent;

    public AdmobNativeWrapper(Context context, String unitid, AdListener adListener, AdSize adsize) {
        super(context, unitid, adListener, adsize);
        this.context = context;
        // Every event from this wrapper is recorded under the ADX network, the NATIVE type and the
        // INAPP source for this unit id.
        logAdsEvent = new LogAdsEvent(context, AdNetwork.ADX, AdsType.NATIVE, From.INAPP, unitid);
    }

    @Override
    public void init() {
    }

    @Override
    public void loadAd(BaseAdView baseAdView) {
        // Stored before the request goes out, because the load callback calls showAd, which reads
        // adView.
        adView = baseAdView;
        AdLoader adLoader = new AdLoader.Builder(getContext(), getUnitId()).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.wtf(TAG, "onUnifiedNativeAdLoaded");
                if (getAdListener() != null) {
                    // The listener hears about the load before the ad is rendered into the view.
                    getAdListener().onAdLoaded();
                }
                // Show the ad.
                AdmobNativeWrapper.this.unifiedNativeAd = unifiedNativeAd;
                showAd();
            }
        }).withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (getAdListener() != null) {
                    getAdListener().onAdError();
                }
                // The SDK error code is recorded before the debug log line.
                logAdsEvent.logError(errorCode);

                Log.wtf(TAG, "onAdFailedToLoad");
            }

            @Override
            public void onAdClicked() {
                logAdsEvent.logClick();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

                if (getAdListener() != null) {
                    // The SDK's impression is reported to the listener as onAdOpened and logged as
                    // an impression.
                    getAdListener().onAdOpened();
                }
                logAdsEvent.logImpression();
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                // Methods in the NativeAdOptions.Builder class can be
                // used here to specify individual options settings.
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                .build()).build();


        AdRequest.Builder adRequest = new AdRequest.Builder();
        // Any exception in the location or keyword step is printed and swallowed, so the request
        // below is still sent, just without those targeting fields.
        try {
            // Both the location and the keywords are added only inside this branch, so they are
            // left out when the permission check fails.
            if (AdsUtils.checkPermission(context)) {
                LogUtils.log("Admob with location");
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                adRequest.setLocation(location);
                // The keyword setting is a comma-separated string; for example "sports,news" adds
                // "sports" and "news", while "sports" alone is added whole. Parts are not trimmed,
                // so "a, b" yields "a" and " b".
                if (AppConfig.getInstance(context).getString("keyword", null) != null) {
                    String keywordstr = AppConfig.getInstance(context).getString("keyword", null);
                    if (keywordstr.contains(",")) {
                        String[] keywordsArray = keywordstr.split(",");
                        for (String keyword : keywordsArray) {
                            adRequest.addKeyword(keyword);
                        }
                    } else {
                        adRequest.addKeyword(keywordstr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adLoader.loadAd(adRequest.build());

    }

    @Override
    public void showAd() {
        // The load event is logged when an ad is rendered, not when the request is sent.
        logAdsEvent.logLoad();
        adView.setVisibility(View.VISIBLE);

        // A View can have only one parent, so adView must be detached before it is added to the
        // UnifiedNativeAdView, which then takes its place and layout params in the parent.
        ViewGroup parentView = (ViewGroup) adView.getParent();
        // An index of -1 marks a view with no parent; it is used only when a parent exists.
        int index = parentView != null ? parentView.indexOfChild(adView) : -1;
        ViewGroup.LayoutParams params = adView.getLayoutParams();

        if (parentView != null)
            parentView.removeView(adView);
        // The cover view's parent lies inside adView, so this swap still works after adView has
        // been detached.
        MediaView mediaView = replaceWithMediaView(adView.getAdCoverView());

        // Binding happens only when adView had a parent; otherwise showAd ends after the media
        // swap, with adView detached and not bound to the ad.
        if (parentView != null) {
            UnifiedNativeAdView nativeAdView = new UnifiedNativeAdView(getContext());
            nativeAdView.addView(adView);
            if (mediaView != null)
                nativeAdView.setMediaView(mediaView);
            //add view to layout, if have a parent
            parentView.addView(nativeAdView, index, params);

            if (adView.getAdTitleView() != null) {
                TextView headLine = adView.getAdTitleView();
                headLine.setText(unifiedNativeAd.getHeadline());
                nativeAdView.setHeadlineView(headLine);
            }
            //set DescriptionView
            if (adView.getAdDescriptionView() != null) {
                nativeAdView.setBodyView(adView.getAdDescriptionView());
                adView.getAdDescriptionView().setText(unifiedNativeAd.getBody());
            }

            //set Ad Action View
            if (adView.getAdActionView() != null) {
                adView.getAdActionView().setText(unifiedNativeAd.getCallToAction());
                nativeAdView.setCallToActionView(adView.getAdActionView());
            }

            //set Ad Icon View
            if (adView.getAdIconView() != null) {
                // When the ad has an icon, the placeholder is swapped for a square image view;
                // when it has none, the placeholder is hidden.
                NativeAd.Image image = unifiedNativeAd.getIcon();
                if (image != null) {
                    // This returns null when the placeholder has no parent, and in that case no
                    // icon is set.
                    ImageView imageView = replaceWithAdIconView(adView.getAdIconView());
                    if (imageView != null) {
                        imageView.setImageDrawable(image.getDrawable());
                        nativeAdView.setIconView(imageView);
                    }
                } else {
                    adView.getAdIconView().setVisibility(View.GONE);
                }
            }

            //set StarRating
            if (adView.getAdRating() != null) {
                // The star rating may be null, and in that case the rating view is hidden instead
                // of being set.
                Double ratting = unifiedNativeAd.getStarRating();
                if (ratting == null) {
                    adView.getAdRating().setVisibility(View.GONE);
                } else {
                    adView.getAdRating().setRating(ratting.floatValue());
                }

            }
            //set AdvertiserView
            if ((adView.getAdvertiserView() != null) && unifiedNativeAd.getAdvertiser() != null) {
                adView.getAdvertiserView().setText(unifiedNativeAd.getAdvertiser());
                nativeAdView.setAdvertiserView(adView.getAdvertiserView());
            }
            //set StoreView
            if (adView.getStoreView() != null) {
                // Only the visibility of the store view is set from the ad; its text is not filled
                // here.
                adView.getStoreView().setVisibility(
                        unifiedNativeAd.getStore() != null ? View.VISIBLE : View.GONE);
            }
            //setNativeAd
            nativeAdView.setNativeAd(unifiedNativeAd);
            if (adView instanceof Countdown)
                ((Countdown) adView).startCountdown();
            // Gradient layouts have both gradient colours set to transparent once the ad is shown.
            if (adView instanceof GradientBackground) {
                ((GradientBackground) adView).setBackgroundGradient(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT);
            }
            adView.stopLoading();
        }

    }

    //replace this view with another view
    //img
    private ImageView replaceWithAdIconView(View view) {
        // Swaps a placeholder for a SquareImageView in the same parent slot. It returns null if
        // the view is null or detached, and callers skip the icon then.
        if (view == null)
            return null;

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null)
            return null;

        int index = parent.indexOfChild(view);
        ImageView imageView = new SquareImageView(getContext());
        // The id and layout params are copied so that layout rules or lookups that refer to the
        // old view still match the new one.
        imageView.setId(view.getId());
        imageView.setLayoutParams(view.getLayoutParams());

        parent.removeView(view);
        parent.addView(imageView, index);

        return imageView;
    }

    //media
    private MediaView replaceWithMediaView(View view) {
        // Replaces the cover view with the media view in the same way as the icon swap, copying
        // its id, params and child index. It returns null when there is nothing to replace.
        if (view == null)
            return null;

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null)
            return null;

        int index = parent.indexOfChild(view);
        MediaView mediaView = new AdmobMediaView1x2(getContext());
        mediaView.setId(view.getId());
        mediaView.setLayoutParams(view.getLayoutParams());

        parent.removeView(view);
        parent.addView(mediaView, index);

        return mediaView;
    }
}
