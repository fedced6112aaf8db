package com.facebook.adx.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.adx.ads.wrapper.AdSize;

/**
 * A full-screen native ad for the "placement" extra on the "background_color" extra (e.g.
 * "#263238"); it closes when no ad loads.
 */
public class SplashAdsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String placement = getIntent().getStringExtra("placement");
        String backgroundColor = getIntent().getStringExtra("background_color");
        MonsterNativeAdView adView = placement != null
                ? new MonsterNativeAdView(this, placement, AdSize.LARGER) : new MonsterNativeAdView(this);
        adView.setAdSize(AdSize.LARGER);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adView.setBackgroundColor(backgroundColor != null ? Color.parseColor(backgroundColor) : Color.WHITE);
        adView.setAdListener(new MonsterAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdError() {
                finish();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        setContentView(adView);
        adView.loadAd();
    }
}
