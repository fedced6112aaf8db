/*
 * Shows a native slot as a web page: loadAd clears the given BaseAdView and fills it with a
 * WebView that loads the unit id as its URL. There is no SDK object, so init and showAd do nothing
 * and the page renders on its own. Tapped links leave the WebView and are handed to another app.
 */
package com.facebook.adx.ads.wrapper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.monster.AdViewLarge;
import com.facebook.adx.ads.monster.BaseAdView;

public class WebNativeWrapper extends NativeWrapper {

    private BaseAdView adView;
    private FrameLayout.LayoutParams params;
    private LogAdsEvent logAdsEvent;

    public WebNativeWrapper(Context context, String unitId, AdListener adListener, AdSize size) {
        super(context, unitId, adListener, size);
        // Logged under the WEB network; created after init runs, which does not use it.
        logAdsEvent = new LogAdsEvent(context, AdNetwork.WEB, AdsType.NATIVE, From.INAPP, unitId);
    }

    @Override
    public void init() {

    }

    @Override
    public void loadAd(final BaseAdView adView) {

        this.adView = adView;
        // Clears any earlier WebView so repeated loads do not stack pages.
        this.adView.removeAllViews();
        WebView webView = new WebView(getContext());

        // The passed adView decides the height: a large one wraps the page, any other gets 55 dp.
        if (adView instanceof AdViewLarge) {
            // Native Large banner
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Native Small banner
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(55));
        }

        webView.setLayoutParams(params);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        // The unit id is used directly as the page URL.
        webView.loadUrl(getUnitId());

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // A fully transparent background lets the host view show behind the page.
        webView.setBackgroundColor(0x00000000);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webView.requestFocus();
        adView.addView(webView);
    }

    @Override
    public void showAd() {

    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Returning true stops the WebView from navigating itself, so the page stays put while the
         * link opens elsewhere.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Open all links in an external browser
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A link that no installed app handles is dropped.
            try {
                getContext().startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Converts dp to pixels rounded to the nearest pixel; for example 55 dp at density 2.75 gives
     * 151.25 + 0.5 = 151.75, truncated to 151.
     */
    protected int dpToPx(int dp) {
        DisplayMetrics mDisplayMetrics = getContext().getResources().getDisplayMetrics();
        return (int) (dp* mDisplayMetrics.density + 0.5f);
    }
}
