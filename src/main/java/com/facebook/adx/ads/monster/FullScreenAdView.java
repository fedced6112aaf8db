/*
 * Builds a full-screen ad screen in code and fills it from a MonsterAd. initView creates the views
 * once: a cover image at the top, an action button pinned to the bottom, and a close image in the
 * top-right corner. A vertical column holding the icon, title, advertiser, rating, rate details
 * and description fills the space between the cover and the button. showAd then writes the ad's
 * text, images and rating into those views through the getter methods and points the button at the
 * ad's goBrowser. The close image assumes the view's context is an Activity.
 */
package com.facebook.adx.ads.monster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.ImageView9x16;
import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.ResourceUtils;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.lazylist.ImageLoader;

public class FullScreenAdView extends BaseAdView {

    private ImageView icon;
    private TextView title;
    private TextView advertiserName;
    private RatingBar ratingBar;
    private TextView rateDetail;
    private TextView description;
    private ImageView cover;
    private ImageView close;
    private Button actionButton;
    private ImageView store;

    public FullScreenAdView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Width fills the parent and height is left to the view class; the generated id lets the
        // info column anchor itself below the cover.
        cover = new ImageView9x16(getContext());
        cover.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setId(ResourceUtils.createIdView());
        addView(cover);

        actionButton = new Button(getContext());
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The info column is anchored above this button, so the button also needs the generated id
        // set further down.
        buttonParams.addRule(ALIGN_PARENT_BOTTOM);
        buttonParams.leftMargin = ResourceUtils.dpToPx(getContext(), 32);
        buttonParams.rightMargin = ResourceUtils.dpToPx(getContext(), 32);
        buttonParams.topMargin = ResourceUtils.dpToPx(getContext(), 16);
        buttonParams.bottomMargin = ResourceUtils.dpToPx(getContext(), 16);
        actionButton.setLayoutParams(buttonParams);
        actionButton.setTextColor(Color.WHITE);
        // The background changes color while pressed; see createBgAction.
        actionButton.setBackground(createBgAction());
        actionButton.setId(ResourceUtils.createIdView());
        addView(actionButton);

        // Ad details sit between the cover image and the action button
        LinearLayout adInfo = new LinearLayout(getContext());
        // A MATCH_PARENT height is bounded by the ABOVE and BELOW rules, so the column takes only
        // the space between cover and button.
        LayoutParams infoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        infoParams.addRule(RelativeLayout.ABOVE, actionButton.getId());
        infoParams.addRule(RelativeLayout.BELOW, cover.getId());
        adInfo.setLayoutParams(infoParams);
        adInfo.setGravity(Gravity.CENTER_HORIZONTAL);
        adInfo.setOrientation(LinearLayout.VERTICAL);
        adInfo.setPadding(ResourceUtils.dpToPx(getContext(), 32), ResourceUtils.dpToPx(getContext(), 16), ResourceUtils.dpToPx(getContext(), 32), 0);
        addView(adInfo);

        // The icon, title and other column children get no ids because no relative rule refers to
        // them.
        icon = new ImageView(getContext());
        icon.setLayoutParams(new LinearLayout.LayoutParams(ResourceUtils.dpToPx(getContext(), 64), ResourceUtils.dpToPx(getContext(), 64)));
        adInfo.addView(icon);

        title = new TextView(getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ResourceUtils.dpToPx(getContext(), 16);
        title.setLayoutParams(titleParams);
        title.setTypeface(null, Typeface.BOLD);
        // Long titles wrap to at most two lines and end with an ellipsis.
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        adInfo.addView(title);

        advertiserName = new TextView(getContext());
        advertiserName.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        advertiserName.setTextColor(Color.BLACK);
        // Half opacity makes the advertiser line read as secondary to the black title.
        advertiserName.setAlpha(0.5f);
        advertiserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        adInfo.addView(advertiserName);

        ratingBar = new RatingBar(getContext(), null, android.R.attr.ratingBarStyleSmall);
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ratingParams.topMargin = ResourceUtils.dpToPx(getContext(), 16);
        ratingBar.setLayoutParams(ratingParams);
        adInfo.addView(ratingBar);

        rateDetail = new TextView(getContext());
        rateDetail.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden and is shown only when showAd finds a rate count, so an ad without one
        // leaves no empty line.
        rateDetail.setVisibility(GONE);
        rateDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        adInfo.addView(rateDetail);

        description = new TextView(getContext());
        LinearLayout.LayoutParams dscParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dscParams.topMargin = ResourceUtils.dpToPx(getContext(), 32);
        description.setLayoutParams(dscParams);
        description.setLayoutParams(dscParams);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        description.setGravity(Gravity.CENTER_HORIZONTAL);
        description.setMaxLines(2);
        description.setEllipsize(TextUtils.TruncateAt.END);
        // This 32dp inset adds to the column's own 32dp side padding, so the description is
        // narrower than the title.
        description.setPadding(ResourceUtils.dpToPx(getContext(), 32), 0, ResourceUtils.dpToPx(getContext(), 32), 0);
        adInfo.addView(description);

        close = new ImageView(getContext());
        LayoutParams closeParams = new LayoutParams(ResourceUtils.dpToPx(getContext(), 24), ResourceUtils.dpToPx(getContext(), 24));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.rightMargin = ResourceUtils.dpToPx(getContext(), 8);
        closeParams.topMargin = ResourceUtils.dpToPx(getContext(), 8);
        close.setLayoutParams(closeParams);
        close.setBackground(createBg());
        // The close icon bitmap is built from the embedded string through BitmapUtils, so no
        // drawable resource is needed.
        close.setImageBitmap(BitmapUtils.bitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAYAAABV7bNHAAABSUlEQVR42u3ayw6CMBBA0a7w43z8KGri4+NkhSWRpAsRsLQz096bzL6cBE1LnSMiIiIiIiIioolOflo/jeAadn4ufvYacTo/vZ+bENKA8/ysodOEFOL0QkghTh8gHTTi5Eb6hhMiHSWBzhMLG+eeGOkXzjitJFDzQZBAWoIj9XsojmQGRwLJHE6I9JhZ+CNy4WZxciCZx0mJVAxOCqTicLZEKhYnRJp7wOfEAxaPE4NUDc4/SNXhrEWqEmfNq1MtTixSFTj/IlWFsxapShyAeMX4keZvXiPOACB1xm0Cp3GyHwLU44TbkiqQYjaexSNtsSvP8SHALE6xSCnOc4pBSnnYZR4px0mgWaScx6QxHwKKxzGHJHnAbgLpKry5XIJ0kQQaLkpqvoL3cgoucx6czkucKnDGjk7XNWBVOGNcJCciIiIiIiIi0t8b55hYiHsFa1kAAAAASUVORK5CYII="));
        // Tapping close finishes the hosting screen; getContext() must be an Activity, or the cast
        // throws ClassCastException.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        addView(close);
    }

    /**
     * Round, semi-transparent white backdrop that keeps the close icon visible over any cover
     * image.
     */
    private Drawable createBg() {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#90FFFFFF"));
        return bg;
    }

    /**
     * The pressed state is added before the empty state set because StateListDrawable uses the
     * first matching entry, and the empty set matches every state; in the other order the darker
     * pressed green would never show. The 400 ms exit fade smooths the return to the normal color.
     */
    private StateListDrawable createBgAction() {
        StateListDrawable states = new StateListDrawable();
        states.setExitFadeDuration(400);
        states.addState(new int[]{android.R.attr.state_pressed}, createRectangle(Color.parseColor("#298c13")));
        states.addState(new int[]{}, createRectangle(Color.parseColor("#37af1c")));
        return states;
    }

    /**
     * Flat rectangle of the given color with 3dp rounded corners, used for both button states.
     */
    private Drawable createRectangle(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(ResourceUtils.dpToPx(getContext(), 3));
        bg.setColor(color);
        return bg;
    }

    /**
     * The cover is loaded only when the ad has a banner, otherwise it stays empty; the icon URL
     * goes to the loader without a check.
     */
    @Override
    public void showAd(final MonsterAd ad) {
        if (ad.getBanner() != null) {
            ImageLoader.getInstance(getContext()).DisplayImage(ad.getBanner(), getAdCoverView());
        }
        getAdTitleView().setText(ad.getTitle());
        ImageLoader.getInstance(getContext()).DisplayImage(ad.getIcon(), getAdIconView());
        getAdDescriptionView().setText(ad.getDescription());
        getAdActionView().setText(ad.getCallAction());
        // getRate gives "5" for a missing or unreadable rate, so this always parses.
        getAdRating().setRating(Float.parseFloat(ad.getRate()));
        // A null name and the literal text "null" both leave the advertiser line unchanged.
        if (ad.getDevName() != null && !ad.getDevName().equals("null")) {
            getAdvertiserView().setText(ad.getDevName());
        }
        if (ad.getRateCount() != null) {
            rateDetail.setVisibility(VISIBLE);
            // For example, rate "4.5" and count "120" produce "(4.5 - 120 reviews)".
            rateDetail.setText(String.format("(%s - %s reviews)", ad.getRate(), ad.getRateCount()));
        }
        // The listener captures this ad, so each showAd call replaces the previous ad's click
        // target.
        getAdActionView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.goBrowser(getContext());
            }
        });
    }

    /**
     * The getters give the base class and callers the concrete views built in initView.
     */
    @Override
    public Button getAdActionView() {
        return actionButton;
    }

    @Override
    public ImageView getAdCoverView() {
        return cover;
    }

    @Override
    public ImageView getAdIconView() {
        return icon;
    }

    @Override
    public RatingBar getAdRating() {
        return ratingBar;
    }

    @Override
    public TextView getAdDescriptionView() {
        return description;
    }

    @Override
    public TextView getAdTitleView() {
        return title;
    }

    @Override
    public TextView getAdvertiserView() {
        return advertiserName;
    }

    @Override
    public ImageView getStoreView() {
        return store;
    }

}
