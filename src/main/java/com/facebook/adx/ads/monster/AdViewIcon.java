/*
 * Shows an ad as nothing but its app icon. initView puts a placeholder-coloured icon inside a
 * shimmering frame. showAd loads the real icon through ImageLoader, ends the loading state,
 * overlays a small ad badge and makes a tap open the ad through goBrowser.
 */
package com.facebook.adx.ads.monster;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.lazylist.ImageLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewIcon extends BaseAdView {

    private ImageView mAppIcon;
    private ImageView adsLogo;


    public AdViewIcon(Context context) {
        super(context);
    }
    @Override
    protected void initView() {
        placehoder=new ShimmerFrameLayout(getContext());
        mAppIcon = new ImageView(getContext());
        mAppIcon.setId(createIdView());
        // Full width with height following content; the placeholder background colour marks the
        // slot while no image is loaded.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        mAppIcon.setLayoutParams(iconParams);
        mAppIcon.setBackgroundColor(HODER_COLOR);
        placehoder.addView(mAppIcon);
        placehoder.startShimmer();
        addView(placehoder);

    }

    @Override
    public void showAd(final MonsterAd ad) {
        // The image is requested before the loading state ends, so the badge and click handling
        // are set up without waiting for the download.
        ImageLoader.getInstance(getContext()).DisplayImage(ad.getIcon(), mAppIcon);
        stopLoading();
        // A small 20x9 dp ad badge is centred at the top at 60% opacity. The badge of an earlier
        // call is removed first, so there is only ever one.
        removeView(adsLogo);
        adsLogo=adChoise(new ImageView(getContext()));
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(dpToPx(20),dpToPx(9));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin=dpToPx(3);
        adsLogo.setLayoutParams(layoutParams);
        adsLogo.setAlpha(0.6f);
        addView(adsLogo);
        // Each call replaces the listener, so a tap opens the ad from the latest call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.goBrowser(getContext());
            }
        });


    }


    @Override
    public ImageView getAdIconView() {
        return mAppIcon;
    }

}
