package com.facebook.adx.ads;

import android.content.Context;

import com.facebook.ads.MediaView;

/**
 * Audience Network media view whose height is always half its width (a 2:1 cover).
 */
public class MediaView1x2 extends MediaView {

    public MediaView1x2(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is kept as given: 320px wide forces an exact 160px height, whatever the parent
        // asked for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY));
    }
}
