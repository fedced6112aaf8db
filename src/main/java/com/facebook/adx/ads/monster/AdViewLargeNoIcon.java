/*
 * Builds a large ad card in code with the cover image at the top. Below the cover is a row holding
 * the icon, a text column (title, sponsor label, rating) and an action button laid over that
 * column's bottom-right corner. initView wraps the layout in a ShimmerFrameLayout that starts
 * shimmering right away. showAd fills the title and both images, makes the whole card and the
 * button open the ad, then calls stopLoading. showAd, setTextColor and the getters use the fields
 * set in initView, so initView has to run first.
 */
package com.facebook.adx.ads.monster;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.ImageView9x16;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.lazylist.ImageLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Large ad view with the cover image on top and the icon, title and
 * install button below it; the whole view opens the ad on click.
 */

public class AdViewLargeNoIcon extends BaseAdView {

    private ImageView mAppIcon;
    private TextView mAppTitle;
    private TextView mSponsored;
    private ImageView mCover;
    private Button installButton;

    public AdViewLargeNoIcon(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        placehoder = new ShimmerFrameLayout(getContext());
        RelativeLayout main = new RelativeLayout(getContext());

        View top = getTopView();
        View cover = getCoverView();

        // Ids are needed for the BELOW rule; the cover's id from getCoverView is replaced here,
        // and the rule reads this new one.
        top.setId(createIdView());
        cover.setId(createIdView());


        // Adding the row before the cover only changes drawing order; its position comes from the
        // BELOW rule, which puts it under the cover.
        main.addView(top);

        // These params replace the LinearLayout params set in getTopView, so only this rule and
        // these sizes apply to the row.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, cover.getId());
        top.setLayoutParams(params);

        main.addView(cover);

        placehoder.addView(main);
        placehoder.startShimmer();
        addView(placehoder);
    }

    @Override
    public void showAd(final MonsterAd ad) {

        // Only the title and the two images come from the ad here; the button label and the rating
        // keep the values initView set.
        mAppTitle.setText(ad.getTitle());

        // The icon URL goes into mAppIcon and the banner URL into mCover through the shared
        // ImageLoader.
        ImageLoader.getInstance(getContext()).DisplayImage(ad.getIcon(), mAppIcon);
        ImageLoader.getInstance(getContext()).DisplayImage(ad.getBanner(), mCover);
        // The same click listener goes on the whole view and on the button, which would otherwise
        // take the tap. It is replaced on each call, so it always opens the latest ad.
        OnClickListener openAd = new OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.goBrowser(getContext());
            }
        };
        setOnClickListener(openAd);
        installButton.setOnClickListener(openAd);
        // Called once the views and both listeners are in place.
        stopLoading();

    }

    private LinearLayout getTopView() {
        LinearLayout top = new LinearLayout(getContext());

        top.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dpToPx(5), 0, 0);
        top.setLayoutParams(params);

        initAppIcon();
        top.addView(mAppIcon);

        LinearLayout middle = new LinearLayout(getContext());
        middle.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        middle.setOrientation(LinearLayout.VERTICAL);


        initTitle();
        middle.addView(mAppTitle);

        initSponsor();
        middle.addView(mSponsored);

        // Kept as a local only, so showAd cannot reach it and the stars stay at 4.7 of 5 for every
        // ad.
        RatingBar mRatingBar = new RatingBar(this.getContext(), null,
                android.R.attr.ratingBarStyleSmall);
        mRatingBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mRatingBar.setMax(5);
        mRatingBar.setNumStars(5);
        mRatingBar.setRating(4.7f);
        middle.addView(mRatingBar);


        // The FrameLayout stacks the text column and the button in one cell. The button, pinned
        // bottom-right below, therefore overlaps the column instead of taking its own space.
        FrameLayout bottom = new FrameLayout(getContext());
        bottom.setLayoutParams(new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        bottom.addView(middle);

        initInstallButton();
        bottom.addView(installButton);
        top.addView(bottom);
        return top;
    }

    private ImageView getCoverView() {
        mCover = new ImageView9x16(getContext());
        mCover.setId(createIdView());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, dpToPx(5));
        mCover.setLayoutParams(params);
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCover.setBackgroundColor(HODER_COLOR);
        mCover.setMinimumHeight(dpToPx(250));

        return mCover;
    }

    private void initInstallButton() {
        installButton = new Button(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        // BOTTOM|RIGHT gravity pins the button to the frame's bottom-right corner, 4dp in from the
        // right and bottom edges.
        params.setMargins(0, 0, dpToPx(4), dpToPx(4));
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        installButton.setLayoutParams(params);
        // A fixed label; showAd in this class does not replace it with the ad's call to action.
        installButton.setText("Install App");
        installButton.setMinimumHeight(0);
        // Both minimum heights are cleared, so the height is just the text plus the 10dp padding
        // on each side.
        installButton.setMinHeight(0);
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        installButton.setTextColor(getButtonTextColor());
        installButton.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(getButtonColor());
        // The stroke width of 1 and the corner radius of 4 are raw pixels, as GradientDrawable
        // takes them.
        shape.setStroke(1, getButtonColor());
        shape.setCornerRadius(4.0f);

        // setBackground needs API 16; older versions fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            installButton.setBackground(shape);
        } else {
            installButton.setBackgroundDrawable(shape);
        }
    }

    private void initAppIcon() {
        mAppIcon = new ImageView(getContext());
        mAppIcon.setId(createIdView());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        // A 50dp square icon with 5dp on each side; unlike the title, it has no HODER_COLOR
        // background.
        params.rightMargin = dpToPx(5);
        params.leftMargin = dpToPx(5);
        mAppIcon.setLayoutParams(params);
    }

    private void initTitle() {
        mAppTitle = new TextView(this.getContext());
        mAppTitle.setId(createIdView());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


        // The 5dp right margin keeps the ellipsized title off the frame's right edge.
        params.rightMargin = dpToPx(5);
        mAppTitle.setLayoutParams(params);
        mAppTitle.setTypeface(null, Typeface.BOLD);
        mAppTitle.setTextColor(getTitleColor());
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
        mAppTitle.setBackgroundColor(HODER_COLOR);
    }

    private void initSponsor() {
        mSponsored = new TextView(this.getContext());
        mSponsored.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mSponsored.setText("Sponsored");
        mSponsored.setTextColor(getSponsorColor());
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    @Override
    public void setTextColor(int color) {
        // Only the title and sponsor colors are derived again; the button keeps its own text
        // color.
        super.setTextColor(color);
        mAppTitle.setTextColor(getTitleColor());
        mSponsored.setTextColor(getSponsorColor());
    }

    @Override
    public ImageView getAdIconView() {
        return mAppIcon;
    }

    @Override
    public Button getAdActionView() {
        return installButton;
    }

    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }

    @Override
    public View getAdCoverView() {
        return mCover;
    }

}
