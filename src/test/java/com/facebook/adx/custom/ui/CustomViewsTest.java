/*
 * These tests cover custom views configured through layout attributes: android:tag names the
 * target or ad placement, and android:contentDescription holds options as JSON, a key=value list
 * or a bare value. attrs() builds those two attributes the way an inflated layout would, and
 * clickAndNext clicks a view and returns the activity start it caused. Each test starts with
 * remove-ads off, and some switch it on to check the hide_vip option. The last two tests put ad
 * config JSON into AppConfig and look for an ADS_IMPRESSION log entry. After each test, both ad
 * SDKs' AdsStandIn fills go back to no fill.
 */
package com.facebook.adx.custom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.adx.UiTest;
import com.facebook.adx.ads.SplashAdsActivity;
import com.facebook.adx.ads.suggest.SuggestActivity;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.custom.activity.BillingActivity;
import com.facebook.adx.feedback.FeedbackActivity;
import com.google.android.gms.ads.AdsStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {
    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own activity
     * and the config fetched for it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AppConfig config = AppConfig.getInstance(activity);

    @Before
    public void withAds() {
        // Tests switch remove-ads on, and the setting lives in AppConfig, so it is switched off
        // again before each test.
        config.setRemoveAds(false);
    }

    @After
    public void backToNoFill() {
        AdsStandIn.testNoFill();
        // The native SDK's AdsStandIn is named in full because the imported AdsStandIn belongs to
        // the other SDK.
        com.facebook.ads.AdsStandIn.testNoFill();
    }

    /** Attributes as a layout gives them: android:tag and android:contentDescription. */
    private AttributeSet attrs(String tag, String description) {
        return Robolectric.buildAttributeSet().addAttribute(android.R.attr.tag, tag)
                .addAttribute(android.R.attr.contentDescription, description).build();
    }

    private Intent clickAndNext(View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void imageAndTextViewsOpenTheirTargetAndImageViewHidesForRemoveAds() {
        String vipOnly = "{\"hide_vip\":true}";
        // The tag names the target either by a short name, such as "feedback", or by a full class
        // name, as with BillingActivity below; both open that screen.
        Intent image = clickAndNext(new ImageViewPlus(activity, attrs("feedback", vipOnly)));
        assertEquals(FeedbackActivity.class.getName(), image.getComponent().getClassName());
        Intent text = clickAndNext(new TextViewPlus(activity, attrs(BillingActivity.class.getName(), vipOnly)));
        assertEquals(BillingActivity.class.getName(), text.getComponent().getClassName());

        config.setRemoveAds(true);
        // With remove-ads on, hide_vip makes a new ImageViewPlus GONE from construction, while a
        // TextViewPlus with the same options stays VISIBLE.
        assertEquals(View.GONE, new ImageViewPlus(activity, attrs("feedback", vipOnly)).getVisibility());
        assertEquals(View.VISIBLE, new TextViewPlus(activity, attrs("feedback", vipOnly)).getVisibility());
    }

    @Test
    public void animationViewPlaysItsFramesOpensItsTargetAndHidesForRemoveAds() throws Exception {
        // The frames follow the name pattern with {num} in it, there are two of them, and they are
        // shown 300 ms apart; "store" as the tag sets the click target.
        String description = "{\"name\":\"anim/frame_{num}.png\",\"image\":2,\"interval\":300,\"hide_vip\":true}";
        AnimationView view = new AnimationView(activity, attrs("store", description));
        FrameLayout root = new FrameLayout(activity);
        // A fixed 200x200 size gives the view room to draw its frames and lay out within the
        // screenshot.
        root.addView(view, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        Drawable first = view.getDrawable();
        UiTest.screenshot(root, "animation_view");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After idling one interval of 300 ms, the view holds a different Drawable object, so the
        // animation has moved to its next frame.
        assertNotSame(first, view.getDrawable());
        assertEquals(SuggestActivity.class.getName(), clickAndNext(view).getComponent().getClassName());

        config.setRemoveAds(true);
        assertEquals(View.GONE, new AnimationView(activity, attrs("store", description)).getVisibility());
    }

    @Test
    public void nativeHomeViewOpensTheSplashAdAfterShowAfterInflations() throws Exception {
        // With splash_show_after at 0 and show_after=1 in the options, the first NativeHomeView
        // starts nothing and the second starts SplashAdsActivity.
        config.putInteger("splash_show_after", 0);
        AttributeSet attrs = attrs("native_home", "show_after=1,background_color=#263238");
        new NativeHomeView(activity, attrs);
        assertNull(shadowOf(activity).getNextStartedActivity());
        new NativeHomeView(activity, attrs);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashAdsActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the tag as "placement" and the background_color value from the
        // key=value options.
        assertEquals("native_home", intent.getStringExtra("placement"));
        assertEquals("#263238", intent.getStringExtra("background_color"));

        // config_banner_ad maps the native_home placement to a list of network and id entries, and
        // the native SDK is set to fill, so the splash screen can load and show a native ad.
        config.putString("config_banner_ad", "{\"native_home\":[{\"network\":\"facebook\",\"id\":\"native\"}]}");
        com.facebook.ads.AdsStandIn.testFill("Sound booster", "A plain test ad", "Install", "Extra Sound");
        Activity splash = Robolectric.buildActivity(SplashAdsActivity.class, intent).setup().get();
        // Idling 100 ms lets the load callbacks run, after which an ADS_IMPRESSION log line
        // mentioning NATIVE must exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("ADS_IMPRESSION") && l.msg.contains("NATIVE")));
        UiTest.screenshot(splash.getWindow().getDecorView(), "splash_ads_activity");
    }

    @Test
    public void showFullScreenNoLoadShowsAnInterstitialAndHidesItself() {
        config.putString("config_interstitial", "{\"full_home\":[{\"network\":\"admob\",\"id\":\"full\"}]}");
        AdsStandIn.testFill("Full", "A plain test ad", "Open");
        // config_interstitial names an ad for the full_home placement; building the view with that
        // tag shows the interstitial and then sets the view to GONE.
        ShowFullScreenNoLoad view = new ShowFullScreenNoLoad(activity, attrs("full_home", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("ADS_IMPRESSION")));
    }
}
