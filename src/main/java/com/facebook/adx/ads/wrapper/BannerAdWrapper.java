package com.facebook.adx.ads.wrapper;

import android.view.View;

/**
 * One banner from one network, as MonsterAdView walks them: getAdView is what it places.
 */
public interface BannerAdWrapper {

    void loadAd();

    /**
     * May only record the size. Both banner wrappers fix their view's size in the constructor.
     */
    void setAdsize(AdSize adsize);

    View getAdView();
}
