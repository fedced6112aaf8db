/*
 * RelativeLayout that both constructors hide with GONE, so it takes no layout space until its
 * visibility is changed.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BaseNativeAdView extends RelativeLayout {

    public BaseNativeAdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public BaseNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
