// Stand-in for Facebook Audience Network's com.facebook.ads.AdChoicesView: a plain, empty
// FrameLayout in place of the AdChoices badge.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
