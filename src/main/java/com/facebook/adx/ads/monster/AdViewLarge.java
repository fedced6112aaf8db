/*
 * Builds a large native-ad card entirely in code and fills it from a MonsterAd. initView assembles
 * a RelativeLayout with four parts: a header row (icon, title, rating, sponsor label), a cover
 * image, a description block and a full-width action button. It wraps that layout in a
 * ShimmerFrameLayout that starts shimmering at once. showAd then writes the ad's text, rating and
 * images into the views kept in fields, points the button at the ad and calls stopLoading. showAd,
 * setTextColor and the getters all read fields that initView creates, so initView has to run
 * before them.
 */
package com.facebook.adx.ads.monster;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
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
 * Large ad view: icon, title and sponsor label on top, cover image,
 * description and a full-width action button below.
 */

public class AdViewLarge extends BaseAdView {

    /**
     * These views are created during initView and kept so showAd, setTextColor and the getters can
     * reach them; they stay null until initView has run.
     */
    private ImageView mAppIcon;
    private TextView mAppTitle;
    private TextView mSponsored;
    private TextView mDescription;
    private RatingBar mRatingBar;
    private TextView mRateCount;
    private ImageView mCover;
    private Button installButton;
    /**
     * Kept in a field because initInstallButton reads its id to place the button below it.
     */
    private View bottomView;

    public AdViewLarge(Context context) {
        super(context);
    }

    @Override
    protected void initView() {

        // placehoder is inherited from the base class; everything built here is nested inside it,
        // and it shimmers from the start.
        placehoder = new ShimmerFrameLayout(getContext());
        RelativeLayout main = new RelativeLayout(getContext());
        main.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        View top = getTopView();
        View cover = getCoverView();
        bottomView = getBottomView();

        // Fresh ids are needed for the RelativeLayout BELOW rules. The cover already got an id in
        // getCoverView; the one assigned here replaces it and is the one the rule below reads.
        top.setId(createIdView());
        cover.setId(createIdView());
        bottomView.setId(createIdView());

        // With no rule of its own, the header sits at the top of main; the cover and the bottom
        // block are chained below it by id.
        main.addView(top);
        // The 5dp bottom margin separates the cover from the description block.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, top.getId());
        params.setMargins(0, 0, 0, dpToPx(5));
        cover.setLayoutParams(params);
        main.addView(cover);

        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, cover.getId());
        bottomView.setLayoutParams(params);
        main.addView(bottomView);

        // Must come after bottomView gets its id above, because the button's BELOW rule copies
        // bottomView.getId() when its params are built. Calling it earlier would anchor the button
        // to no valid id.
        initInstallButton();
        main.addView(installButton);

        placehoder.addView(main);
        placehoder.startShimmer();
        addView(placehoder);
    }

    @Override
    public void showAd(final MonsterAd ad) {

        float rate;
        // A null rate falls back to 4.8 stars. Otherwise the string is parsed, so "4.2" shows 4.2
        // of 5 stars, while a non-numeric string makes Float.parseFloat throw
        // NumberFormatException out of showAd.
        if (ad.getRate() != null)
            rate = Float.parseFloat(ad.getRate());
        else
            rate = 4.8f;
        mAppTitle.setText(ad.getTitle());
        installButton.setText(ad.getCallAction());
        // mDescription and mRatingBar are always created in initView. mRateCount is never assigned
        // in this class, so its branch never runs here.
        if (mDescription != null) {
            mDescription.setText(ad.getDescription());
        }
        if (mRatingBar != null) {
            mRatingBar.setRating(rate);
        }
        if (mRateCount != null) {
            mRateCount.setText(String.format("(%s)", ad.getRateCount()));
        }

        // Both images go through the shared ImageLoader instance: the icon URL into mAppIcon and
        // the banner URL into mCover.
        ImageLoader.getInstance(getContext()).DisplayImage(ad.getIcon(), mAppIcon);
        ImageLoader.getInstance(getContext()).DisplayImage(ad.getBanner(), mCover);

        // The listener captures this ad and is replaced on each showAd call, so the button always
        // opens the ad shown last.
        installButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.goBrowser(getContext());
            }
        });
        // Called last, once every view holds the ad's data and the button is wired.
        stopLoading();

    }

    private LinearLayout getTopView() {
        LinearLayout top = new LinearLayout(getContext());
        // Only right (8dp) and bottom (5dp) padding are applied, so the icon sits flush with the
        // left and top edges.
        int padding = dpToPx(8);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setPadding(0, 0, padding, dpToPx(5));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        top.setLayoutParams(params);

        // initAppIcon creates mAppIcon, so it has to run before the icon is added.
        initAppIcon();
        top.addView(mAppIcon);

        LinearLayout textSection = new LinearLayout(getContext());
        textSection.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textSection.setOrientation(LinearLayout.VERTICAL);


        initTitle();
        textSection.addView(mAppTitle);

        // Rating shown in the layout; showAd sets the ad's rate on it
        RatingBar bar = mRatingBar = new RatingBar(this.getContext(), null, android.R.attr.ratingBarStyleSmall);
        bar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Five stars over a maximum of 5 make each star one rating unit; 4.7 is shown only until
        // showAd sets the ad's rate.
        bar.setMax(5);
        bar.setNumStars(5);
        bar.setRating(4.7f);
        textSection.addView(bar);
        initSponsor();
        textSection.addView(mSponsored);
        top.addView(textSection);
        return top;
    }

    /**
     * The cover is an ImageView9x16 with CENTER_CROP, so the banner fills its bounds without
     * distortion. The 250dp minimum height keeps the cover at least that tall even while it has no
     * image.
     */
    private ImageView getCoverView() {
        mCover = new ImageView9x16(getContext());
        mCover.setId(createIdView());
        mCover.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCover.setBackgroundColor(HODER_COLOR);
        mCover.setMinimumHeight(dpToPx(250));

        return mCover;
    }

    private RelativeLayout getBottomView() {
        RelativeLayout bottom = new RelativeLayout(getContext());
        int padding = dpToPx(8);
        // initView later gives bottomView RelativeLayout params that place it below the cover, and
        // those are the params that apply.
        bottom.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        bottom.setPadding(padding, 0, padding, 0);

        initDescription();
        bottom.addView(mDescription);

        return bottom;
    }

    /**
     * A 50dp square icon with an 8dp gap before the text column. Its HODER_COLOR background,
     * shared with the title, cover and description, shows while the view has no image.
     */
    private void initAppIcon() {
        mAppIcon = new ImageView(getContext());
        mAppIcon.setId(createIdView());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        params.rightMargin = dpToPx(8);
        mAppIcon.setLayoutParams(params);
        mAppIcon.setBackgroundColor(HODER_COLOR);
    }

    private void initTitle() {
        mAppTitle = new TextView(this.getContext());
        mAppTitle.setId(createIdView());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mAppTitle.setLayoutParams(params);
        mAppTitle.setTypeface(null, Typeface.BOLD);
        mAppTitle.setTextColor(getTitleColor());
        // One line with an end ellipsis, so a long ad title never wraps and pushes the rating and
        // label down.
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
        mAppTitle.setBackgroundColor(HODER_COLOR);
    }

    private void initSponsor() {
        mSponsored = new TextView(this.getContext());
        mSponsored.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mSponsored.setText("Sponsored");
        mSponsored.setTextColor(getSponsorColor());
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    private void initInstallButton() {
        installButton = new Button(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Depends on bottomView already existing with its final id, which initView ensures by
        // calling this after assigning ids.
        params.addRule(RelativeLayout.BELOW, bottomView.getId());
        params.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), 0);

        installButton.setLayoutParams(params);
        // Both the View minimum height and the TextView min height are cleared, so the button's
        // height comes only from its text plus the 15dp top and bottom padding.
        installButton.setMinimumHeight(0);
        installButton.setMinHeight(0);
        installButton.setPadding(dpToPx(10), dpToPx(15), dpToPx(10), dpToPx(15));
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        installButton.setTextColor(getButtonTextColor());

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(getButtonColor());
        // The stroke width of 1 and the corner radius of 4 are raw pixels, not dp, because
        // GradientDrawable takes pixel values.
        shape.setStroke(1, getButtonColor());
        shape.setCornerRadius(4.0f);

        // setBackground exists only from API 16 (JELLY_BEAN); older devices use
        // setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            installButton.setBackground(shape);
        } else {
            installButton.setBackgroundDrawable(shape);
        }
    }

    private void initDescription() {
        mDescription = new TextView(getContext());
        mDescription.setId(createIdView());

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centered vertically in the bottom RelativeLayout. With that layout's 8dp side padding,
        // the text's right edge ends 16dp in from the block's edge.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = dpToPx(8);
        mDescription.setLayoutParams(params);

        // setLines(2) fixes the height at exactly two lines even for short text; longer text is
        // ellipsized at the end.
        mDescription.setLines(2);
        mDescription.setEllipsize(TextUtils.TruncateAt.END);
        mDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mDescription.setTextColor(getDescriptionColor());
        mDescription.setBackgroundColor(HODER_COLOR);
    }

    @Override
    public void setTextColor(int color) {
        // super stores the new color first, then each view takes the color its getter derives.
        // Calling this before initView would hit null fields.
        super.setTextColor(color);
        mAppTitle.setTextColor(getTitleColor());
        mSponsored.setTextColor(getSponsorColor());
        mDescription.setTextColor(getDescriptionColor());
    }

    /**
     * These getters hand out the views built in initView, or null if it has not run yet.
     */
    @Override
    public ImageView getAdIconView() {
        return mAppIcon;
    }

    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }

    @Override
    public TextView getAdDescriptionView() {
        return mDescription;
    }

    @Override
    public Button getAdActionView() {
        return installButton;
    }

    @Override
    public View getAdCoverView() {
        return mCover;
    }

    @Override
    public RatingBar getAdRating() {
        return mRatingBar;
    }
}
