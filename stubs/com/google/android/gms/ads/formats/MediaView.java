// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.MediaView: a plain
// FrameLayout (the stand-in ads carry no media).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
