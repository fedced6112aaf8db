/*
 * Unlocks a session by showing an ad: a rewarded video when one is loaded, else a preloaded
 * interstitial, else a short notice that the feature is unavailable. An interstitial is created
 * and starts loading at construction. Only a granted reward, or a shown interstitial, calls
 * setUnlock, which starts the timed session.
 */
package com.facebook.adx.ads.unlock_function;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.facebook.adx.ads.MonsterInterstitialAd;
import com.facebook.adx.ads.RewardAdsHelper;
import com.google.android.gms.ads.reward.RewardItem;

public class UnlockWithRewardAds implements Unlocker {

    private final String TAG = getClass().getSimpleName();
    private MonsterInterstitialAd interstitialAd;
    private Context context;
    private UnlockFunctionSession<?> unlockFunctionSession;

    public UnlockWithRewardAds(Context context, UnlockFunctionSession<?> unlockFunctionSession) {
        this.unlockFunctionSession = unlockFunctionSession;
        this.context = context;

        init();
    }

    private void init() {
        interstitialAd = new MonsterInterstitialAd(context);
        // Loading starts here so an interstitial can be ready as a fallback by the time of the
        // first unlock.
        interstitialAd.loadAd();
    }

    @Override
    public boolean isLock() {
        return unlockFunctionSession.isLock();
    }


    @Override
    public void unlock() {
        RewardAdsHelper rewardAdsHelper = RewardAdsHelper.getInstance(context);
        // The rewarded video takes priority; the interstitial is used only when no video is
        // loaded.
        if (rewardAdsHelper.isLoaded()) {
            rewardAdsHelper.setOnRewardLoadListener(new RewardAdsHelper.OnRewardLoadListener() {
                @Override
                public void onRewardLoaded() {

                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    Log.wtf(TAG, "onRewarded: ");
                    // The session is unlocked only when the reward is granted; closing or failing
                    // the video leaves it locked.
                    unlockFunctionSession.setUnlock();
                }

                @Override
                public void onRewardAdOpened() {

                }

                @Override
                public void onRewardAdClosed() {

                }

                @Override
                public void onRewardFailed(int errorCode, int ignoreCode) {

                }

                @Override
                public void onRewardLeftApp() {

                }
            });
            rewardAdsHelper.showRewardVideo();
        } else if (interstitialAd.isAdLoaded()){
            interstitialAd.showAd();
            // With an interstitial the unlock happens as soon as it is shown, without waiting for
            // it to close.
            unlockFunctionSession.setUnlock();
            // Replaces the shown ad with a new one and starts loading it for a later unlock.
            init();
        }else {
            Toast.makeText(context,"This feature is currently not available. Please try again later !",Toast.LENGTH_SHORT).show();
        }
    }
}
