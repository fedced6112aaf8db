/*
 * Builds a product-style ad card in code: a cover image at the top and, below it, a padded panel
 * on a solid background. The panel holds the title, a fixed sponsor label and a rating row of
 * value text, small stars, count text, a dash separator and bold red txtPride text. initView wraps
 * the whole RelativeLayout in a ShimmerFrameLayout and starts shimmering. The class also overrides
 * dpToPx with its own density rounding and adds format, which groups the digits of a numeric
 * string.
 */
package com.facebook.adx.ads.monster;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.ImageView9x16;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewProductLarge extends BaseAdView {

    private ImageView mCover;
    private TextView mAppTitle;
    private TextView mSponsored;
    private RelativeLayout main;

    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }

    @Override
    public View getAdCoverView() {
        return mCover;
    }

    public AdViewProductLarge(Context context) {
        super(context);
    }

    /**
     * The rating-row views are kept in fields. initView creates them and styles them, but sets no
     * text on any of them.
     */
    private TextView txtRateValue;
    private TextView txtRateCount;
    private RatingBar ratingBar;
    private TextView txtPride;

    @Override
    protected void initView() {
        placehoder = new ShimmerFrameLayout(getContext());
        // main is kept in a field, unlike the other layouts, which stay local to the build
        // methods.
        main = new RelativeLayout(getContext());

        View top = getTopView();
        View cover = getCoverView();
        top.setId(createIdView());
        cover.setId(createIdView());
        main.addView(top);
        // Places the text panel under the cover. The cover has no rule, so it sits at the top of
        // main, and adding the panel first only affects drawing order.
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
    }

    private LinearLayout getTopView() {
        LinearLayout top = new LinearLayout(getContext());

        top.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dpToPx(5), 0, 0);
        top.setLayoutParams(params);

        LinearLayout middle = new LinearLayout(getContext());
        middle.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        middle.setOrientation(LinearLayout.VERTICAL);

        initTitle();
        middle.addView(mAppTitle);

        initSponsor();
        middle.addView(mSponsored);


        LinearLayout layoutRat = new LinearLayout(getContext());
        layoutRat.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutRat.setOrientation(LinearLayout.HORIZONTAL);

        txtRateValue = new TextView(getContext());
        txtRateValue.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // This rightMargin of 5 is in raw pixels, since it does not go through dpToPx like the
        // other margins; at density 3.0 it is about 1.7dp.
        LinearLayout.LayoutParams rateValueParams = (LinearLayout.LayoutParams) txtRateValue.getLayoutParams();
        rateValueParams.rightMargin = 5;
        txtRateValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        layoutRat.addView(txtRateValue);


        // A small-style bar with 5 stars over a maximum of 5. No rating is set here, so it shows
        // the RatingBar default of zero stars.
        ratingBar = new RatingBar(getContext(), null, android.R.attr.ratingBarStyleSmall);

        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ratingBar.setMax(5);
        ratingBar.setNumStars(5);
        layoutRat.addView(ratingBar);


        txtRateCount = new TextView(getContext());
        txtRateCount.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        txtRateCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        layoutRat.addView(txtRateCount);

        TextView textView = new TextView(getContext());

        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        textView.setText(" - ");
        layoutRat.addView(textView);

        txtPride = new TextView(getContext());
        txtPride.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // txtPride is the only bold red text in the row, and at 14sp it is larger than the 12sp
        // value and count texts.
        txtPride.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtPride.setTextColor(Color.RED);
        txtPride.setTypeface(null, Typeface.BOLD);
        layoutRat.addView(txtPride);


        middle.addView(layoutRat);


        FrameLayout bottom = new FrameLayout(getContext());
        // The solid background and 5dp padding on every side frame the text panel below the cover.
        bottom.setBackgroundColor(Color.parseColor("#FFF500"));
        bottom.setLayoutParams(new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        bottom.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
        bottom.addView(middle);

        top.addView(bottom);


        return top;
    }

    private ImageView getCoverView() {
        mCover = new ImageView9x16(getContext());
        mCover.setId(createIdView());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, dpToPx(5));
        mCover.setLayoutParams(params);
        // A white background instead of HODER_COLOR, and no scale type is set, so the image uses
        // the ImageView default of FIT_CENTER.
        mCover.setBackgroundColor(Color.WHITE);
        mCover.setMinimumHeight(dpToPx(250));

        return mCover;
    }


    private void initTitle() {
        mAppTitle = new TextView(this.getContext());
        mAppTitle.setId(createIdView());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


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
        // Fixed label text; setTextColor recolors it, but nothing here changes the wording.
        mSponsored.setText("Ad by Amazon");
        mSponsored.setTextColor(getSponsorColor());
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    @Override
    public void setTextColor(int color) {
        // super stores the color, then the title and sponsor label take their derived colors; the
        // rating row and txtPride keep the colors set in initView.
        super.setTextColor(color);
        mAppTitle.setTextColor(getTitleColor());
        mSponsored.setTextColor(getSponsorColor());
    }

    // Converts dp to pixels using the device density
    @Override
    protected int dpToPx(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 5dp at
        // density 2.75 gives 13.75 + 0.5 = 14.25, which truncates to 14.
        return (int) (dp * scale + 0.5f);
    }

    // Formats a numeric string with grouping separators; returns it unchanged if not a number
    public String format(String s) {
        try {
            // Long.parseLong throws NumberFormatException for decimals, values outside the long
            // range and null, so "12.5" and null come back unchanged. "%,d" groups digits by the
            // default locale, so in an English locale "1234567" becomes "1,234,567" and "-1500"
            // becomes "-1,500".
            long l = Long.parseLong(s);
            return String.format("%,d", l);
        } catch (NumberFormatException e) {
            return s;
        }
    }
}
