/*
 * Base for native ad wrappers: holds the context, unit id, listener and size, and calls the
 * subclass's init from its constructor, before any subclass field initializers or constructor body
 * run.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.monster.AdViewLarge;
import com.facebook.adx.ads.monster.BaseAdView;

public abstract class NativeWrapper {
    private Context context;
    private String unitId;
    private AdListener adListener;
    private AdSize adSize;

    public NativeWrapper(Context context, String unitId, AdListener adListener, AdSize adSize) {
        this.context = context;
        this.unitId = unitId;
        this.adListener = adListener;
        this.adSize = adSize;

        init();
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns a new AdViewLarge on each call rather than a shared view.
     */
    public BaseAdView getAdView() {
        return new AdViewLarge(context);
    }

    public String getUnitId() {
        return unitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public abstract void init();

    public abstract void loadAd(BaseAdView baseAdView);

    public abstract void showAd();
}
