/*
 * Lazily created singleton that shows an interstitial when the app reports a named action whose
 * minimum interval has passed. The constructor parses a JSON array from AppConfig and keeps only
 * entries whose "type" is "action", keyed by "name" with their "min_time". loadAds must have run
 * before showAdsIfMatchAction reaches its isAdLoaded check, because the interstitial field is only
 * assigned there. After each show, the per-action timestamp is saved to AppConfig and a fresh ad
 * is loaded.
 */
package com.facebook.adx.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsHelper {
    private final String TAG = getClass().getSimpleName();
    private static AdsHelper adsHelper;
    private Context context;
    private MonsterInterstitialAd interstitialAd;
    private Map<String, ActionAdsConfig> actionsShowAds = new HashMap<>();
    private AdsHelper(Context context) {
        // The application context is kept, so the singleton does not hold on to the activity that
        // first created it.
        this.context = context.getApplicationContext();
        try {
            String configActivityAd = AppConfig.getInstance(context).getConfigActivityAd();
            LogUtils.log(configActivityAd);
            JSONArray activitisConfig = new JSONArray(configActivityAd);

            // Parsing stops at the first entry lacking "name" or "min_time": the exception is
            // swallowed, keeping only actions read before it. A repeated name overwrites the
            // earlier entry.
            for (int i = 0, count = activitisConfig.length(); i < count; i++) {
                JSONObject act = activitisConfig.getJSONObject(i);
                String name = act.getString("name");
                long minTime = act.getLong("min_time");
                boolean isAction = act.has("type") && act.getString("type").equals("action");
                if (isAction) {
                    actionsShowAds.put(name, new ActionAdsConfig(name, minTime));
                }

            }
        } catch (Exception ignored) {
        }
    }

    public synchronized static AdsHelper getInstance(Context context) {
        if (adsHelper == null) {
            adsHelper = new AdsHelper(context);
        }
        return adsHelper;
    }

    public void loadAds() {
        if (actionsShowAds == null || AppConfig.getInstance(context).isRemoveAds()) {
            return;
        }
        // Each call replaces the previous interstitial; the listener does nothing, and readiness
        // is polled later through isAdLoaded.
        interstitialAd = new MonsterInterstitialAd(context);
        interstitialAd.setMute(false);
        interstitialAd.setAutoClose(false);
        interstitialAd.setMonsterAdListener(new MonsterAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdError() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * The loading dialog is shown on the calling activity: the held application context has no
     * window to show it on.
     */
    public void showAdsIfMatchAction(Activity activity, String actionName) {
        final ActionAdsConfig actionAdsConfig = actionsShowAds.get(actionName);
        // The remove-ads flag is rechecked here because it may have been set after the ad was
        // loaded.
        if (actionAdsConfig != null && matchTime(actionAdsConfig) && !AppConfig.getInstance(context).isRemoveAds() && interstitialAd.isAdLoaded()) {
            final LoadingAdsDialog adsDialog = new LoadingAdsDialog(activity);
            adsDialog.show();

            // The Handler binds to the calling thread's looper, so this must run on a looper
            // thread such as the main thread.
            Handler handler = new Handler();
            // The ad is shown 500 ms after the dialog appears and the dialog is dismissed at 1000
            // ms. Recording the time before reloading makes the next match wait a full interval.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.showAd();
                    actionAdsConfig.saveLastTimeShowAd();
                    loadAds();
                    adsDialog.setCancelable(true);
                }
            }, 500);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adsDialog.dismiss();
                }
            }, 1000);
        }
    }

    /**
     * Times are epoch milliseconds and the test is strict: with minTime 60000, last show at 100000
     * and now 150000, the gap 50000 fails; at 160001 it passes.
     */
    private boolean matchTime(ActionAdsConfig actionAdsConfig) {
        return System.currentTimeMillis() - actionAdsConfig.lastTimeShowAds > actionAdsConfig.minTime;
    }

    private class ActionAdsConfig {
        /**
         * The name is appended to form one preference key per action, so each action's last show
         * time survives restarts independently.
         */
        private final String KEY_LAST_TIME_SHOW_AD = "last_time_show_ad_action";
        public String name;
        public long minTime;
        public long lastTimeShowAds;

        public ActionAdsConfig(String name, long minTime) {
            this.name = name;
            this.minTime = minTime;
            // When nothing has been stored the time is 0, so the first check passes for any
            // minTime below the current epoch time.
            lastTimeShowAds = AppConfig.getInstance(context).getLong(KEY_LAST_TIME_SHOW_AD + name, 0);
        }

        public void saveLastTimeShowAd() {
            lastTimeShowAds = System.currentTimeMillis();
            AppConfig.getInstance(context).putLong(KEY_LAST_TIME_SHOW_AD + name, lastTimeShowAds);
        }
    }
}
