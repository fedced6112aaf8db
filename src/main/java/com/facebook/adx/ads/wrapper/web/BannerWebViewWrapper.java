package com.facebook.adx.ads.wrapper.web;

import android.content.Context;
import android.view.View;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.BannerAdWrapper;

/**
 * A banner that is a web page: the id is the page's url, shown in a BannerWebView.
 */
public class BannerWebViewWrapper implements BannerAdWrapper {
    private final BannerWebView bannerWebView;

    public BannerWebViewWrapper(Context context, String id, AdListener adListener) {
        bannerWebView = new BannerWebView(context);
        // The id is handed to the view as its ad unit id. The view does the loading and calls the
        // listener itself.
        bannerWebView.setAdUnitId(id);
        bannerWebView.setAdListener(adListener);
    }

    @Override
    public void loadAd() {
        bannerWebView.loadAd();
    }

    /**
     * The size is not used: nothing is passed on to the view.
     */
    @Override
    public void setAdsize(AdSize adsize) {
    }

    @Override
    public View getAdView() {
        return bannerWebView;
    }
}
