// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoader (no network). loadAd posts
// onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) to the AdListener unless a test called
// AdsStandIn.testFill; then it posts the test's UnifiedNativeAd to onUnifiedNativeAdLoaded, and
// the ad's impression reaches the AdListener when a UnifiedNativeAdView shows it.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        final UnifiedNativeAd ad = AdsStandIn.fill();
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    if (adListener != null)
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                ad.setAdListener(adListener);
                if (nativeListener != null)
                    nativeListener.onUnifiedNativeAdLoaded(ad);
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored in this stub; the real loader requests from that
         * unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
