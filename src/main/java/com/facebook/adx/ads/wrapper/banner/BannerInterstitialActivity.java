/*
 * A full-screen activity that shows a large MonsterAdView in the centre with a round close button
 * in the top-end corner. launch starts it as a new task, and the layout loads the ad as soon as it
 * is built. Pressing close acts like back. When the activity is finishing, onDestroy tells the
 * static closeListener that the ad was closed.
 */
package com.facebook.adx.ads.wrapper.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.MonsterAdView;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.ResourceUtils;

public class BannerInterstitialActivity extends Activity {
    // Told onAdClosed when this screen, or NativeInterstitialActivity, finishes (set by the wrapper).
    public static AdListener closeListener;

    public static void launch(Context context) {
        Intent intent = new Intent(context, BannerInterstitialActivity.class);
        // Needed so launch works from a non-Activity context such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BannerLayout bannerLayout = new BannerLayout(this);
        setContentView(bannerLayout);

        bannerLayout.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the normal back handling, so closing by button and by back key end
                // the same way.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The isFinishing check keeps a destroy caused by recreation, such as a rotation, from
        // being reported as a close.
        if (isFinishing() && closeListener != null) closeListener.onAdClosed();
        super.onDestroy();
    }

    private class BannerLayout extends FrameLayout {

        private MonsterAdView monsterAdView;
        private ImageView close;

        public BannerLayout(Context context) {
            super(context);

            // Sized LARGER with a transparent background so only the ad content shows over the
            // activity.
            monsterAdView = new MonsterAdView(context);
            monsterAdView.setAdSize(AdSize.LARGER);
            monsterAdView.setBackgroundColor(Color.TRANSPARENT);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            monsterAdView.setLayoutParams(params);
            addView(monsterAdView);
            // Loading starts here in the constructor, before the view is attached to the window.
            monsterAdView.loadAd();

            close = new ImageView(getContext());
            // A 24 dp square placed at the end edge with 16 dp top and right margins.
            LayoutParams closeParams = new LayoutParams(ResourceUtils.dpToPx(getContext(), 24), ResourceUtils.dpToPx(getContext(), 24));
            closeParams.gravity = Gravity.END;
            closeParams.topMargin = ResourceUtils.dpToPx(getContext(), 16);
            closeParams.rightMargin = ResourceUtils.dpToPx(getContext(), 16);
            close.setLayoutParams(closeParams);
            close.setBackground(createBg());
            // The close icon is built from an embedded base64 image, so no drawable resource is
            // needed.
            close.setImageBitmap(BitmapUtils.bitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAYAAABV7bNHAAABSUlEQVR42u3ayw6CMBBA0a7w43z8KGri4+NkhSWRpAsRsLQz096bzL6cBE1LnSMiIiIiIiIioolOflo/jeAadn4ufvYacTo/vZ+bENKA8/ysodOEFOL0QkghTh8gHTTi5Eb6hhMiHSWBzhMLG+eeGOkXzjitJFDzQZBAWoIj9XsojmQGRwLJHE6I9JhZ+CNy4WZxciCZx0mJVAxOCqTicLZEKhYnRJp7wOfEAxaPE4NUDc4/SNXhrEWqEmfNq1MtTixSFTj/IlWFsxapShyAeMX4keZvXiPOACB1xm0Cp3GyHwLU44TbkiqQYjaexSNtsSvP8SHALE6xSCnOc4pBSnnYZR4px0mgWaScx6QxHwKKxzGHJHnAbgLpKry5XIJ0kQQaLkpqvoL3cgoucx6czkucKnDGjk7XNWBVOGNcJCciIiIiIiIi0t8b55hYiHsFa1kAAAAASUVORK5CYII="));
            addView(close);
        }

        public void setCloseClickListener(OnClickListener onClickListener) {
            close.setOnClickListener(onClickListener);
        }

        /**
         * An oval of semi-transparent white drawn behind the close icon.
         */
        private Drawable createBg() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.parseColor("#90FFFFFF"));
            return drawable;
        }
    }
}
