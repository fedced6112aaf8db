/*
 * Static entry points for rewarded video, one-off full-screen interstitials and a location
 * permission check. showFullScreenAds builds a new interstitial per call and loads it. Once
 * loaded, it shows a loading dialog and displays the ad a second later. It dismisses the dialog
 * 500 ms after the ad opens and forwards each callback to the optional listener. Rewarded video is
 * shown only if the shared RewardAdsHelper has already loaded one.
 */
package com.facebook.adx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;

public class AdsUtils {
    public static void rewardVideo(Context context, RewardAdsHelper.OnRewardLoadListener listener) {
        LogUtils.log("#Reward Video");
        RewardAdsHelper rewardAdsHelper = RewardAdsHelper.getInstance(context);
        // The listener is installed even when nothing is loaded, so it stays registered on the
        // shared helper for later callbacks.
        rewardAdsHelper.setOnRewardLoadListener(listener);
        if (rewardAdsHelper.isLoaded()) {
            rewardAdsHelper.showRewardVideo();
        } else {
            Log.wtf("Reward", "not load");
        }
    }

    public static void showFullScreenAds(final Activity activity) {
        showFullScreenAds(activity, null);
    }

    /**
     * With remove-ads set, nothing loads and the listener receives no callback at all.
     */
    public static void showFullScreenAds(final Activity activity, final MonsterAdListener adListener) {
        if (!AppConfig.getInstance(activity).isRemoveAds()) {
            final LoadingAdsDialog adsDialog = new LoadingAdsDialog(activity);
            final MonsterInterstitialAd interstitialAd = new MonsterInterstitialAd(activity);
            interstitialAd.setMonsterAdListener(new MonsterAdListener() {
                @Override
                public void onAdLoaded() {
                    // isDestroyed exists only from API 17, so on older devices, or once the
                    // activity is gone, the ad is never shown and onAdLoaded is not forwarded.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()) {
                        adsDialog.show();
                        adsDialog.setCancelable(true);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                interstitialAd.showAd();
                            }
                        }, 1000);
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                }

                @Override
                public void onAdError() {
                    if (adListener != null) {
                        adListener.onAdError();
                    }
                }

                @Override
                public void onAdOpened() {
                    if (adListener != null) {
                        adListener.onAdOpened();
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Repeats the API-level and destroyed check because the activity may
                            // have finished during the 500 ms delay.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()) {
                                adsDialog.dismiss();
                            }
                        }
                    }, 500);
                }

                @Override
                public void onAdClosed() {
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }
            });
            interstitialAd.loadAd();
        }
    }

    public static boolean checkPermission(Context context) {
        String permission = "android.permission.ACCESS_FINE_LOCATION";
        // Checks fine location for the calling process or, failing that, this app itself.
        int res = context.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }
}
