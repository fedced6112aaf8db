package com.facebook.adx.store;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView as high as it is wide (ad icons).
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super runs first so the width is resolved; the height is then forced to it, whatever the
        // height spec allowed.
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
