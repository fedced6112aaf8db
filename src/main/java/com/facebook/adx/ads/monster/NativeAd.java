/*
 * Loads an ad of the configured size for a placement and renders it into a supplied view. loadAd
 * keeps the view, asks a MonsterAdLoader for an ad typed by the size's string form, then on
 * success stores the ad, reports loaded and calls showAd; on failure it only reports an error.
 * showAd relies on the view and ad stored by loadAd.
 */
package com.facebook.adx.ads.monster;

import android.content.Context;
import android.view.View;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.NativeWrapper;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.ad.MonsterAdLoader;

public class NativeAd extends NativeWrapper {
    /**
     * Set by loadAd; showAd reads it, so loadAd must run first.
     */
    private BaseAdView adView;
    private AdSize adSize;
    private MonsterAd monsterAd;

    public NativeAd(final Context context, String unitId, AdListener adListener, AdSize adSize) {
        super(context, unitId, adListener, adSize);
        this.adSize = adSize;
    }

    @Override
    public void loadAd(BaseAdView adView) {
        this.adView = adView;
        new MonsterAdLoader.Builder(getContext())
                .setOnLoadMonsterAdListener(new MonsterAdLoader.OnLoadMonsterAdListener() {
                    @Override
                    public void onLoadMonsterAdSuccess(MonsterAd ad) {
                        // Stored before showAd runs, because showAd and the click handler both
                        // read this field.
                        monsterAd = ad;
                        if (getAdListener() != null) {
                            getAdListener().onAdLoaded();
                        }
                        showAd();
                    }

                    @Override
                    public void onLoadMonsterAdFail() {
                        if (getAdListener() != null) {
                            getAdListener().onAdError();
                        }
                    }
                })
                .setAdType(adSize.toString())
                .setPlacementId(getUnitId())
                .build()
                .loadMonsterAd();
    }


    @Override
    public void showAd() {
        // Ends the loading shimmer only when the view has a placeholder.
        if (adView.placehoder != null)
            adView.placehoder.stopShimmer();
        adView.setVisibility(View.VISIBLE);
        adView.showAd(monsterAd);
        // A click on the view opens the ad in a browser.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monsterAd.goBrowser(getContext());
            }
        });
        if (getAdListener() != null) {
            getAdListener().onAdOpened();
        }
    }

    @Override
    public void init() {

    }

}
