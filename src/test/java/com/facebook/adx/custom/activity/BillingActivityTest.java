/*
 * These tests cover BillingActivity, which shows a local HTML page in a WebView and turns link
 * taps into in-app purchase requests. open() turns remove-ads off and builds the activity. It then
 * pulls the private webView field by reflection, checks the loaded URL, runs the page-load
 * callbacks, and parses the href values from the same asset so the tests click the page's actual
 * links. The first test binds no billing service, so each link fails with a toast. The second
 * binds a proxy IInAppBillingService, captures the developer payload passed to getBuyIntent, and
 * returns a purchase result that must turn remove-ads on.
 */
package com.facebook.adx.custom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.webkit.WebView;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.adx.UiTest;
import com.facebook.adx.commons.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillingActivityTest {
    private BillingActivity activity;
    private WebView webView;

    /** Opens the screen and lets its page finish loading; returns the page's links. */
    private List<String> open() throws Exception {
        // remove-ads is reset to false first, so a later true can only come from the purchase
        // under test.
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).setRemoveAds(false);
        activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // webView is a private field read by reflection; renaming it in BillingActivity breaks
        // this lookup at run time.
        Field field = BillingActivity.class.getDeclaredField("webView");
        field.setAccessible(true);
        webView = (WebView) field.get(activity);
        assertEquals("file:///android_asset/html/iap.html", shadowOf(webView).getLastLoadedUrl());
        // Robolectric does not render the page, so this call fires the WebViewClient's callbacks
        // as if the load had succeeded.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        List<String> links = new ArrayList<>();
        try (InputStream in = activity.getAssets().open("html/iap.html")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset as one string; each href="..." value is then collected in page order.
            Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(new Scanner(in).useDelimiter("\\A").next());
            while (m.find()) links.add(m.group(1));
        }
        return links;
    }

    private boolean click(String link) {
        // A click is simulated by asking the page's WebViewClient to handle the URL; true means
        // the activity took the URL instead of letting the WebView navigate.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
    }

    @Test
    public void billingLinksStartThePurchaseWhichEndsUnpaidWithoutGooglePlay() throws Exception {
        List<String> links = open();
        UiTest.screenshot(activity.getWindow().getDecorView(), "billing_activity");
        // The page is expected to have three links, and each must produce the same failure toast.
        assertEquals(3, links.size());
        for (String link : links) {
            assertTrue(click(link));
            assertEquals("Could not perform request, please try again!", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(AppConfig.getInstance(activity).isRemoveAds());
    }

    @Test
    public void aPaidAnswerFromTheBillingServiceTurnsOnRemoveAds() throws Exception {
        final String[] payload = new String[1];
        final IInAppBillingService service = (IInAppBillingService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IInAppBillingService.class}, (p, method, args) -> {
                    Bundle answer = new Bundle();
                    if (method.getReturnType() == int.class) return 0;
                    if (method.getName().equals("getBuyIntent")) {
                        // getBuyIntent's arguments are apiVersion, packageName, sku, type and
                        // developerPayload, so args[4] is the payload that the purchase data below
                        // must echo back.
                        payload[0] = (String) args[4];
                        // An immutable PendingIntent to an empty Intent is enough: the activity
                        // only has to launch it so that Robolectric records the request code.
                        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                    } else {
                        answer.putInt("RESPONSE_CODE", 6);
                    }
                    return answer;
                });
        // Binding an intent with this action and package returns the given Binder; its
        // queryLocalInterface hands back the proxy, so converting the binder to the interface
        // yields the proxy with no IPC.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"), new Binder() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return service;
                    }
                });
        List<String> links = open();
        // The third link is the one whose purchase is answered below, with the SKU built from the
        // package name plus ".onetime".
        assertTrue(click(links.get(2)));
        String sku = activity.getPackageName() + ".onetime";
        // The request code of the last intent-sender launch is reused so that the result below
        // matches the pending request.
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        assertFalse(AppConfig.getInstance(activity).isRemoveAds());

        // The purchase JSON carries the package name, the SKU and the captured developer payload;
        // remove-ads stays off until this result arrives through onActivityResult.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "test")
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"test-1\",\"packageName\":\"" + activity.getPackageName()
                        + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":1,\"purchaseState\":0,\"developerPayload\":\""
                        + payload[0] + "\",\"purchaseToken\":\"token\"}");
        activity.onActivityResult(requestCode, Activity.RESULT_OK, data);
        assertTrue(AppConfig.getInstance(activity).isRemoveAds());
    }
}
