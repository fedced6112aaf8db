/*
 * Abstract RelativeLayout base for the ad views in this package. Its constructor calls initView,
 * so a subclass builds its child views during super construction. The getters return null by
 * default, letting a subclass expose only the views it has; stopLoading and the button colour
 * setters skip any that stay null. It holds the text and button colours that subclasses read while
 * building views, plus helpers for view ids, dp-to-px conversion and Base64 images.
 */
package com.facebook.adx.ads.monster;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.commons.ResourceUtils;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseAdView extends RelativeLayout {
  // Shared across calls so that generated ids stay unique on old API levels.
  private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

  /**
   * This is the base for every text colour: titles use it directly, while description, sponsor and
   * rate use it with a fixed alpha.
   */
  private int textColor = Color.BLACK;
  private int backgroundColor = Color.TRANSPARENT;
  private int buttonColor = Color.parseColor("#386FE7");
  private int buttonTextColor = Color.parseColor("#FFFFFF");
  private AdSize adSize = AdSize.LARGER;
  /**
   * The placeholder grey that subclasses paint behind views until stopLoading.
   */
  public int HODER_COLOR = Color.parseColor("#dddddd");

  /**
   * The subclass sets this in initView; stopLoading does nothing while it is null.
   */
  public ShimmerFrameLayout placehoder;

  public BaseAdView(Context context) {
    super(context);
    // BaseAdView's field initializers run before this body, so initView already sees the default
    // colours. A subclass's own field initializers run only after this constructor returns.
    initView();
  }

  protected abstract void initView();

  public Button getAdActionView() {
    return null;
  }

  public TextView getAdTitleView() {
    return null;
  }

  public TextView getAdDescriptionView() {
    return null;
  }

  public View getAdIconView() {
    return null;
  }

  public ImageView getStoreView() {
    return null;
  }

  public TextView getAdvertiserView() {
    return null;
  }

  public RatingBar getAdRating() {
    return null;
  }

  public TextView getSponsorView() {
    return null;
  }

  public LinearLayout getRatingBar() {
    return null;
  }

  public View getAdCoverView() {
    return null;
  }

  public abstract void showAd(final MonsterAd monsterAd);

  /**
   * Hides the shimmer and removes the placeholder styling from whichever views the subclass
   * returns, including resetting the cover's minimum height to 0.
   */
  public void stopLoading() {
    if(placehoder != null) {
        placehoder.hideShimmer();
        if(getAdTitleView() != null) getAdTitleView().setBackgroundColor(Color.TRANSPARENT);
        if(getAdDescriptionView() != null) getAdDescriptionView().setBackgroundColor(Color.TRANSPARENT);
        if(getAdCoverView() != null) getAdCoverView().setMinimumHeight(0);
        if(getAdIconView() != null) getAdIconView().setBackgroundColor(Color.TRANSPARENT);
    }
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public AdSize getAdSize() {
    return adSize;
  }

  public void setAdBackgroundColor(int backgroundColor) {
    setBackgroundColor(backgroundColor);
  }

  /** Also recolours the action button that initView already styled, when it has a shape. */
  public void setButtonColor(int buttonColor) {
    this.buttonColor = buttonColor;
    // Once a subclass has replaced the shape with another drawable, such as a BitmapDrawable, only
    // the stored value changes.
    if (getAdActionView() != null && getAdActionView().getBackground() instanceof GradientDrawable) {
      ((GradientDrawable) getAdActionView().getBackground()).setColor(buttonColor);
      ((GradientDrawable) getAdActionView().getBackground()).setStroke(1, buttonColor);
    }
  }

  public void setButtonTextColor(int buttonTextColor) {
    this.buttonTextColor = buttonTextColor;
    if (getAdActionView() != null) getAdActionView().setTextColor(buttonTextColor);
  }

  public int getButtonColor() { return buttonColor; }

  public int getButtonTextColor() { return buttonTextColor; }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  protected int getTitleColor() {
    return textColor;
  }

  protected int getDescriptionColor() {
    return getTextColorWithAlpha(200);
  }

  protected int getSponsorColor() {
    return getTextColorWithAlpha(150);
  }

  protected int getRateColor() {
    return getTextColorWithAlpha(150);
  }

  /**
   * Keeps the RGB of textColor and replaces its alpha. For example, black with alpha 150 gives
   * argb(150, 0, 0, 0), which is about 59% opaque.
   */
  private int getTextColorWithAlpha(int alpha) {
    return Color.argb(alpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
  }

  protected int createIdView() {
    // On API 17 and later this uses View.generateViewId; earlier levels fall back to the shared
    // counter.
    if (Build.VERSION.SDK_INT < 17) {
      for (;;) {
        // Returns the value it read, and advances the counter only if no other thread changed it
        // in between. Otherwise compareAndSet fails and the loop reads again. Example: at
        // 0x00FFFFFF the call returns 0x00FFFFFF and the next call starts at 1.
        final int result = sNextGeneratedId.get();
        // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
        int newValue = result + 1;
        if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
        if (sNextGeneratedId.compareAndSet(result, newValue)) {
          return result;
        }
      }
    } else {
      return View.generateViewId();
    }
  }

  /**
   * Builds a filled rectangle with 5 dp corners in the given colour. Each call makes a new
   * drawable, so recolouring one button leaves others unchanged.
   */
  protected Drawable createBgActionButton(int color) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.RECTANGLE);
    drawable.setColor(color);
    drawable.setCornerRadius(ResourceUtils.dpToPx(getContext(), 5));
    return drawable;
  }
  /**
   * Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 + 0.5, giving 8 px, and 50 dp at
   * density 2.0 gives 100 px.
   */
  protected int dpToPx(int dp) {
    Resources r = getResources();
    return (int) (dp * r.getDisplayMetrics().density + 0.5f);
  }

  protected void replaceBase64Image(String base64, ImageView icon) {
    // If the bytes are not an image, decodeByteArray returns null and the icon is left blank.
    byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    icon.setImageBitmap(bitmap);
  }

  /**
   * Decodes the embedded Base64 image into the given view and returns that same view, so a caller
   * can assign and position it in one step.
   */
  protected ImageView adChoise(ImageView icon) {
    String base64 = "iVBORw0KGgoAAAANSUhEUgAAAC8AAAAWCAYAAABQUsXJAAADVUlEQVRYhc1Xv0tbURT+XmlCHTI0gzYQIZUQXUwLWhAdgllqV3VIdXXLbqqQyUWE/AcODppq/Lk1gygUdNAp6SCVOkgtGhcLRkpo4JTvNs/a9959MUWLH3z4vOfce757c+859xrQQESeAngL4A2AKIBnALzO3neKMoATAF8AfADw3jCMi1sFEJEnIjJRqVQulpeXZXR0VEKhkHi9XqH5vunz+aSjo0PFZXzqEJFJEWmyibUID4nIp/X1dQmHw/9FbD1Sx9ramlAX9dlE14QHq9Xq1/Hx8Qch2krqoj7qNDUb5lYB8DGVSr2amZmxTawekskk/H4/pqamHD3T6bStbWlpCYeHh7Z2N6RSKUxPT+8DiBmG8cNc9Xerq6u22d6G8XhcTCQSCVufSCQiOhQKBcc+blxZWeFoE6Zwf6VS+d7a2uraScfZ2Vkpl8tKXj6ft/mZ4nO5nPo2mclk5OjoSPXlAujGt5I6qZe6KT65sLBgc7otS6WSEk0h/HYTb7Vx1aX2CzQSc35+nt2SjwC83tjYcNlpenAvNzc3Y25uDtvb2+o7k8lo/a1YXFzE7u4uotEo4vG4za5DTe8Axb/c29vTuLljeHgYxWJRichms8q3p6fHtY8VBwcHqqWvr89m02F/n2cWLyi+5ezsTOOmRyKRUCtWGwhbW1tqIr29vQ2t4vHxsa2tHk5PT+nRQvEVr7fxqj84OIirqyuMjY1dt21ubqq/IyMjNv/7wGNOJBAI+C4vLxsaPhaLoVQqIZfL2Wz9/f22Nh06Ozs1Fj0CgQBtJYr/HI1GI40UDB5KHs5yuYyurq6/bOfn52hra1PbimehHtrb29UvqCtwTuju7mZrQaVKph6nlKQjU5suvZnpz8z5bqmSNUJnc6OZKhsuUqY4Bnayk2bxuSl+Z2dH0um0Ivvyf4K+9HEax4nBYPBPkcLvKjvB66eTs5VcUVOYjuaKsorqrgcU3eiKk9R5fT2oiW8SkeJd3ihvrubNa4FJpz71SH21q/Hfd3sRCVer1W8P/Ep8Qp0OZ1hN4DlnxhvmQ3qMUI/rY8SyhSb5/OKpHhoaUs9Aj8djG/g+yDiMx7iM7/YMrPcAZ6kcqD3AWRk8t07G/46fLJwAigDyALKOD3AAvwAsoAjBiz7YQwAAAABJRU5ErkJggg==";
    replaceBase64Image(base64 ,icon);
    return icon;
  }
}
