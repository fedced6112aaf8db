/*
 * Builds its screen in code: a full-screen frame in the given colour holding a large native ad
 * view centred vertically, with its text colour picked for contrast, and then starts loading. Of
 * the listener callbacks, only the failure one acts.
 */
package com.facebook.adx.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.facebook.adx.ads.wrapper.AdSize;

/**
 * A full-screen native ad for the "placement" extra on the "background_color" extra (e.g.
 * "#263238"); it closes when no ad loads.
 */
public class SplashAdsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features can't be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String placement = getIntent().getStringExtra("placement");
        String backgroundColor = getIntent().getStringExtra("background_color");
        MonsterNativeAdView adView = new MonsterNativeAdView(this, placement, AdSize.LARGER);
        // The ad view keeps itself clear: the screen behind it carries the colour.
        int color = backgroundColor != null ? Color.parseColor(backgroundColor) : Color.WHITE;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(color);
        // Weighted brightness against a threshold of 128 on the 0 to 255 scale; white gives
        // 255000, so its text is black, while #263238 gives 38*299 + 50*587 + 56*114 = 47096, so
        // its text is white.
        boolean dark = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128000;
        adView.setTextColor(dark ? Color.WHITE : Color.BLACK);
        root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adView.setAdListener(new MonsterAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdError() {
                // No network produced an ad, so the screen closes instead of staying blank.
                finish();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        setContentView(root);
        // Called after setContentView so the ad view is already attached when the wrappers load
        // into it.
        adView.loadAd();
    }
}
