/*
 * Fullscreen activity that shows a single in-house MonsterAd passed in its launch intent. It logs
 * the ad's impression, clicks and close, and finishes itself after one minute if still open. When
 * it finishes for good, the static closeListener is told the ad closed.
 */
package com.facebook.adx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.adx.ads.monster.InterstitialAdViewLayout;
import com.facebook.adx.commons.ad.MonsterAd;

public class MonsterFullscreenAdActivity extends Activity {

    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_MONSTER_AD = "monster_ad";

    private LogAdsEvent logAdsEvent;
    // Told onAdClosed when the ad shown last finishes (set by the in-house InterstitialAd).
    public static AdListener closeListener;
    private Handler delayCloseAds = new Handler();

    private Runnable runnableCloseAds = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public static void launch(Context context, MonsterAd monsterAd, From from) {
        Intent i = new Intent(context, MonsterFullscreenAdActivity.class);
        i.putExtra(EXTRA_MONSTER_AD, monsterAd);
        i.putExtra(EXTRA_FROM, from);
        // NEW_TASK lets launch be called with a non-activity context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // API level 26 exactly gets full-sensor orientation; every other level is locked to
        // portrait.
        setRequestedOrientation((Build.VERSION.SDK_INT == 26) ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = getIntent();
        // The parcelable ad must be read with its own class loader; the extra is required, since
        // monsterAd is used unchecked just below.
        intent.setExtrasClassLoader(MonsterAd.class.getClassLoader());
        final MonsterAd monsterAd = intent.getParcelableExtra(EXTRA_MONSTER_AD);
        From from = (From) intent.getSerializableExtra(EXTRA_FROM);
        logAdsEvent = new LogAdsEvent(this, AdNetwork.MY, AdsType.FULL, from, monsterAd.getPackageName());

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // The ad's colour string goes through Color.parseColor, which throws on a malformed
            // value.
            window.setStatusBarColor(Color.parseColor(monsterAd.getColor()));
        }

        InterstitialAdViewLayout adLayout = new InterstitialAdViewLayout(this);
        adLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adLayout.showAd(monsterAd);
        adLayout.getAdActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monsterAd.goBrowser(MonsterFullscreenAdActivity.this);
                logAdsEvent.logClick();
            }
        });
        setContentView(adLayout);
        logAdsEvent.logImpression();

        // Finishes the activity after 60 * 1000 ms = 60 seconds; onDestroy cancels this if the
        // screen goes away first.
        delayCloseAds.postDelayed(runnableCloseAds, 60 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        delayCloseAds.removeCallbacks(runnableCloseAds);
        logAdsEvent.logClose();
        // Only a real finish reports onAdClosed; a destroy that is not a finish, such as for a
        // configuration change, does not, though logClose still runs.
        if (isFinishing() && closeListener != null) closeListener.onAdClosed();
        super.onDestroy();
    }
}
