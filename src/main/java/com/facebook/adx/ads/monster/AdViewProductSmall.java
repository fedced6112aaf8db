/*
 * Builds a small product-style ad card entirely in code and wraps it in a shimmering placeholder.
 * initView asks getTopView for a horizontal row holding an icon and a yellow padded panel; the
 * panel holds a title above a rating row with a value, a small five-star bar, a count, a dash and
 * bold red text. The fields are created inside getTopView, and setTextColor and getAdTitleView
 * read them later, so both need initView to have run first. format is a standalone helper that
 * groups a numeric string's digits.
 */
package com.facebook.adx.ads.monster;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewProductSmall extends BaseAdView {
    private RelativeLayout main;
    private ImageView mAppIcon;
    private TextView mAppTitle;
    private RatingBar ratingBar;
    private TextView txtRateValue, txtRateCount, txtPride;
    private TextView mSponsored;

    public AdViewProductSmall(Context context) {
        super(context);
    }

    /**
     * Builds the tree once. The blank icon and title are filled with HODER_COLOR, and the shimmer
     * starts at once, so the empty card reads as loading.
     */
    @Override
    protected void initView() {
        placehoder = new ShimmerFrameLayout(getContext());
        main = new RelativeLayout(getContext());

        LinearLayout topView = getTopView();
        topView.setId(createIdView());
        main.addView(topView);

        // The row's LinearLayout params from getTopView are replaced here because its direct
        // parent is now a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topView.setLayoutParams(layoutParams);
        placehoder.addView(main);
        placehoder.startShimmer();
        addView(placehoder);


    }

    private LinearLayout getTopView() {
        LinearLayout baseLayout = new LinearLayout(getContext());
        baseLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        baseParams.setMargins(0,dpToPx(5),0,0);
        baseLayout.setLayoutParams(baseParams);


        // This local main shadows the RelativeLayout field of the same name; it is the vertical
        // column holding the title and the rating row.
        LinearLayout main = new LinearLayout(getContext());
        main.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        main.setOrientation(LinearLayout.VERTICAL);
        // initAppIcon and initTitle assign the fields that the next addView calls read, so each
        // init must come before its addView.
        initAppIcon();
        baseLayout.addView(mAppIcon);

        initTitle();
        main.addView(mAppTitle);

        LinearLayout rateLayout = new LinearLayout(getContext());
        rateLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        rateLayout.setOrientation(LinearLayout.HORIZONTAL);

            txtRateValue = new TextView(getContext());
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            tlp.rightMargin = 5;
            txtRateValue.setLayoutParams(tlp);
            txtRateValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            rateLayout.addView(txtRateValue);

            // ratingBarStyleSmall, passed as the default style attribute, gives the compact star
            // bar that fits on a single text line.
            ratingBar = new RatingBar(getContext(),null,android.R.attr.ratingBarStyleSmall );
            ratingBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            // Max and star count are both 5, so progress maps one step per star; a rating of 3
            // fills three stars.
            ratingBar.setMax(5);
            ratingBar.setNumStars(5);
            rateLayout.addView(ratingBar);

            txtRateCount = new TextView(getContext());
            txtRateCount.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            txtRateCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            rateLayout.addView(txtRateCount);

            TextView tx = new TextView(getContext());
            tx.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            tx.setText(" - ");
            rateLayout.addView(tx);

            txtPride = new TextView(getContext());
            txtPride.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            txtPride.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            txtPride.setTextColor(Color.RED);
            txtPride.setTypeface(null, Typeface.BOLD);
            rateLayout.addView(txtPride);

        main.addView(rateLayout);


        // Wrapping the column in this frame gives the title and rating row a yellow panel with 5
        // dp of padding on every side, beside the icon.
        FrameLayout mainframeAll = new FrameLayout(getContext());
        mainframeAll.setBackgroundColor(Color.parseColor("#FFF500"));
        mainframeAll.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        mainframeAll.setPadding(dpToPx(5),dpToPx(5),dpToPx(5),dpToPx(5));


        mainframeAll.addView(main);
        baseLayout.addView(mainframeAll);


        return baseLayout;
    }

    private void initTitle() {
        mAppTitle = new TextView(getContext());
        mAppTitle.setId(createIdView());
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.rightMargin = dpToPx(5);
        mAppTitle.setLayoutParams(tlp);
        mAppTitle.setTypeface(null, Typeface.BOLD);
        mAppTitle.setTextColor(getTitleColor());
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
        mAppTitle.setBackgroundColor(HODER_COLOR);

    }

    private void initAppIcon() {
        mAppIcon = new ImageView(getContext());
        mAppIcon.setId(createIdView());
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(dpToPx( 50),dpToPx( 50));
        blp.rightMargin = dpToPx( 8);
        mAppIcon.setLayoutParams(blp);
        mAppIcon.setBackgroundColor(HODER_COLOR);

    }

    private void initSponsor(){
        mSponsored = new TextView(getContext());
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mSponsored.setLayoutParams(blp);
        mSponsored.setText("Ad by Amazon");
        mSponsored.setTextColor(getSponsorColor());
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
    }


    /**
     * The base call stores the new colour, and the title then re-reads it through getTitleColor;
     * mAppTitle must already exist from initView.
     */
    @Override
    public void setTextColor(int textColor) {
        super.setTextColor(textColor);
        mAppTitle.setTextColor(getTitleColor());
        // the sponsor label is not part of this layout
        if (mSponsored != null) {
            mSponsored.setTextColor(getSponsorColor());
        }

    }

    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }

    /**
     * Scales by screen density and adds 0.5 before truncating, which rounds to the nearest pixel:
     * at density 2.75, 5 dp gives 13.75 + 0.5 = 14.25, so 14 px.
     */
    @Override
    protected int dpToPx(final int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void showAd(final MonsterAd monsterAd) {
    }
    /**
     * Digits are grouped with the default locale's separator, so "1234567" becomes "1,234,567"
     * where the comma is used. Null, non-numeric or out-of-long-range input such as
     * "99999999999999999999" makes parseLong throw NumberFormatException, and the input is
     * returned unchanged.
     */
    public String format(String number) {
        try {
            // Parse the string
            long longNumber = Long.parseLong(number);
            // Group the digits with separators
            return String.format("%,d", longNumber);
        } catch (NumberFormatException e) {
            // Handle the exception if the string contains non-numeric characters
            return number; // Return the original string as it is not a valid number
        }
    }

}
