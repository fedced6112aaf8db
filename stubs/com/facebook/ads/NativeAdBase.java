// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAdBase (no network).
// loadAd posts onError(this, AdError.NO_FILL) unless a test called AdsStandIn.testFill; then the
// ad takes the test's texts and posts onAdLoaded. Registering views makes them report clicks and
// posts the impression.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        NONE, ALL
    }

    private final Context context;
    private final String placementId;
    private NativeAdListener adListener;
    private String[] texts;
    private List<View> clickableViews;

    public NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        loadAd(MediaCacheFlag.ALL);
    }

    public void loadAd(MediaCacheFlag flag) {
        // The cache flag is ignored here, while the SDK uses it to choose which media to prefetch.
        final String[] fill = AdsStandIn.fill();
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                texts = fill;
                if (adListener == null)
                    return;
                if (fill == null) {
                    adListener.onError(NativeAdBase.this, AdError.NO_FILL);
                } else {
                    adListener.onMediaDownloaded(NativeAdBase.this);
                    adListener.onAdLoaded(NativeAdBase.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return texts != null;
    }

    public String getAdHeadline() {
        return texts == null ? null : texts[0];
    }

    public String getAdBodyText() {
        return texts == null ? null : texts[1];
    }

    public String getAdCallToAction() {
        return texts == null ? null : texts[2];
    }

    public String getAdvertiserName() {
        return texts == null ? null : texts[3];
    }

    /** Binds the loaded ad to its views: clicks on them reach onAdClicked; the impression follows. */
    void register(List<View> views) {
        unregisterView();
        if (!isAdLoaded())
            return;
        clickableViews = views;
        for (View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adListener != null)
                        adListener.onAdClicked(NativeAdBase.this);
                }
            });
        }
        // The impression is posted as soon as the views are bound, while the SDK logs it only once
        // the ad is actually visible.
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null)
                    adListener.onLoggingImpression(NativeAdBase.this);
            }
        });
    }

    public void unregisterView() {
        if (clickableViews != null) {
            for (View v : clickableViews)
                v.setOnClickListener(null);
        }
        clickableViews = null;
    }

    @Override
    public void destroy() {
        unregisterView();
        adListener = null;
    }
}
