package com.facebook.adx.ads.wrapper.native_ad;

import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.wrapper.banner.BannerInterstitialWrapper;

/**
 * Interstitial made of a full-screen native ad: NativeInterstitialActivity loads and shows it, so
 * there is nothing to fetch beforehand.
 */
public class NativeInterstitialWrapper extends BannerInterstitialWrapper {

    public NativeInterstitialWrapper(Context context, AdListener adListener, From from, String id) {
        // Logs under AdNetwork.NATIVE. Loading and showing stay as in the banner version; only the
        // launched activity differs.
        super(context, adListener, from, id, AdNetwork.NATIVE);
    }

    @Override
    protected void launch(Context context) {
        NativeInterstitialActivity.launch(context);
    }
}
