/*
 * Builds a compact ad card in code: a 64 dp icon on the left, and beside it a column with a bold
 * one-line title, an italic sponsored label and a rounded install button, all inside a shimmer
 * placeholder. initView must run first because it creates every field that showAd, the getters and
 * setTextColor use. showAd copies the MonsterAd's title, call-to-action and rating into those
 * views and loads its icon through ImageLoader. It then makes both the button and the whole card
 * open the ad through goBrowser, and finally stops the loading state and shows the view.
 */
package com.facebook.adx.ads.monster;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.lazylist.ImageLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewSimple extends BaseAdView {
    private ImageView mAppIcon;
    private TextView mAppTitle;
    private Button installButton;
    private TextView mSponsored;

    public AdViewSimple(Context context) {
        super(context);

    }

    @Override
    protected void initView() {
        int color =  Color.parseColor("#F6F6F6");
        Drawable background = this.getBackground();
        if (background instanceof ColorDrawable)
            color =  ((ColorDrawable) background).getColor();

        placehoder =new ShimmerFrameLayout(getContext());
        placehoder.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout mainFrime = new FrameLayout(getContext());
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 4 dp margin on every side keeps the content off the placeholder's edges.
        frameParams.setMargins(dpToPx(4),dpToPx(4),dpToPx(4),dpToPx(4));
        mainFrime.setLayoutParams(frameParams);

        // start main linear
        LinearLayout mainLinear = new LinearLayout(getContext());
        mainLinear.setOrientation(LinearLayout.HORIZONTAL);
        mainLinear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        // add icon view
        initAppIcon();
        mainLinear.addView(mAppIcon);

        // start vertical
        LinearLayout vertical = new LinearLayout(getContext());
        vertical.setOrientation(LinearLayout.VERTICAL);
        vertical.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

            // add title
            initTitle();
            // Each init assigns a field before it is added, and the addView order fixes the
            // column's top-to-bottom order: title, sponsored label, then button.
            initSponsor();

            vertical.addView(mAppTitle);
            vertical.addView(mSponsored);

            initInstallButton();
            vertical.addView(installButton);
        mainLinear.addView(vertical);

        mainFrime.addView(mainLinear);
        placehoder.addView(mainFrime);

        placehoder.startShimmer();
        addView(placehoder);


    }

    /**
     * A rate that Float.parseFloat cannot read throws out of this method, before the icon loads
     * and before the view is made visible. The rating step is skipped when getAdRating returns
     * null.
     */
    @Override
    public void showAd(final MonsterAd monsterAd) {
        getAdTitleView().setText(monsterAd.getTitle());
        mAppTitle.setText(monsterAd.getTitle());
        installButton.setText(monsterAd.getCallAction());
        if (getAdRating() != null) {
            getAdRating().setRating(Float.parseFloat(monsterAd.getRate()));
        }
        ImageLoader.getInstance(getContext()).DisplayImage(monsterAd.getIcon(), getAdIconView());
        // The same goBrowser action is set on the button and on the whole card, so a tap anywhere
        // on the card acts like the install button.
        installButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                monsterAd.goBrowser(getContext());
            }
        });
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                monsterAd.goBrowser(getContext());
            }
        });
        // Loading is stopped and the card made visible only after every field has been filled.
        stopLoading();
        setVisibility(VISIBLE);
    }


    @Override
    public ImageView getAdIconView() {
        return mAppIcon;
    }


    @Override
    public TextView getAdTitleView() {
        return mAppTitle;
    }

    @Override
    public Button getAdActionView() {
        return installButton;
    }

    private void initAppIcon(){
        mAppIcon = new ImageView(getContext());
        mAppIcon.setId(createIdView());
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(dpToPx(64),dpToPx(64));
        blp.rightMargin = dpToPx(8);
        mAppIcon.setLayoutParams(blp);
        mAppIcon.setBackgroundColor(HODER_COLOR);
    }
    private void initTitle(){
        mAppTitle = new TextView(getContext());
        mAppTitle.setId(createIdView());
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mAppTitle.setLayoutParams(tlp);
        mAppTitle.setTypeface(null,Typeface.BOLD);
        mAppTitle.setTextColor(getTitleColor());
        mAppTitle.setMaxLines(1);
        mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
        mAppTitle.setBackgroundColor(HODER_COLOR);
        mAppTitle.setTextColor(getTitleColor());
    }
    private void initSponsor(){
        mSponsored = new TextView(getContext());
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mSponsored.setLayoutParams(blp);
        mSponsored.setText("Sponsored");
        mSponsored.setTypeface(null,Typeface.ITALIC);
        mSponsored.setTextColor(getSponsorColor());
        mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
    }
    private void initInstallButton(){
        installButton = new Button(getContext());
        installButton.setId(createIdView());

        RelativeLayout.LayoutParams klp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        klp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        klp.setMargins(0,dpToPx(4),0,0);
        installButton.setLayoutParams(klp);
        // Both minimum heights are cleared; the first is View's, the second TextView's. This lets
        // the 6 dp vertical padding and 11 sp text, rather than the button style's default
        // minimum, set the height.
        installButton.setMinimumHeight(0);
        installButton.setMinHeight(0);
        installButton.setPadding(dpToPx(25),dpToPx(6),dpToPx(25),dpToPx(6));
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        installButton.setTextColor(getButtonTextColor());
        // Fill and stroke share getButtonColor, so the result is a flat rounded rectangle; the
        // stroke width 1 and radius 6 are raw pixels.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getButtonColor()); // Changes this drawbale to use a single color instead of a gradient
        gd.setStroke(1, getButtonColor());
        gd.setCornerRadius(6);
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices take the deprecated
        // setBackgroundDrawable path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            installButton.setBackground(gd);
        } else {
            //noinspection deprecation
            installButton.setBackgroundDrawable(gd);
        }
    }

    /**
     * The base call stores the colour, then the title and sponsored label re-read theirs through
     * getTitleColor and getSponsorColor. Both fields must already exist from initView.
     */
    @Override
    public void setTextColor(int textAboveButtonColor) {
        super.setTextColor(textAboveButtonColor);
        mAppTitle.setTextColor(getTitleColor());
        mSponsored.setTextColor(getSponsorColor());

    }
}
