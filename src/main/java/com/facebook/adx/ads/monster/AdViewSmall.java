/*
 * Builds a compact ad row as a RelativeLayout, with an icon on the left, an action button on the
 * right, and a title, rating and "Sponsored" line stacked between them. initView runs from the
 * BaseAdView constructor and wraps everything in a Shimmer placeholder with grey fills. showAd
 * later fills in the ad's data, calls stopLoading to drop the placeholder look, and adds a small
 * badge in the top-right corner. The base class's null-returning getters are overridden so that
 * stopLoading and the colour setters can reach these views.
 */
package com.facebook.adx.ads.monster;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.lazylist.ImageLoader;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AdViewSmall extends BaseAdView {

  private ImageView mAppIcon;
  private TextView mAppTitle;
  private Button mActionButton;

  private RatingBar mRatingBar;
  private TextView mSponsored;
  private ImageView adChoise;
  /**
   * showAd decodes this with BitmapUtils.bitmapFromBase64 into the button background when the call
   * to action is "play game". It is assigned only after the super constructor returns, so
   * initView, which runs inside that constructor, must not read it.
   */
  private String buttonGame = "iVBORw0KGgoAAAANSUhEUgAAAHYAAAAiCAYAAACKuC3wAAAAAXNSR0IArs4c6QAAAERlWElmTU0AKgAAAAgAAYdpAAQAAAABAAAAGgAAAAAAA6ABAAMAAAABAAEAAKACAAQAAAABAAAAdqADAAQAAAABAAAAIgAAAAA7ZXoSAAAINklEQVRoBe1bB3AVVRQ9+0NCCRACBJyAoYqCFAEHCyKIZlCKM/QioIAwCozAUKUXQUGKIEURVEpAEJQqbZQmDChF0CG0CEFAKRKCNIFkPXdfNvt/2s//7Ieoe2f277639919e8+75b19X4MPpB9AKC6jAZLREBrKsWmkcejI74MYh9WbBjRcJctZ49ARBxe+QSFs0Krhmrem5n3NvMjqrG9FdegYRp6XeM6TFa9zL0Aa0HCTktfRoMZodbHf21OyBFbfgVK4hbEU1o6AZsnr7UHOfZs0oBEJHYsQgiFabcRnJjVTsPQthnUuZsOwzBo79fdVA4k0tbZaPVpxBuTKoA50vX1Zv4aHA2pGCsoZdYLNmhSs0vUoncUajMmYmI7Tqci5GnChH+PuJPcOegBruF+xVJ15mN0UVABIZlKnJ9st2ZGncZ4CNHZ3y6kAGomSjsUBAbVADaDaJiBXYQeEQGhADJHYGRimyE8F1sh+AxFTg4sCFRcCGh9151IgXsuRqTQQloKhUTKANeapMqWxm7RcQIWPgHwVgYurHDdst37TyiOGBpasVxarYzhN2SPepm3jV7kU1zQimitAL3/nlwinkQ8aEAzVQhI0Y5kwARdZYe+KUkRLoBKnwVoQcONXYE9VICnbK2I+vI39rJe5oHcxESjHBVPN/uFuf4fdJcoKVTiK5jLWfu0GNX91uuBZClR5aOL3foOaOxoIol9xSYhOAqqUAbo1Abo2BvYdBVqPAo7FuL+Z/9fHzwCdxwOHTwGFCwLnmBI0rQPM7APkCfFf7j1tKVhyPd9lLOjb+eTgCCZL84DgIpbUhA3WtR9XO2cAV7m+cnMjMOENoPsU4NQ5PwRl0eTG30A0l2UaPUlAvya484G4RcBeDp4BTBP+VcSPNC56ZflKYw9pwcDDHwOhVSx5dxKAS0TEJnqOzqB8CWD7wfQCR3wGPNIReOx1YBwTcaFlW5UVqhLwJ11sLQ6OK2miwpy1QLFwYGA7y/2K1cYMVS7ZbL9uN1CvNxDVCmg/VrlsuTd5KfD+F0CrkeSnjAmMQou/pTo6cKbXhZHoiCkBmL2aUepVdUxbbtXbdkVM6eCMT2/2yCw9Aija1FNW0nWgON+uJLVhHiV6ck5LrflIN28BX26h66XLjH7cs/H+Y/z0QaV/NRpYMpzucyVw4DjwREVgIafQEjeF1u5SbrVgqCqbvwfigGfcxqNZX5muv1cLVdJ1oD+tt19rAsXxKzR1mTr/dl4NpmbPApO6A4NmAzNWAAsGK7nDP1V8KxmV3o0BpvRgP6muWexnDPtnM0XmosBIW4QWa8NhPCi9qNw0r/KTPeslmTpPP5dNqt7VYsyXGxj5mrKu0xes+jACtWiYsuZLV4ASRZUb7dwQqFkBWP8D0KY+sGon0KKu1c68OkNZUcXMEtCWA2T5Nqt8ghYYXoBA9AHqVAVu3VbP2nXI4mlOufIMoeLhwJsv0ztwYCUlAx3GqXoBu0dToEEtVZZBs3QL8Eq0Ktv0awB797IK1GSyNNNKlrKSKK75UEvg9qWsuDzubWZMlaRJMtRC+VUi5cHAQl4CPnoeLXa74hHrNqllPWA1AW1WB9i0h1bW07xjnUtEALtjrfIn/YHpvYDrjL1RtFAaq/EMcaldJzIfpAeI5OCJKGS1KUkZJoUE09WWViVJ/mQgCEmC9uNh5aqlfPsOw0eUXNlLYrFneVTwW6wkSZWW0rVyiHojPQk4Sj/11z5vnB73BcwiYR5V6QoSUxOo7GM8i5tt8rbFIhY6lvUCapWytGY3AEwuGTji5pPYxaAgIH9edcT+bHKouD6elrvjQ8ZROqL5G1QcNTlcHHjeSDzLmM6WhcoAvH7TWyuf75/lWDKA9bllagOdQ+40Teo4fVTqwXh6dX8qS+rFqffogplhBIBkihJNxyGgnvidyv+FViZmRooqDjxUEhg8B2hJkDOiLo24QEarH/E5v1XQdUrbLT8Bb01T0y1pI8+oVk6BKlOvJZuVJWckL7O6+jVUOwFUjk5UySTahc1EYGVPzd3QnUTgzHSC+4HbMZV+M8RT6sUVwMlRnnU2lno2BYbOBZ6iQ5B41rGBslIzaRJAY+OtGJj20WKhy0erLDqMID/YSs2Re7cAnn5UcYtLP/kHY3Y3oHInFWslaZOEKLs0pD0zc+YAZZiSlKKLl+uBbbPbOpt8xFTj2mIzzmWXZ7NJ9tjCanPOsY3guhT/NZrPgecZaM5nr72fXDIXvXBZWaiIOJ+gkiy5XrARWEEABDxvFE/wJOEpG5kxZxzjZKkHGH3osmXaJPHUlwUM8QZxZ5VsmbrZTi40D8ySYpkxfPOhqr+SJB2M9jmu2vmyMkedtASYO4DWV9lOyTlQVsqSoitlS+N627ooa8OF6QeFJFk61uO+girdEPf5vwBVXpbTecHUyOOMTz069jLeGmV138/f0EoMQns5J8kDxL/DTGaYn4KcZj5rQL7taKgp21ONIGjsU5UtjXZQ+AsK1AAnS3Z09T8ngxgaWPLFUrIbXnGfKn+Z4t4FSbIUwTTy+lHgCFNHmQo5dK80kJiCofG8VGCNzcfcp0pTZj7oJwVxFUF2TcQyp799wU8hTjOfNSCYyR5jtw3k6WIq421fsnHRzA8Si3Xl41zhqh+NnSZ+a8Db9lNTsAGujgkMxakWbd5zzjlIA8pSB6TdUyw9TGexZrd15y8epipy6tn3v3jIm2jyn5AQVONlDOHnWolDOUIDCosYwcbAKJNOZWqx7vwp89zhrHuREHOC6tA914Cdf6NM23nnj89pNRKgsg1/fP4HX49Xq32n2xQAAAAASUVORK5CYII=";

  public AdViewSmall(Context context) {
    super(context);
    // initView has already run inside super(context), so mAppTitle and mSponsored exist by the
    // time setTextColor recolours them with the current text colour.
    setTextColor(getTitleColor());
  }

  protected void initView() {
    // This is the outer shimmer covering the whole row, and the one that stopLoading hides once
    // the ad is shown.
    placehoder = new ShimmerFrameLayout(getContext());
    RelativeLayout.LayoutParams parent = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    placehoder.setLayoutParams(parent);

    RelativeLayout container = new RelativeLayout(getContext());
    container.setLayoutParams(new RelativeLayout.LayoutParams(parent.MATCH_PARENT, parent.MATCH_PARENT));

    mAppIcon = new ImageView(getContext());
    // Each view that a RelativeLayout rule refers to gets an id before any rule names it, because
    // RIGHT_OF, LEFT_OF and BELOW anchor by id.
    mAppIcon.setId(createIdView());
    LinearLayout.LayoutParams logoLayout = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
    logoLayout.rightMargin = dpToPx(8);
    mAppIcon.setLayoutParams(logoLayout);
    container.addView(mAppIcon);
    // The grey placeholder fill stays until stopLoading resets it to transparent.
    mAppIcon.setBackgroundColor(HODER_COLOR);
    ShimmerFrameLayout actionPlaceHoderLayout = new ShimmerFrameLayout(getContext());
    RelativeLayout.LayoutParams actionPlaceHolderHolderParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The wrapper is pinned to the right edge and centred vertically, and the title, rating and
    // sponsor lines are bounded by LEFT_OF this wrapper rather than by the button inside it.
    actionPlaceHolderHolderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    actionPlaceHolderHolderParams.addRule(RelativeLayout.CENTER_VERTICAL);
    actionPlaceHoderLayout.setId(createIdView());
    // The button gets its own pulse: 700 ms sweeps with a repeat count of 10 and 300 ms gaps, at
    // 0.7 base alpha. stopLoading hides only placehoder's shimmer, so this one runs until its
    // repeats end.
    Shimmer.AlphaHighlightBuilder builder = new Shimmer.AlphaHighlightBuilder();
    builder.setDuration(700);
    builder.setBaseAlpha(0.7f);
    builder.setAutoStart(true);
    builder.setRepeatCount(10);
    builder.setRepeatDelay(300);
    builder.setDropoff(1);

    actionPlaceHoderLayout.setShimmer(builder.build());
    actionPlaceHolderHolderParams.rightMargin = dpToPx(5);
    actionPlaceHoderLayout.setLayoutParams(actionPlaceHolderHolderParams);
    actionPlaceHoderLayout.startShimmer();

    mActionButton = new Button(getContext(), null, android.R.style.Widget_Button_Small);
    final FrameLayout.LayoutParams actionLayout = new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);
    mActionButton.setId(createIdView());
    mActionButton.setPadding(dpToPx(10), dpToPx(7), dpToPx(10), dpToPx(7));
    mActionButton.setLayoutParams(actionLayout);
    // View and TextView each keep their own minimum height. Zeroing both lets the 7 dp top and
    // bottom padding plus the 11 sp text decide the height instead of the style's minimum.
    mActionButton.setMinimumHeight(0);
    mActionButton.setMinHeight(0);
    // This is a placeholder label until showAd replaces it with the ad's call to action.
    mActionButton.setText("Install App");
    mActionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
    mActionButton.setTextColor(getButtonTextColor());
    // The rounded, filled shape uses the current button colour. setButtonColor can recolour it
    // later only while the background is still this GradientDrawable.
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setColor(getButtonColor());
    gradientDrawable.setStroke(1, getButtonColor());
    gradientDrawable.setCornerRadius(6F);
    // setBackground exists from API 16 onward; older versions need setBackgroundDrawable.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      mActionButton.setBackground(gradientDrawable);
    } else {
      mActionButton.setBackgroundDrawable(gradientDrawable);
    }

    actionPlaceHoderLayout.addView(mActionButton);
    container.addView(actionPlaceHoderLayout);

    mAppTitle = new TextView(getContext());
    mAppTitle.setId(createIdView());
    RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(
     ViewGroup.LayoutParams.MATCH_PARENT,
     ViewGroup.LayoutParams.WRAP_CONTENT);
    // The MATCH_PARENT width is cut down by both rules, so the title spans only the gap between
    // icon and button. A single line with END ellipsis means a long title ends in "…".
    titleLayout.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
    titleLayout.addRule(RelativeLayout.LEFT_OF, actionPlaceHoderLayout.getId());
    titleLayout.rightMargin = dpToPx(10);
    mAppTitle.setLayoutParams(titleLayout);
    mAppTitle.setTypeface(null, Typeface.BOLD);
    mAppTitle.setTextColor(getTitleColor());
    mAppTitle.setMaxLines(1);
    mAppTitle.setEllipsize(TextUtils.TruncateAt.END);
    container.addView(mAppTitle);
    mAppTitle.setBackgroundColor(HODER_COLOR);

    // getRatingLayout also assigns mRatingBar, which showAd reads later.
    LinearLayout ratingLayout = getRatingLayout();
    ratingLayout.setId(createIdView());
    RelativeLayout.LayoutParams rating = new RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);
    rating.addRule(RelativeLayout.BELOW, mAppTitle.getId());
    // Anchors to the button's shimmer, the sibling in this container, as the title does.
    rating.addRule(RelativeLayout.LEFT_OF, actionPlaceHoderLayout.getId());
    rating.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
    ratingLayout.setLayoutParams(rating);
    // The margin is set after setLayoutParams, but on the same params object, so it still applies
    // when the row is laid out.
    rating.rightMargin = dpToPx(8);
    container.addView(ratingLayout);

    mSponsored = new TextView(getContext());
    mSponsored.setText("Sponsored");
    mSponsored.setTextColor(getSponsorColor());
    mSponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    RelativeLayout.LayoutParams sponsoredLayout = new RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);
    // This line stacks third, under the rating row, in the same column between icon and button.
    sponsoredLayout.addRule(RelativeLayout.BELOW, ratingLayout.getId());
    sponsoredLayout.addRule(RelativeLayout.LEFT_OF, actionPlaceHoderLayout.getId());
    sponsoredLayout.addRule(RelativeLayout.RIGHT_OF, mAppIcon.getId());
    sponsoredLayout.rightMargin = dpToPx(8);

    mSponsored.setLayoutParams(sponsoredLayout);
    container.addView(mSponsored);
    // Everything sits inside placehoder so that one shimmer covers the whole row. Here placehoder
    // is the only child this view gets; showAd later adds the badge on top of it.
    placehoder.addView(container);
    placehoder.startShimmer();
    addView(placehoder);
  }

  /**
   * Returns a horizontal row holding only the rating bar. initView replaces its LinearLayout
   * params with RelativeLayout params.
   */
  private LinearLayout getRatingLayout() {
    LinearLayout ratingLayout = new LinearLayout(getContext());
    ratingLayout.setLayoutParams(new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT));
    ratingLayout.setOrientation(LinearLayout.HORIZONTAL);

    mRatingBar = new RatingBar(getContext(), null, android.R.attr.ratingBarStyleSmall);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.rightMargin = dpToPx(5);
    mRatingBar.setLayoutParams(params);
    mRatingBar.setNumStars(5);
    // Four and a half of five stars is shown until showAd sets the ad's rate.
    mRatingBar.setRating(4.5F);
    ratingLayout.addView(mRatingBar);

    return ratingLayout;
  }

  /**
   * Fills the views from monsterAd, then clears the placeholder look and makes the view visible.
   * It can run again on the same view: texts, rating and click listener are replaced, and the
   * badge is swapped rather than added twice. getCallAction() is set as text and then lowercased,
   * so it must not be null.
   */
  @Override
  public void showAd(final MonsterAd monsterAd) {
    this.getAdTitleView().setText(monsterAd.getTitle());
    mAppTitle.setText(monsterAd.getTitle());
    mActionButton.setText(monsterAd.getCallAction());
    if(mRatingBar != null) {
      // Float.parseFloat throws on a rate string that is not a plain decimal number, such as
      // "4,5", and the rest of showAd is then left undone.
      mRatingBar.setRating(Float.parseFloat(monsterAd.getRate()));
    }
    // Loads the image at monsterAd.getIcon() into mAppIcon through the ImageLoader instance for
    // this context.
    ImageLoader.getInstance(getContext()).DisplayImage(monsterAd.getIcon(), this.getAdIconView());
    // The comparison is made in lowercase, so "Play Game" and "PLAY GAME" also take this branch.
    // The text is cleared, and the decoded image plus a fixed 118×34 dp size replace the rounded
    // shape, so setButtonColor no longer recolours the button.
    if (monsterAd.getCallAction().toLowerCase().equals("play game")) {
      mActionButton.setText("");
      Drawable actionButtonBackground = new BitmapDrawable(getResources(), BitmapUtils.bitmapFromBase64(buttonGame));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        mActionButton.setBackground(actionButtonBackground);
      } else {
        mActionButton.setBackgroundDrawable(actionButtonBackground);
      }
      FrameLayout.LayoutParams actionLayout = new FrameLayout.LayoutParams(dpToPx(118), dpToPx(34));
      actionLayout.rightMargin = dpToPx(5);
      mActionButton.setLayoutParams(actionLayout);
    }
    // This replaces any earlier listener, so a click opens the ad passed to the latest showAd
    // call.
    mActionButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
          monsterAd.goBrowser(getContext());
      }
    });
    // Hides the outer shimmer and clears the grey fill of title and icon.
    stopLoading();
    setVisibility(View.VISIBLE);
    // The badge of an earlier call is removed first, so a shown-again ad keeps one badge.
    removeView(adChoise);
    adChoise = adChoise(new ImageView(getContext()));
    // The badge is 20×9 dp, sits in the top-right corner of this view with 3 dp and 5 dp margins,
    // and is 60% opaque. It is added after placehoder, so it is drawn above the row.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dpToPx(20), dpToPx(9));
    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    lp.topMargin = dpToPx(3);
    lp.rightMargin = dpToPx(5);
    adChoise.setLayoutParams(lp);
    adChoise.setAlpha(0.6f);
    addView(adChoise);
  }

  /**
   * Stores the colour in the base class, then applies it to the title and a copy with alpha 150 to
   * the sponsor line. The button text keeps its own colour.
   */
  @Override
  public void setTextColor(int textColor) {
    super.setTextColor(textColor);
    mAppTitle.setTextColor(getTitleColor());
    mSponsored.setTextColor(getSponsorColor());
  }

  @Override
  public Button getAdActionView() {
    return mActionButton;
  }

  @Override
  public TextView getAdTitleView() {
    return mAppTitle;
  }

  /**
   * showAd's ImageLoader call also targets this view, so the icon and the placeholder fill share
   * it.
   */
  @Override
  public ImageView getAdIconView() {
    return mAppIcon;
  }

  @Override
  public TextView getSponsorView() {
    return mSponsored;
  }
}
