package com.selmetor.extrasound;

import android.content.Intent;
import android.os.CountDownTimer;

/**
 * The splash countdown: onFinish attaches the interstitial's listener, then loads the ad so its
 * result reaches that listener. onTick does nothing.
 */
class SplashActivity$1 extends CountDownTimer {
    final SplashActivity activity;
    final com.google.android.gms.ads.d interstitial;

    SplashActivity$1(SplashActivity activity, long millisInFuture, long countDownInterval, com.google.android.gms.ads.d interstitial) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.interstitial = interstitial;
    }

    @Override
    public void onFinish() {
        interstitial.a(new com.google.android.gms.ads.b() {
            public void a() {
                activity.continueAfterAd();
            }

            // Both this callback and c() go straight to MainActivity and finish the splash screen,
            // so it cannot be returned to.
            public void a(int resultCode) {
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }

            public void c() {
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        interstitial.a(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
