// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeAd: the base of the
// native formats and its Image asset.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
