/*
 * Shows one banner at a time inside this layout, drawn from an ordered chain of banner wrappers
 * built from app config for a placement: one per recognised network entry, then an AdNetwork.MY
 * wrapper, then an in-house AdView. loadAd adds the current wrapper's view. When a wrapper reports
 * onAdError or yields no view, the next one is tried; once none remain, the layout is emptied and
 * the listener hears onAdError. Size and colour are read only while wrappers are built, so
 * setAdSize rebuilds the chain.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.adx.ads.monster.AdView;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.BannerAdWrapper;
import com.facebook.adx.commons.AdUtils;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonsterAdView extends RelativeLayout implements AdListener {
    private final String TAG = getClass().getSimpleName();

    private AdWrapperManager<BannerAdWrapper> adWrapperManager = new AdWrapperManager<>();
    private AdSize adSize = AdSize.SMALL;
    private int backgroundColor = 0;
    private MonsterAdListener monsterAdListener;
    private String placementName;
    private boolean autoload = false;
    /**
     * Set when the network list is missing or config parsing throws; loadAd then reports onAdError
     * instead of loading, if a listener is set.
     */
    private boolean errorAds = false;

    public MonsterAdView(Context context) {
        super(context);
        initFromConfig();
    }

    /**
     * XML constructor: the view's tag is the placement name and its content description carries
     * the size and autoload flags. If the device is offline at inflation it returns early, so no
     * wrapper is built and a later loadAd does nothing.
     */
    public MonsterAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (!NetworkUtils.isOnline(getContext())) {
            return;
        }

        placementName = (String) getTag();
        String description = (String) getContentDescription();
        String size = null;

        if (description != null) {
            // Comma form, e.g. "medium,autoload": the piece "medium" is a known size and
            // "autoload" sets the flag; if several pieces are sizes, the last one wins.
            if (description.contains(",")) {
                String[] contents = description.split(",");
                for (String content : contents) {
                    if ("small,medium,icon,banner,simple".contains(content)) {
                        size = content;
                    }
                    if (content.equals("autoload")) {
                        autoload = true;
                    }
                }
            } else {
                // Single-word form: a word containing "autoload" only sets the flag and leaves the
                // size at SMALL; any other word, e.g. "Banner", is taken as the size and matched
                // case-insensitively below.
                if (description.contains("autoload")) {
                    autoload = true;
                } else {
                    size = description;
                }
            }
        }

        if (size != null) {
            if (size.toLowerCase().equals("small")) {
                adSize = AdSize.SMALL;
            }
            if (size.toLowerCase().equals("medium")) {
                adSize = AdSize.MEDIUM;
            }
            if (size.toLowerCase().equals("icon")) {
                adSize = AdSize.ICON;
            }
            if (size.toLowerCase().equals("banner")) {
                adSize = AdSize.BANNER;
            }
            if (size.toLowerCase().equals("simple")) {
                adSize = AdSize.SIMPLE;
            }
        }

        // Wrappers are built once the parsed size is in effect, so each one lays out for it.
        initFromConfig();

        if (autoload) {
            loadAd();
        }
    }

    public MonsterAdView(Context context, String placementName) {
        super(context);
        this.placementName = placementName;
        initFromConfig();
    }

    /**
     * Appends to the chain without clearing it; setAdSize clears first. With ads removed nothing
     * is added; with no network list the view is hidden and nothing is added. An unknown network
     * name is skipped, and an exception mid-list keeps the wrappers added so far and still falls
     * through to the in-house AdView.
     */
    private void initFromConfig() {
        AppConfig config = AppConfig.getInstance(getContext());
        if (config.isRemoveAds()) {
            return;
        }
        try {
            String adsType = config.getConfigBannerAd();
            JSONArray networks = AdUtils.getNetworkList(getContext(), placementName, adsType);
            if (networks == null) {
                setVisibility(GONE);
                errorAds = true;
                return;
            }
            for (int i = 0; i < networks.length(); i++) {
                JSONObject adConfig = networks.getJSONObject(i);
                String adNetworkStr = adConfig.getString("network");
                String adId = adConfig.getString("id");
                AdNetwork adNetwork = AdNetwork.getAdNetwork(adNetworkStr);
                if (adNetwork != null) {
                    BannerAdWrapper adWrapper = AdNetwork.createBannerWrapper(getContext(), adNetwork, adId, this, adSize, backgroundColor);
                    adWrapperManager.add(adWrapper);
                }
            }

            BannerAdWrapper promoteBannerAd = AdNetwork.createBannerWrapper(getContext(), AdNetwork.MY, null, this, adSize, backgroundColor);
            adWrapperManager.add(promoteBannerAd);

        } catch (Exception e) {
            e.printStackTrace();
            errorAds = true;
        }

        AdView adWrapper = new AdView(getContext(), adSize, null, this);
        // Any colour set is applied; 0, the unset default, is transparent anyway.
        if (backgroundColor != 0) {
            adWrapper.setAdBackgroundColor(backgroundColor);
        }
        adWrapper.setAdSize(adSize);
        adWrapperManager.add(adWrapper);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        adWrapperManager.clear();
        initFromConfig();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only stored: the view's own background is not changed, and wrappers already built keep
        // their colour; the value reaches new wrappers on the next rebuild, e.g. via setAdSize.
        this.backgroundColor = color;
    }

    public void setMonsterAdListener(MonsterAdListener monsterAdListener) {
        this.monsterAdListener = monsterAdListener;
    }

    public void loadAd() {
        if (AppConfig.getInstance(getContext()).isRemoveAds()) {
            return;
        }
        if (errorAds && monsterAdListener != null) {
            monsterAdListener.onAdError();
            return;
        }
        if (adWrapperManager.size() > 0) {
            BannerAdWrapper adWrapper = adWrapperManager.currentAd();
            if (adWrapper != null) {
                addAds(adWrapper);
            }
        }
    }

    private void loadNextAd() {
        if (adWrapperManager.hasNext()) {
            BannerAdWrapper adWrapper = adWrapperManager.nextAd();
            addAds(adWrapper);
        } else {
            removeAllViews();
            if (monsterAdListener != null) {
                monsterAdListener.onAdError();
            }
        }
    }

    /**
     * Each wrapper gets the current size before loading, and its view is taken right after loadAd
     * is called. A null view skips straight to the next wrapper, so a run of view-less wrappers
     * recurses until one yields a view or the chain ends.
     */
    private void addAds(BannerAdWrapper adWrapper) {
        adWrapper.setAdsize(adSize);
        adWrapper.loadAd();

        removeAllViews();
        View adView = adWrapper.getAdView();

        if (adView == null) {
            LogUtils.log("#Adview Null" + adWrapper.getClass());
            loadNextAd();
            return;
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL);
        adView.setLayoutParams(layoutParams);
        addView(adView);
    }

    @Override
    public void onAdLoaded() {

    }

    /**
     * Every wrapper failure advances the chain; loaded, closed and opened events are not passed on
     * to the MonsterAdListener.
     */
    @Override
    public void onAdError() {
        loadNextAd();
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdOpened() {

    }
}
