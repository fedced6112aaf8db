/*
 * Builds a compact ad row in code: a 50dp icon, an action button with a fixed-colour rounded
 * background pinned to the right, and, placed right of the icon and left of the button, a bold
 * one-line title, a row holding a small five-star rating bar, and a small 10sp text line. initView
 * builds the whole layout through initLayout, and the child views are handed out through the
 * getter overrides. showAd only ends the loading state and makes the button open the ad through
 * goBrowser. The relative rules refer to the ids of the icon, button, title and rating row, so
 * each of those views gets an id from createIdView before any rule names it.
 */
package com.facebook.adx.ads.monster;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.commons.ad.MonsterAd;

public class AdNativeSmall extends BaseAdView {

    private ImageView mAppIcon;
    private Button mActionButton;
    private TextView mSponsored;
    private RatingBar mRatingBar;

    private TextView mAppTitle;

    /**
     * Size and white text colour are set after the superclass constructor has run, so they replace
     * whatever it set.
     */
    public AdNativeSmall(Context context) {
        super(context);
        setAdSize(AdSize.SMALL);
        setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        initLayout();
    }

    @Override
    public void showAd(final MonsterAd ad) {
        // Each call replaces the button's listener, so a click opens only the ad passed in last;
        // the title, icon and rating views are not filled here but are exposed through the getters
        // below.
        stopLoading();
        mActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.goBrowser(getContext());
            }
        });
    }

    private void initLayout() {
        // This full-width wrapper is added to the view, but the children built below are added
        // beside it rather than inside it.
        RelativeLayout mainLayout = new RelativeLayout(getContext());
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addView(mainLayout);

        mAppIcon = new ImageView(getContext());
        mAppIcon.setId(createIdView());
        // A fixed 50 by 50 dp square with 8dp of room on its right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                dpToPx(50), dpToPx(50));
        params.rightMargin = dpToPx(8);
        mAppIcon.setLayoutParams(params);
        addView(mAppIcon);


        // The button must get its id before the title and lower rows are built, because their
        // LEFT_OF rules read that id.
        mActionButton = new Button(getContext());
        mActionButton.setId(createIdView());
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                dpToPx(36));
        actionParams.leftMargin = dpToPx(8);
        actionParams.rightMargin = dpToPx(5);
        // Pinned to the right edge and centred vertically; its width follows its label while its
        // height is fixed at 36dp.
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mActionButton.setLayoutParams(actionParams);
        mActionButton.setPadding(dpToPx(7), 0, dpToPx(7), 0);
        mActionButton.setTypeface(null, Typeface.BOLD);
        mActionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mActionButton.setTextColor(Color.WHITE);

        // setBackground exists from API 16 on; older releases fall back to setBackgroundDrawable
        // with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mActionButton.setBackground(createBgActionButton(Color.parseColor("#659c38")));
        } else {
            mActionButton.setBackgroundDrawable(createBgActionButton(Color.parseColor("#659c38")));
        }

        addView(mActionButton);

        mAppTitle = new TextView(getContext());
        mAppTitle.setId(createIdView());
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParam.topMargin = dpToPx(1);
        // The title sits between icon and button and is cut to one line with an ellipsis at the
        // end when too long.
        titleParam.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
        titleParam.addRule(RelativeLayout.LEFT_OF, mActionButton.getId());
        mAppTitle.setLayoutParams(titleParam);
        mAppTitle.setTypeface(null, Typeface.BOLD);
        mAppTitle.setTextColor(getTitleColor());
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(mAppTitle);

        LinearLayout ratingLayout = getRatingLayout();
        ratingLayout.setId(createIdView());
        RelativeLayout.LayoutParams ratingParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Stacked under the title and kept in the same column between icon and button.
        ratingParams.addRule(RelativeLayout.BELOW, mAppTitle.getId());
        ratingParams.addRule(RelativeLayout.LEFT_OF, mActionButton.getId());
        ratingParams.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
        ratingLayout.setLayoutParams(ratingParams);
        // The margin is set after setLayoutParams, which still takes effect because the view keeps
        // this same params object and reads it at layout time.
        ratingParams.rightMargin = dpToPx(8);
        addView(ratingLayout);


        // No id is set here, since no other view positions itself against this line.
        mSponsored = new TextView(getContext());
        mSponsored.setTextColor(getDescriptionColor());
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams pramsSponsored = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pramsSponsored.addRule(RelativeLayout.BELOW, ratingLayout.getId());
        pramsSponsored.addRule(RelativeLayout.LEFT_OF, mActionButton.getId());
        pramsSponsored.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
        pramsSponsored.rightMargin = dpToPx(8);
        mSponsored.setLayoutParams(pramsSponsored);
        addView(mSponsored);

    }


    /**
     * Also assigns mRatingBar, so getAdRating returns null until initLayout has run.
     */
    private LinearLayout getRatingLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRatingBar = new RatingBar(getContext(),
                null,
                android.R.attr.ratingBarStyleSmall);
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ratingParams.rightMargin = dpToPx(5);
        mRatingBar.setLayoutParams(ratingParams);
        mRatingBar.setNumStars(5);
        // Shows 4.8 of 5 stars, that is four full stars and most of a fifth, until some other
        // value is set.
        mRatingBar.setRating(4.8f);
        linearLayout.addView(mRatingBar);
        return linearLayout;

    }

    @Override
    public View getAdIconView() {
        return mAppIcon;
    }

    @Override
    public Button getAdActionView() {
        return mActionButton;
    }

    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }

    @Override
    public TextView getAdDescriptionView() {
        return mSponsored;
    }

    @Override
    public RatingBar getAdRating() {
        return mRatingBar;
    }

    /**
     * This layout has no cover or advertiser view, so both getters return null and callers must
     * handle that.
     */
    @Override
    public View getAdCoverView() {
        return null;
    }

    @Override
    public TextView getAdvertiserView() {
        return null;
    }
}
