/*
 * Draws an ad as a full-width cover image with a translucent white text panel laid over its bottom
 * edge, holding a bold one-line title and a two-line description. initView stacks the cover and
 * the panel in a FrameLayout and adds it to this view. showAd ends the loading state and makes a
 * tap anywhere on the view open the ad through goBrowser. The cover, title and description views
 * are exposed through the getters for filling.
 */
package com.facebook.adx.ads.monster;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.commons.ad.MonsterAd;

public class AdViewBanner extends BaseAdView {
    private TextView mAppTitle;

    private TextView mDescription;

    private TextView mSponsored;

    private ImageView mCover;

    public AdViewBanner(Context context) {
        super(context);
    }

    @Override
    protected void initView() {

        ImageView cover = getCoverView();
        // A FrameLayout draws its children on top of each other, so the panel added after the
        // cover lies over the cover's lower part.
        FrameLayout container = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        container.setLayoutParams(params);
        LinearLayout textLayout = new LinearLayout(getContext());
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textLayout.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
        // Bottom gravity keeps the panel on the lower edge of the cover, with 10dp padding on
        // every side.
        params.gravity = Gravity.BOTTOM;
        textLayout.setLayoutParams(params);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        textLayout.setBackgroundColor(Color.WHITE);
        // Drawable alpha runs from 0 to 255, so 95 leaves the white at about 37% opacity and the
        // image shows through.
        textLayout.getBackground().setAlpha(95);

        initTitle();
        textLayout.addView(mAppTitle);

        initDescription();
        textLayout.addView(mDescription);

        container.addView(cover);
        container.addView(textLayout);
        addView(container);
    }

    @Override
    public void showAd(final MonsterAd ad) {
        stopLoading();
        // Each call replaces the click listener, so the last ad shown is the one opened.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.goBrowser(getContext());
            }
        });
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    private void initTitle() {
        mAppTitle = new TextView(getContext());
        mAppTitle.setId(createIdView());
        mAppTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mAppTitle.setTypeface(null, Typeface.BOLD);
        mAppTitle.setTextColor(getTitleColor());
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void initDescription() {
        mDescription = new TextView(getContext());
        mDescription.setId(createIdView());
        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionParams.rightMargin = dpToPx(8);
        mDescription.setLayoutParams(descriptionParams);

        // Exactly two lines are reserved whatever the text length, which keeps the panel height
        // steady.
        mDescription.setLines(2);
        // Text over 150 characters is cut to its first 150, since a TextView applies its filters
        // to text set in code as well.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(150);
        mDescription.setFilters(FilterArray);
    }



    /**
     * Builds a fixed-text label in the sponsor colour at 10sp; mSponsored stays null until this
     * runs.
     */
    private void initSponsor() {
        mSponsored = new TextView(getContext());
        mSponsored.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSponsored.setText("Sponsored");
        mSponsored.setTextColor(getSponsorColor());
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    /**
     * Also stores the view in mCover, which getAdCoverView returns.
     */
    private ImageView getCoverView() {
        mCover = new ImageView(getContext());
        mCover.setId(createIdView());
        mCover.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mCover;
    }

    @Override
    public View getAdCoverView() {
        return mCover;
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
    protected int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
