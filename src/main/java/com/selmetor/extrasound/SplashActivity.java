package com.selmetor.extrasound;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.adx.commons.AppConfig;
import com.google.android.gms.ads.d;

/**
 * The launcher: shows the splash, then goes on to MainActivity once. With ads removed that is after
 * the splash time; otherwise SplashActivity$1 counts the splash time down, attaches the interstitial's
 * listener and loads it: a failed load goes straight on, a loaded ad is shown and its close goes on.
 */
public class SplashActivity extends Activity {
    static final long SPLASH_MILLIS = 3000;

    private d interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (AppConfig.getInstance(this).isRemoveAds()) {
            new Handler().postDelayed(new SplashActivity$2(this), SPLASH_MILLIS);
            return;
        }
        interstitial = new d(this);
        interstitial.a(getString(R.string.interstitial_ad_unit_id));
        new SplashActivity$1(this, SPLASH_MILLIS, 1000, interstitial).start();
    }

    /** The interstitial has loaded: show it; its close leads to MainActivity. */
    void continueAfterAd() {
        interstitial.b();
    }
}
