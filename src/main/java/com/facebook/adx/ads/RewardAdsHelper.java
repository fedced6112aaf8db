package com.facebook.adx.ads;

import android.content.Context;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * One AdMob rewarded video for the whole app. The first getInstance starts loading it with the id
 * stored under "reward_ad_id" in AppConfig; after it is closed the next one loads. Events go to the
 * single listener set last.
 */
public class RewardAdsHelper implements RewardedVideoAdListener {
    private static RewardAdsHelper instance;

    private final Context context;
    private final RewardedVideoAd rewardedVideoAd;
    /**
     * Only one listener. Setting it replaces the previous one, and null silences all events.
     */
    private OnRewardLoadListener onRewardLoadListener;
    // Loads failed in a row, handed to onRewardFailed as its second code.
    private int failedLoads;

    private RewardAdsHelper(Context context) {
        // The application context, so the app-wide instance holds on to no Activity.
        this.context = context.getApplicationContext();
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.context);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    /**
     * Synchronized so two threads cannot build two instances. Contexts passed after the first call
     * are ignored.
     */
    public static synchronized RewardAdsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RewardAdsHelper(context);
        }
        return instance;
    }

    /**
     * Without an id nothing is requested, so isLoaded stays false.
     */
    private void loadRewardedVideoAd() {
        String adUnitId = AppConfig.getInstance(context).getString("reward_ad_id", null);
        if (adUnitId == null) {
            LogUtils.log("Reward: no ad id");
            return;
        }
        rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    public void setOnRewardLoadListener(OnRewardLoadListener onRewardLoadListener) {
        this.onRewardLoadListener = onRewardLoadListener;
    }

    public boolean isLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    public void showRewardVideo() {
        // Does nothing when no video is ready, so check isLoaded first to tell the user.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // A success ends the run of failures, so the next failure is reported as 1.
        failedLoads = 0;
        if (onRewardLoadListener != null)
            onRewardLoadListener.onRewardLoaded();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if (onRewardLoadListener != null)
            onRewardLoadListener.onRewardAdOpened();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (onRewardLoadListener != null)
            onRewardLoadListener.onRewarded(rewardItem);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (onRewardLoadListener != null)
            onRewardLoadListener.onRewardAdClosed();
        // A shown video is used up, so the next one is requested right away.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if (onRewardLoadListener != null)
            onRewardLoadListener.onRewardLeftApp();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // No retry starts here. After a failure, loading begins again only when a video is closed.
        failedLoads++;
        LogUtils.log("Reward failed: " + errorCode);
        if (onRewardLoadListener != null)
            onRewardLoadListener.onRewardFailed(errorCode, failedLoads);
    }

    public interface OnRewardLoadListener {
        void onRewardLoaded();

        void onRewarded(RewardItem rewardItem);

        void onRewardAdOpened();

        void onRewardAdClosed();

        /**
         * ignoreCode receives the count of loads failed in a row.
         */
        void onRewardFailed(int errorCode, int ignoreCode);

        void onRewardLeftApp();
    }
}
