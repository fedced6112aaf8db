// Stand-in for Facebook Audience Network's com.facebook.ads.AdIconView: a plain FrameLayout (the
// stand-in ads carry no icon).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context) {
        super(context);
    }
}
