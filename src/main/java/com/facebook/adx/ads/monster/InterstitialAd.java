/*
 * Wraps a MonsterAd as an interstitial behind the AdWrapper contract. loadAd asks MonsterAdLoader
 * for an "interstitial" ad under the unit id, stores the result, and reports success or failure to
 * the optional AdListener and to LogAdsEvent. showAd hands the stored ad to
 * MonsterFullscreenAdActivity and passes the listener through that activity's static closeListener
 * field, so a load must succeed before anything is shown.
 */
package com.facebook.adx.ads.monster;

import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.MonsterFullscreenAdActivity;
import com.facebook.adx.ads.wrapper.AdWrapper;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.ad.MonsterAdLoader;

public class InterstitialAd implements AdWrapper {

    private final String TAG = getClass().getSimpleName();
    private Context context;
    private AdListener adListener;
    private String adUnitId;
    private MonsterAd monsterAd;
    private From from;
    private LogAdsEvent logAdsEvent;

    public InterstitialAd(Context context, final String adUnitId, AdListener adListener, From from) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adListener = adListener;
        this.from = from;
        logAdsEvent = new LogAdsEvent(context, AdNetwork.MY, AdsType.FULL, from, adUnitId);
    }

    /**
     * adListener stays null until setAdListener is called; every callback checks for null first.
     */
    public InterstitialAd(Context context, final String adUnitId, From from) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.from = from;
        logAdsEvent = new LogAdsEvent(context, AdNetwork.MY, AdsType.FULL, from, adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        MonsterAdLoader loader = new MonsterAdLoader.Builder(context)
                .setOnLoadMonsterAdListener(new MonsterAdLoader.OnLoadMonsterAdListener() {
                    @Override
                    public void onLoadMonsterAdSuccess(MonsterAd ad) {
                        // isAdLoaded and showAd both depend on this stored ad.
                        monsterAd = ad;
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        logAdsEvent.logRequestSuccess();
                    }

                    @Override
                    public void onLoadMonsterAdFail() {
                        if (adListener != null) {
                            adListener.onAdError();
                        }
                        LogUtils.log("ad fail");
                        logAdsEvent.logError();
                    }
                })
                .setAdType("interstitial")
                .setPlacementId(adUnitId).build();
        loader.loadMonsterAd();
        logAdsEvent.logLoad();
    }

    @Override
    public void showAd() {
        // An unloaded ad and the remove-ads setting both return here with the same log message.
        if (!isAdLoaded() || AppConfig.getInstance(context).isRemoveAds()) {
            LogUtils.log("IAP: Ad Removed!");
            return;
        }
        // This is a static field shared by all instances, so the most recent showAd decides which
        // listener the activity sees.
        MonsterFullscreenAdActivity.closeListener = adListener;
        MonsterFullscreenAdActivity.launch(context, monsterAd, from);
        if (adListener != null)
            adListener.onAdOpened();
    }

    /**
     * Nothing here clears monsterAd, so after one successful load this stays true and showAd can
     * launch the same ad again.
     */
    @Override
    public boolean isAdLoaded() {
        return monsterAd != null;
    }

    @Override
    public void onDestroy() {

    }


}
