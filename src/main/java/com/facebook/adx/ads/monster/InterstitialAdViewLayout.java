/*
 * Draws an interstitial ad on a white card over a dark background, with a countdown badge in the
 * top-right corner that turns into a close control. initView builds the badge first and the card
 * below it. showAd fills the title, description, button and rating text, swaps in new icon and
 * cover image views for the image loader, paints a random dark gradient behind the card and starts
 * the six-second countdown. A tap on the badge finishes the hosting Activity only after the
 * timer's onFinish has attached the listener.
 */
package com.facebook.adx.ads.monster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.ImageView9x16;
import com.facebook.adx.commons.ResourceUtils;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.lazylist.ImageLoader;
import com.facebook.adx.store.SquareImageView;

import java.util.Random;

public class InterstitialAdViewLayout extends BaseAdView implements Countdown, GradientBackground {

    private ImageView icon;
    private ImageView cover;
    private TextView title;
    private TextView description;
    private TextView advertiser;
    private Button action;
    private TextView cancel;
    // The close button only becomes clickable once the countdown has finished
    private CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down: 3400 ms shows 3, and anything under 1000 ms gives
            // 0, which shows "X" instead of a zero.
            long counter = millisUntilFinished / 1000;
            if (counter > 0) {
                cancel.setText(Long.toString(counter));
            } else {
                cancel.setText("X");
            }
        }

        public void onFinish() {
            cancel.setText("X");
            // Finishing requires getContext() to be an Activity, or the cast throws
            // ClassCastException.
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.wtf("InterstitialAdViewLayout", "click finish");
                    ((Activity) getContext()).finish();
                }
            });
        }
    };

    public InterstitialAdViewLayout(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Order matters: initAdsLayout anchors the card below the badge's id, and cancel is null
        // until initCancel runs.
        initCancel();
        initAdsLayout();
        // Black is only the starting background; showAd replaces it with a gradient.
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Each call replaces the icon and cover with new views before handing them to ImageLoader, so
     * images load into views that keep the old ids and layout rules.
     */
    @Override
    public void showAd(final MonsterAd ad) {
        getAdTitleView().setText(ad.getTitle());
        ImageLoader.getInstance(getContext()).DisplayImage(ad.getIcon(),
                replaceWithAdIconView(getAdIconView()));
        ImageLoader.getInstance(getContext()).DisplayImage(ad.getBanner(),
                        replaceWithMediaView(getAdCoverView()));
        getAdDescriptionView().setText(ad.getDescription());
        getAdActionView().setText(ad.getCallAction());
        // The button would otherwise take the tap without opening the ad.
        getAdActionView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.goBrowser(getContext());
            }
        });
        // With rate "4.5" and count "1000" this reads "4.5 ★ ( 1000+ )".
        getAdvertiserView().setText(ad.getRate() + " ★ " + String.format("( %s+ )", ad.getRateCount()));
        // The zero arguments have no effect because setBackgroundGradient picks its own colors.
        setBackgroundGradient(0, 0);
        // Starting the timer here rather than in initView means the countdown begins only once ad
        // content is shown.
        startCountdown();
    }

    private void initCancel() {
        cancel = new TextView(getContext());
        cancel.setId(ResourceUtils.createIdView());
        cancel.setTypeface(null, Typeface.BOLD);
        cancel.setTextColor(Color.WHITE);
        cancel.setBackground(createBgCancel());
        // This initial label shows until the first tick overwrites it.
        cancel.setText("5");
        LayoutParams params = new LayoutParams(ResourceUtils.dpToPx(getContext(), 36), ResourceUtils.dpToPx(getContext(), 36));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = ResourceUtils.dpToPx(getContext(), 16);
        params.rightMargin = ResourceUtils.dpToPx(getContext(), 16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setLayoutParams(params);
        addView(cancel);
    }

    private void initAdsLayout() {
        RelativeLayout mainLayout = new RelativeLayout(getContext());
        LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Placing the card below the badge is why the badge needs a generated id.
        mainLayoutParams.addRule(RelativeLayout.BELOW, cancel.getId());
        mainLayoutParams.topMargin = ResourceUtils.dpToPx(getContext(), 16);
        mainLayoutParams.leftMargin = ResourceUtils.dpToPx(getContext(), 16);
        mainLayoutParams.rightMargin = ResourceUtils.dpToPx(getContext(), 16);
        mainLayoutParams.bottomMargin = ResourceUtils.dpToPx(getContext(), 16);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setBackgroundColor(Color.WHITE);
        addView(mainLayout);

        // The cover needs an id because the icon and title are anchored below it.
        cover = new ImageView9x16(getContext());
        cover.setId(ResourceUtils.createIdView());
        cover.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mainLayout.addView(cover);

        icon = new ImageView(getContext());
        icon.setId(ResourceUtils.createIdView());
        // An 80dp square icon with 32dp margins on every side sets the height of the row the title
        // shares.
        LayoutParams iconParams = new LayoutParams(ResourceUtils.dpToPx(getContext(), 80), ResourceUtils.dpToPx(getContext(), 80));
        iconParams.addRule(RelativeLayout.BELOW, cover.getId());
        iconParams.leftMargin = ResourceUtils.dpToPx(getContext(), 32);
        iconParams.rightMargin = ResourceUtils.dpToPx(getContext(), 32);
        iconParams.topMargin = ResourceUtils.dpToPx(getContext(), 32);
        iconParams.bottomMargin = ResourceUtils.dpToPx(getContext(), 32);
        icon.setLayoutParams(iconParams);
        mainLayout.addView(icon);

        title = new TextView(getContext());
        title.setId(ResourceUtils.createIdView());
        title.setTextColor(getTitleColor());
        title.setTypeface(null, Typeface.BOLD);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ResourceUtils.dpToPx(getContext(), 32);
        titleParams.rightMargin = ResourceUtils.dpToPx(getContext(), 32);
        // Right of the icon and below the cover, the title sits in the same row as the icon.
        titleParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        titleParams.addRule(RelativeLayout.BELOW, cover.getId());
        title.setLayoutParams(titleParams);
        mainLayout.addView(title);

        action = new Button(getContext());
        action.setId(ResourceUtils.createIdView());
        LayoutParams actionParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        actionParams.rightMargin = ResourceUtils.dpToPx(getContext(), 16);
        actionParams.leftMargin = ResourceUtils.dpToPx(getContext(), 16);
        actionParams.bottomMargin = ResourceUtils.dpToPx(getContext(), 16);
        actionParams.topMargin = ResourceUtils.dpToPx(getContext(), 16);
        // The button is pinned to the card's bottom edge regardless of the other views.
        actionParams.addRule(ALIGN_PARENT_BOTTOM);
        action.setLayoutParams(actionParams);
        action.setTextColor(Color.WHITE);
        action.setTypeface(null, Typeface.BOLD);
        action.setAllCaps(true);
        action.setBackgroundColor(Color.parseColor("#2466b7"));
        mainLayout.addView(action);

        description = new TextView(getContext());
        description.setId(ResourceUtils.createIdView());
        description.setTextColor(getTitleColor());
        description.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams descriptionParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descriptionParams.leftMargin = ResourceUtils.dpToPx(getContext(), 32);
        descriptionParams.rightMargin = ResourceUtils.dpToPx(getContext(), 32);
        // The description starts under the icon row and is centered across the card's width.
        descriptionParams.addRule(RelativeLayout.BELOW, icon.getId());
        description.setLayoutParams(descriptionParams);
        mainLayout.addView(description);

        advertiser = new TextView(getContext());
        advertiser.setId(ResourceUtils.createIdView());
        advertiser.setTextColor(getTitleColor());
        advertiser.setMaxLines(1);
        advertiser.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams advertiserParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The advertiser line sits under the title and right of the icon, and carries the rating
        // text that showAd sets.
        advertiserParams.addRule(RelativeLayout.BELOW, title.getId());
        advertiserParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        advertiserParams.topMargin = ResourceUtils.dpToPx(getContext(), 8);
        advertiser.setLayoutParams(advertiserParams);
        mainLayout.addView(advertiser);
    }

    /**
     * Dark grey circle behind the countdown digits and the final X.
     */
    private Drawable createBgCancel() {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#333333"));
        return bg;
    }

    /**
     * The icon and cover getters return whatever view the replace methods installed last, so they
     * stay valid after a swap.
     */
    @Override
    public View getAdIconView() {
        return icon;
    }

    @Override
    public View getAdCoverView() {
        return cover;
    }

    @Override
    public Button getAdActionView() {
        return action;
    }

    @Override
    public TextView getAdTitleView() {
        return title;
    }

    @Override
    public TextView getAdDescriptionView() {
        return description;
    }

    @Override
    public TextView getAdvertiserView() {
        return advertiser;
    }

    @Override
    public void startCountdown() {
        countDownTimer.start();
    }

    @Override
    public void setBackgroundGradient(int color1, int color2) {
        // The given colors are ignored; two random dark colors are used instead
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{randomDarkColor(), randomDarkColor()});
        setBackground(g);
    }

    /**
     * Each channel is drawn from 0 to 99 out of 255, so the result ranges from black to rgb(99,
     * 99, 99); each call creates a new Random.
     */
    private int randomDarkColor() {
        Random random = new Random();
        return Color.rgb(random.nextInt(100), random.nextInt(100), random.nextInt(100));
    }

    /**
     * Swaps in a square image view with the same id, layout params and position, so sibling rules
     * pointing at this id still hold, and keeps it as the icon for the next showAd. The old view
     * must have a parent.
     */
    private ImageView replaceWithAdIconView(View oldView) {
        ViewGroup parent = ((ViewGroup) oldView.getParent());
        int index = parent.indexOfChild(oldView);
        SquareImageView newView = new SquareImageView(getContext());
        newView.setId(oldView.getId());
        newView.setLayoutParams(oldView.getLayoutParams());
        // Re-adding at the saved index keeps the original child order, and with it the drawing
        // order among siblings.
        parent.removeView(oldView);
        parent.addView(newView, index);
        icon = newView;
        return newView;
    }

    /**
     * This does for the cover what replaceWithAdIconView does for the icon: it installs a
     * center-cropped view with the same id and layout params at the same index. If the old view
     * has no parent, nothing is swapped, cover keeps its old value and null is returned.
     */
    private ImageView replaceWithMediaView(View oldView) {
        ViewGroup parent = ((ViewGroup) oldView.getParent());
        if (parent != null) {
            int index = parent.indexOfChild(oldView);
            ImageView newView = new ImageView9x16(getContext());
            newView.setId(oldView.getId());
            newView.setLayoutParams(oldView.getLayoutParams());
            newView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            parent.removeView(oldView);
            parent.addView(newView, index);
            cover = newView;
            return newView;
        } else {
            return null;
        }
    }

}
