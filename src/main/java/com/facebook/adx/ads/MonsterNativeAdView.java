/*
 * Builds a waterfall of native ad wrappers for a placement from the banner config, ends it with
 * the in-house NativeAd, and loads the first one into a freshly attached layout. Each wrapper
 * reports back through the AdListener methods here. A load shows the view and tells the owner's
 * listener. An error moves the cursor to the next wrapper and loads it into a new layout. When
 * none remain, the view is emptied and hidden and the owner is told. Colours and a custom layout
 * are applied in load, so they must be set before loadAd.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.adx.ads.monster.AdViewSmall;
import com.facebook.adx.ads.monster.AdViewIcon;
import com.facebook.adx.ads.monster.AdViewLarge;
import com.facebook.adx.ads.monster.AdViewLargeNoIcon;
import com.facebook.adx.ads.monster.AdViewSimple;
import com.facebook.adx.ads.monster.BaseAdView;
import com.facebook.adx.ads.monster.NativeAd;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.NativeWrapper;
import com.facebook.adx.commons.AdUtils;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Native twin of MonsterAdView: tries each network configured for the placement (the banner
 * config) and then the in-house native ad, each filling a BaseAdView laid out for the AdSize (or
 * the custom one). Hidden until an ad loads.
 */
public class MonsterNativeAdView extends BaseNativeAdView implements AdListener {

    /**
     * Rebuilt on each loadAd; its cursor picks the wrapper now loading.
     */
    private AdWrapperManager<NativeWrapper> adWrapperManager = new AdWrapperManager<>();
    private AdSize adSize = AdSize.SMALL;
    private String placementName;
    /**
     * Boxed so that null means unset; only colours actually given are pushed into the layout.
     */
    private Integer textColor;
    private Integer backgroundColor;
    private BaseAdView customAdView;
    private MonsterAdListener adListener;

    public MonsterNativeAdView(Context context) {
        super(context);
    }

    public MonsterNativeAdView(Context context, String placementName, AdSize adSize) {
        super(context);
        this.placementName = placementName;
        this.adSize = adSize;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setCustomAdview(BaseAdView customAdView) {
        this.customAdView = customAdView;
    }

    public void setAdListener(MonsterAdListener adListener) {
        this.adListener = adListener;
    }

    /** Kept for the ad layouts built later; the container itself stays clear. */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void loadAd() {
        // With ads removed nothing is requested, so this view sends its listener no callbacks.
        if (AppConfig.getInstance(getContext()).isRemoveAds()) {
            return;
        }
        // Clearing also resets the cursor, so a second loadAd starts again from the first network.
        adWrapperManager.clear();
        try {
            JSONArray networks = AdUtils.getNetworkList(getContext(), placementName,
                    AppConfig.getInstance(getContext()).getConfigBannerAd());
            // A null list, like an empty one, goes straight to the in-house ad.
            for (int i = 0; networks != null && i < networks.length(); i++) {
                JSONObject adConfig = networks.getJSONObject(i);
                AdNetwork adNetwork = AdNetwork.getAdNetwork(adConfig.getString("network"));
                // Network names that AdNetwork doesn't map are skipped, and the loop goes on to
                // the next entry.
                if (adNetwork != null) {
                    adWrapperManager.add(AdNetwork.createNativeWrapper(getContext(), adNetwork,
                            adConfig.getString("id"), this, adSize));
                }
            }
        } catch (Exception e) {
            // A config error stops reading further entries, but wrappers already added stay and
            // the in-house ad is still appended below.
            LogUtils.log("Bad native ad config: " + e);
        }
        // Always added last, so with no usable config the waterfall is just this one ad and
        // currentAd is never null here.
        adWrapperManager.add(new NativeAd(getContext(), placementName, this, adSize));
        load(adWrapperManager.currentAd());
    }

    /** The wrappers of Facebook and AdMob need the view attached before they load into it. */
    private void load(NativeWrapper wrapper) {
        // A custom layout is the same object on every retry, so it is detached from any old parent
        // first; otherwise a new layout is built for each wrapper.
        BaseAdView adView = customAdView != null ? customAdView : createAdView();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (textColor != null) adView.setTextColor(textColor);
        if (backgroundColor != null) adView.setAdBackgroundColor(backgroundColor);
        // Drops the layout of the previous, failed wrapper before the new one goes in.
        removeAllViews();
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Loading starts only after the view is attached, as the method comment requires.
        wrapper.loadAd(adView);
    }

    /** The layouts of the in-house AdView, by size. */
    private BaseAdView createAdView() {
        // SMALL, BANNER and any size without its own case get the small layout.
        switch (adSize) {
            case LARGER:
                return new AdViewLarge(getContext());
            case MEDIUM:
                return new AdViewLargeNoIcon(getContext());
            case SIMPLE:
                return new AdViewSimple(getContext());
            case ICON:
                return new AdViewIcon(getContext());
            default:
                return new AdViewSmall(getContext());
        }
    }

    @Override
    public void onAdLoaded() {
        setVisibility(VISIBLE);
        if (adListener != null) adListener.onAdLoaded();
    }

    @Override
    public void onAdError() {
        // With wrappers A, B and the in-house ad, an error from A loads B, and an error from B
        // loads the in-house ad.
        if (adWrapperManager.hasNext()) {
            load(adWrapperManager.nextAd());
        } else {
            // Reached only after the last wrapper fails, so the owner sees a single error for the
            // whole waterfall.
            removeAllViews();
            setVisibility(GONE);
            if (adListener != null) adListener.onAdError();
        }
    }

    @Override
    public void onAdOpened() {
        if (adListener != null) adListener.onAdOpened();
    }

    @Override
    public void onAdClosed() {
        if (adListener != null) adListener.onAdClosed();
    }
}
