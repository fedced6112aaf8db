package com.selmetor.extrasound;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

import com.facebook.adx.commons.AppConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: shows the splash, then goes on to MainActivity once. With ads removed that is after
 * the splash time; otherwise SplashCountdown counts the splash time down, attaches the
 * interstitial's listener and loads it: a failed load goes straight on, a loaded ad is shown and its close goes on.
 */
public class SplashActivity extends Activity {
    static final long SPLASH_MILLIS = 3000;

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (AppConfig.getInstance(this).isRemoveAds()) {
            // With ads removed nothing is requested, and MainActivity opens after SPLASH_MILLIS
            // (3000 ms).
            new Handler().postDelayed(new OpenMainActivity(this), SPLASH_MILLIS);
            return;
        }
        // interstitial is only created on this path; continueAfterAd is reached only from the ad
        // listener, so it is never null there.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // The countdown runs 3000 ms with 1000 ms ticks. The ad request is only sent in onFinish,
        // so loading starts after the splash time, not during it.
        new SplashCountdown(this, SPLASH_MILLIS, 1000, interstitial).start();
    }

    /** The interstitial has loaded: show it; its close leads to MainActivity. */
    void continueAfterAd() {
        interstitial.show();
    }

    /**
     * The splash countdown: onFinish attaches the interstitial's listener, then loads the ad so its
     * result reaches that listener. onTick does nothing.
     */
    private static class SplashCountdown extends CountDownTimer {
        final SplashActivity activity;
        final InterstitialAd interstitial;

        SplashCountdown(SplashActivity activity, long millisInFuture, long countDownInterval, InterstitialAd interstitial) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
            this.interstitial = interstitial;
        }

        @Override
        public void onFinish() {
            // MainActivity is opened only from a failed load or from closing a shown ad. A loaded
            // ad opens nothing until it is closed.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    activity.continueAfterAd();
                }

                // Both this callback and onAdClosed() go straight to MainActivity and finish the
                // splash screen, so it cannot be returned to.
                @Override
                public void onAdFailedToLoad(int resultCode) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    // finish() keeps the splash off the back stack, so Back from MainActivity does
                    // not return here.
                    activity.finish();
                }

                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
            interstitial.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Opens MainActivity and finishes the splash screen so it is removed from the back stack.
     */
    private static class OpenMainActivity implements Runnable {
        final SplashActivity activity;

        OpenMainActivity(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
