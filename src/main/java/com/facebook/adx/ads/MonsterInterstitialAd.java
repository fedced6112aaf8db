/*
 * Loads and shows an interstitial by trying a list of network wrappers built from app config for a
 * placement, after which an in-house InterstitialAd is appended. A wrapper's onAdError moves on to
 * the next wrapper, and when none are left the MonsterAdListener gets onAdError. Loaded, opened
 * and closed events pass through to the listener, with optional muting of the music stream while
 * the ad is open and an optional forced close after ten minutes. Callers set the listener, then
 * call loadAd, check isAdLoaded and call showAd.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.facebook.adx.ads.monster.InterstitialAd;
import com.facebook.adx.ads.wrapper.AdWrapper;
import com.facebook.adx.commons.AdUtils;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonsterInterstitialAd implements AdListener {

    private final String TAG = getClass().getSimpleName();

    private Context context;
    private AdWrapperManager<AdWrapper> adWrapperManager = new AdWrapperManager<>();
    private MonsterAdListener monsterAdListener;
    /**
     * Read when wrappers are built, so setFrom only affects wrappers built by a later
     * initFromConfig call.
     */
    private From from = From.INAPP;
    private boolean mute = false;
    private boolean autoClose = false;
    private boolean errorAds = false;
    private long at;

    private String mPlacementName;
    /**
     * Bound to the main looper, so the auto-close runs on the UI thread whichever thread calls
     * showAd.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mAutoCloseRunnable = new Runnable() {
        @Override
        public void run() {
            // CLEAR_TASK with NEW_TASK clears the task AutoCloseActivity would join before
            // starting it.
            Intent intent = new Intent(context, AutoCloseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    };

    public MonsterInterstitialAd(Context context) {
        this.context = context;
        AppConfig appConfig = AppConfig.getInstance(context);
        initFromConfig(appConfig.getConfigInterstitial());
    }

    public MonsterInterstitialAd(Context context, String placementName) {
        this.context = context;
        this.mPlacementName = placementName;
        AppConfig appConfig = AppConfig.getInstance(context);
        initFromConfig(appConfig.getConfigInterstitial());
    }

    /**
     * Rebuilds the wrapper list and the error flag from scratch. Offline, removed-ads or a missing
     * config each report onAdError right away, but only to a listener set before this call, which
     * the constructors never have.
     */
    public void initFromConfig(String adTypeStr) {
        adWrapperManager.clear();
        errorAds = false;

        if (!NetworkUtils.isOnline(context)) {
            if (monsterAdListener != null) monsterAdListener.onAdError();
            return;
        }
        if (AppConfig.getInstance(context).isRemoveAds()) {
            if (monsterAdListener != null) monsterAdListener.onAdError();
            return;
        }
        try {
            JSONArray networks = AdUtils.getNetworkList(context, mPlacementName, adTypeStr);
            if (networks == null) {
                errorAds = true;
                if (monsterAdListener != null) monsterAdListener.onAdError();
                return;
            }
            for (int i = 0; i < networks.length(); i++) {
                JSONObject adconfig = networks.getJSONObject(i);
                String adNetworkType = adconfig.getString("network");
                String adId = adconfig.getString("id");
                // A missing ad_rate, or one that is not a plain integer, gives weight 0.
                int percent = adconfig.has("ad_rate") ? getPercentOfNetwork(adconfig.getString("ad_rate")) : 0;

                AdNetwork adNetwork = AdNetwork.getAdNetwork(adNetworkType);
                if (adNetwork != null) {
                    AdWrapper adWrapper = AdNetwork.createInterstitialWrapper(context, adNetwork, adId, this, from);
                    adWrapperManager.add(adWrapper, percent);
                }
            }
            // The sort runs before the in-house wrapper is added, so that wrapper takes no part in
            // it.
            adWrapperManager.sort();
        } catch (Exception e) {
            e.printStackTrace();
            errorAds = true;
            if (monsterAdListener != null) monsterAdListener.onAdError();
        }
        // Reached after a caught exception too, but not after the offline, removed-ads or
        // missing-list returns.
        AdWrapper promoteInterstitialAd = new InterstitialAd(context, mPlacementName, this, from);
        adWrapperManager.add(promoteInterstitialAd);
    }

    /**
     * "30" parses to 30; "30%" or "abc" throws NumberFormatException, which is printed and leaves
     * 0.
     */
    private int getPercentOfNetwork(String percentStr) {
        int percent = 0;
        try {
            percent = Integer.parseInt(percentStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return percent;
    }

    public void setFrom(From from) {
        this.from = from;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setMonsterAdListener(MonsterAdListener monsterAdListener) {
        this.monsterAdListener = monsterAdListener;
    }

    @Override
    public void onAdLoaded() {
        if (monsterAdListener != null)
            monsterAdListener.onAdLoaded();
    }

    @Override
    public void onAdError() {
        LogUtils.log(TAG + " onAdError");
        loadNextAdWrapper();
    }

    @Override
    public void onAdClosed() {
        // Unmuting and cancelling the auto-close both happen on close, so the music stream is not
        // left muted and no later forced close fires.
        if (mute) unmuteSound();
        mHandler.removeCallbacks(mAutoCloseRunnable);
        if (monsterAdListener != null)
            monsterAdListener.onAdClosed();
    }

    @Override
    public void onAdOpened() {
        if (mute) muteSound();
        if (monsterAdListener != null)
            monsterAdListener.onAdOpened();
    }

    public void loadAd() {
        if (AppConfig.getInstance(context).isRemoveAds()) {
            return;
        }
        // With a listener, a config error is reported and loading stops; without one, the current
        // wrapper is still loaded.
        if (errorAds && monsterAdListener != null) {
            monsterAdListener.onAdError();
            return;
        }
        AdWrapper adWrapper = adWrapperManager.currentAd();
        if (adWrapper != null) {
            adWrapper.loadAd();
        }
    }

    /**
     * Shows nothing unless the current wrapper has finished loading. With autoClose on, the forced
     * close is set for 10 * 60 * 1000 ms = 10 minutes after showing.
     */
    public void showAd() {
        AdWrapper adWrapper = adWrapperManager.currentAd();
        if (adWrapper != null && adWrapper.isAdLoaded()) {
            adWrapper.showAd();
            if (autoClose) {
                mHandler.postDelayed(mAutoCloseRunnable, 10 * 60 * 1000);
            }
        }
    }

    public boolean isAdLoaded() {
        AdWrapper adWrapper = adWrapperManager.currentAd();
        return adWrapper != null && adWrapper.isAdLoaded();
    }

    /**
     * Called from onAdError: each failure loads the next wrapper, so failures walk the list in
     * order until one loads or the list is used up.
     */
    private void loadNextAdWrapper() {
        if (adWrapperManager.hasNext()) {
            AdWrapper adWrapper = adWrapperManager.nextAd();
            adWrapper.loadAd();
        } else {
            if (monsterAdListener != null)
                monsterAdListener.onAdError();
        }
    }

    /**
     * Any exception from the audio service is swallowed, so a failed unmute goes unnoticed.
     */
    private void unmuteSound() {
        try {
            AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        } catch (Exception e) {

        }
    }

    private void muteSound() {
        try {
            AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        } catch (Exception e) {

        }
    }

}
