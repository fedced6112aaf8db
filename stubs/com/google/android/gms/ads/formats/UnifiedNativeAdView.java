// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.UnifiedNativeAdView: a plain
// FrameLayout around the app's own asset views. setNativeAd makes the call-to-action, headline,
// body and icon views report clicks to the ad's AdListener and posts its impression.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdsStandIn;

public class UnifiedNativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View advertiserView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        final AdListener listener = ad.getAdListener();
        if (listener == null)
            return;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        };
        // The advertiser and media views get no click handler here, unlike the SDK, which
        // registers every asset view.
        for (View v : new View[]{callToActionView, headlineView, bodyView, iconView}) {
            if (v != null)
                v.setOnClickListener(click);
        }
        // The impression is posted at once rather than when the view becomes visible, as it is in
        // the SDK.
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdImpression();
            }
        });
    }
}
