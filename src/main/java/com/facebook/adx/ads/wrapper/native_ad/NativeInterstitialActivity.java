/*
 * Shows a full-screen native ad as an activity of its own. `launch` starts it in a new task, and
 * `onCreate` fills the screen with a `MonsterNativeAdView` drawn through an
 * `InterstitialAdViewLayout`, then starts the load. A load error closes the activity at once. When
 * the activity is finishing and being destroyed, it tells the close listener kept statically on
 * `BannerInterstitialActivity` that the ad closed, so this activity reports through that same
 * listener.
 */
package com.facebook.adx.ads.wrapper.native_ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.adx.ads.MonsterAdListener;
import com.facebook.adx.ads.MonsterNativeAdView;
import com.facebook.adx.ads.monster.InterstitialAdViewLayout;
import com.facebook.adx.ads.wrapper.banner.BannerInterstitialActivity;

public class NativeInterstitialActivity extends Activity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, NativeInterstitialActivity.class);
        // `NEW_TASK` lets the given context be an application or service context rather than an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MonsterNativeAdView monsterNativeAdView = new MonsterNativeAdView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        monsterNativeAdView.setLayoutParams(layoutParams);
        // The interstitial layout and the listener are both set before `loadAd` runs at the end of
        // `onCreate`.
        monsterNativeAdView.setCustomAdview(new InterstitialAdViewLayout(this));
        monsterNativeAdView.setAdListener(new MonsterAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdError() {
                Log.wtf("NativeInterstitialActivity", "onAdError");
                // `finish` leads to `onDestroy` with `isFinishing` true, so a failed load is
                // reported to the close listener the same way as an ordinary close.
                finish();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        monsterNativeAdView.setBackgroundColor(Color.WHITE);
        setContentView(monsterNativeAdView);
        monsterNativeAdView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // `isFinishing` is false when the activity is destroyed only to be recreated, as on
        // rotation, so that case does not report a close.
        if (isFinishing() && BannerInterstitialActivity.closeListener != null) {
            BannerInterstitialActivity.closeListener.onAdClosed();
        }
        super.onDestroy();
    }
}
