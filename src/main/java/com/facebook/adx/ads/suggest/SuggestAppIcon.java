/*
 * An ImageView that loads its image from a URL through the shared ImageLoader and always measures
 * as a square, using its width.
 */
package com.facebook.adx.ads.suggest;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.adx.commons.lazylist.ImageLoader;

public class SuggestAppIcon extends ImageView {

    public SuggestAppIcon(Context context) {
        super(context);
    }

    public void loadImage(String src) {
        Log.wtf("SuggestAppIcon", src);
        ImageLoader.getInstance(getContext()).DisplayImage(src, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // keep the icon square
        heightMeasureSpec = widthMeasureSpec;
        // The width spec is passed as the height spec too, so the icon gets the same constraint in
        // both directions. A cell 60px wide, for example, gets an icon 60px tall.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
