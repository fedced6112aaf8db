/*
 * Hosts one ad view inside a LinearLayout and drives it through a load cycle. init picks the inner
 * BaseAdView subclass from the AdSize and creates the event logger; loadAd starts a
 * MonsterAdLoader that reports back through onLoadMonsterAdSuccess or onLoadMonsterAdFail. On
 * success the ad is stored, the inner view replaces any children, and showAd binds it, fires
 * listener callbacks and logs open and impression; on failure all children are removed. The inner
 * view is attached only once a load succeeds.
 */
package com.facebook.adx.ads.monster;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.BannerAdWrapper;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.ad.MonsterAdListener;
import com.facebook.adx.commons.ad.MonsterAdLoader;

public class AdView extends LinearLayout implements MonsterAdLoader.OnLoadMonsterAdListener, BannerAdWrapper {

    private final String TAG = getClass().getSimpleName();

    private AdSize mAdType = AdSize.LARGER;

    private String adUnitId;

    private String mPlacementId;

    private MonsterAd mMonsterAd;

    private MonsterAdListener mMonsterAdListener;
    private AdListener adListener;
    private LogAdsEvent logAdsEvent;

    private BaseAdView baseAdView;

    /**
     * Constructors without an ad unit id leave adUnitId and mPlacementId null, so setPlacementId
     * must be called before loadAd or the loader is given null.
     */
    public AdView(Context context) {
        super(context);
        init();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * The one ad unit id serves as both the logging id and the placement id.
     */
    public AdView(Context context, AdSize adType, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        this.mPlacementId = adUnitId;
        this.mAdType = adType;
        init();
    }

    public AdView(Context context, AdSize adType, String adUnitId, AdListener adListener) {
        this(context, adType, adUnitId);
        this.adListener = adListener;
    }

    /**
     * A different size throws away the current children and builds a new inner view and logger, so
     * colours set earlier through setAdBackgroundColor or setTextColor were applied to the old
     * inner view and must be set again; passing the same size does nothing.
     */
    public void setAdSize(AdSize adType) {
        if (adType != mAdType) {
            mAdType = adType;
            removeAllViews();
            init();
        }
    }

    protected AdSize getAdType() {
        return mAdType;
    }


    /**
     * Sizes not matched below, SMALL among them, fall through to AdViewSmall.
     */
    protected void init() {
        logAdsEvent= new LogAdsEvent(getContext(),AdNetwork.MY, AdsType.BANNER, From.INAPP,adUnitId);
        if (mAdType == AdSize.LARGER) {
            baseAdView = new AdViewLarge(getContext());
        } else if(mAdType == AdSize.MEDIUM){
            baseAdView=new AdViewLargeNoIcon(getContext());
        } else if(mAdType == AdSize.SIMPLE){
            baseAdView=new AdViewSimple(getContext());
        }else if(mAdType==AdSize.ICON){
            baseAdView=new AdViewIcon(getContext());
        }else {
            baseAdView = new AdViewSmall(getContext());
        }
    }

    /**
     * Forwards to the current inner view only, so call it after any size change.
     */
    public void setAdBackgroundColor(int color) {
        baseAdView.setAdBackgroundColor(color);
    }

    public void setTextColor(int color){
        baseAdView.setTextColor(color);
    }

    @Override
    public void loadAd() {
        Log.wtf(TAG,"loadAd");
        // The size's toString value is sent as the ad type, and the result comes back through this
        // object's listener callbacks.
        new MonsterAdLoader.Builder(getContext())
                .setOnLoadMonsterAdListener(this)
                .setAdType(mAdType.toString())
                .setPlacementId(mPlacementId)
                .build()
                .loadMonsterAd();

        logAdsEvent.logLoad();

    }


    /**
     * The wrapper interface's name for setAdSize: a new size rebuilds the inner view too.
     */
    @Override
    public void setAdsize(AdSize adsize) {
        setAdSize(adsize);
    }

    public void showAd() {
        // Does nothing until a load has succeeded.
        if (isReady()) {
            setVisibility(VISIBLE);
            // A click on the outer view opens the ad link in whatever app handles ACTION_VIEW and
            // then logs the click.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.wtf(TAG,"click");
                    if (mMonsterAdListener != null) {
                        mMonsterAdListener.onAdClicked();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(mMonsterAd.getLink()));
                    getContext().startActivity(intent);
                    logAdsEvent.logClick();
                }
            });
            baseAdView.showAd(mMonsterAd);
            if (mMonsterAdListener != null) {
                mMonsterAdListener.onAdOpened();
            }
            // Open and impression are logged on every call, including repeat calls for the same
            // ad.
            logAdsEvent.logOpen();
            logAdsEvent.logImpression();
        }
    }

    public boolean isReady() {
        return mMonsterAd != null;
    }

    public void setMonsterAdListener(MonsterAdListener listener) {
        this.mMonsterAdListener = listener;
    }

    public void setPlacementId(String placementId) {
        this.mPlacementId = placementId;
    }

    @Override
    public void onLoadMonsterAdSuccess(MonsterAd monsterAd) {
        // Order matters here: the inner view is attached before showAd binds the ad to it, and the
        // wrapper's AdListener hears onAdLoaded last.
        this.mMonsterAd = monsterAd;
        if (mMonsterAdListener != null) {
            mMonsterAdListener.onAdLoaded();
        }
        logAdsEvent.logRequestSuccess();
        removeAllViews();
        addView(baseAdView);
        showAd();
        if (adListener != null) adListener.onAdLoaded();
    }

    @Override
    public void onLoadMonsterAdFail() {
        if (mMonsterAdListener != null) {
            mMonsterAdListener.onAdFailedToLoad();
        }
        logAdsEvent.logError();
        removeAllViews();
        if (adListener != null) adListener.onAdError();
    }

    @Override
    public View getAdView() {
        return this;
    }
}
