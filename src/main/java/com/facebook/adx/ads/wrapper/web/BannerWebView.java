/*
 * Shows a web page as a banner in a frame whose height is held at 9/16 of its width. The ad unit
 * id is the URL loaded into a `WebView`, with a centered spinner over it while loading. A finished
 * page logs success and hides the spinner, and an SSL error or a failed main page reports
 * `onAdError` and destroys the `WebView`. Links followed inside the page never navigate the
 * `WebView` itself, except for a link equal to the ad unit id. `loadAd` uses whatever id was last
 * given to `setAdUnitId` or read from the content description.
 */
package com.facebook.adx.ads.wrapper.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.game.Playgame;

public class BannerWebView extends FrameLayout {
    private WebView webView;
    private ProgressBar progressBar;
    private AdListener adListener;
    /**
     * Serves both as the URL `loadAd` loads and as the id the events are logged under.
     */
    private String adUnitId;
    /**
     * Replaced on each `setAdUnitId`, so events carry the id current at that time.
     */
    private LogAdsEvent logAdsEvent;

    public BannerWebView(Context context) {
        super(context);
        init();
    }

    public BannerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // `adUnitId` is not yet set here, so this first logger has no id until `setAdUnitId`
        // replaces it.
        logAdsEvent = new LogAdsEvent(getContext(), AdNetwork.WEB, AdsType.BANNER, From.INAPP, adUnitId);
        webView = new WebView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        webView.setLayoutParams(layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith("instant_game")) {
                    Playgame.launch(getContext(), url);
                } else if (!adUnitId.equals(url)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A link that no installed app handles is dropped.
                    try {
                        getContext().startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This fires for each page that finishes, including in-place reloads, so success
                // can be logged more than once per `loadAd`.
                logAdsEvent.logRequestSuccess();
                progressBar.setVisibility(GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default `WebViewClient` handling cancels the load, so the page is not shown
                // over a failed certificate check.
                super.onReceivedSslError(view, handler, error);
                if (adListener != null) adListener.onAdError();
                webView.destroy();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing fails the banner; a missing image or script
                // does not.
                if (!request.isForMainFrame()) return;
                if (adListener != null) adListener.onAdError();
                webView.destroy();
            }
        });
        // The `WebView` is added before the spinner, so the spinner draws on top of it.
        this.addView(webView);

        //progress bar
        progressBar = new ProgressBar(getContext());
        LayoutParams progressBarLayout = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        progressBarLayout.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressBarLayout);
        // Hidden until `loadAd` shows it.
        progressBar.setVisibility(GONE);
        this.addView(progressBar);

        // Lets a layout file give the ad unit id as `android:contentDescription`. This runs after
        // both views exist, and it replaces the id-less logger.
        if (getContentDescription() != null) {
            setAdUnitId(getContentDescription().toString());
        }
    }

    /** The events are logged under this id from here on. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        logAdsEvent = new LogAdsEvent(getContext(), AdNetwork.WEB, AdsType.BANNER, From.INAPP, adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // The spinner stays up until `onPageFinished` hides it.
        progressBar.setVisibility(VISIBLE);
        webView.loadUrl(adUnitId);
        logAdsEvent.logLoad();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps precision: a width of 320 gives 320*9/16 = 180. Both
        // specs are `EXACTLY`, so the height the parent offers is ignored.
        int height = width * 9 / 16;
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
