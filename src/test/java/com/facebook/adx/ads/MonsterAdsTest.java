/*
 * Robolectric tests of the ad views, interstitials and helpers, run against a local AdServer that
 * serves the sample ads file. setUp builds a plain host activity and points AppConfig at the
 * server and at BANNERS, so each test starts from that placement config and can override keys
 * before it builds anything. Every listener callback is appended by name to events, so tests can
 * assert the exact order of loaded, opened, closed or error. waitFor pumps the main looper while
 * background loads finish, and texts, clickText and UiTest.find walk view trees to read and press
 * what an ad drew.
 */
package com.facebook.adx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.adx.UiTest;
import com.facebook.adx.ads.monster.AdViewSmall;
import com.facebook.adx.ads.monster.AdView;
import com.facebook.adx.ads.monster.AdViewLarge;
import com.facebook.adx.ads.monster.AdViewLargeNoIcon;
import com.facebook.adx.ads.monster.BaseAdView;
import com.facebook.adx.ads.monster.InterstitialAdViewLayout;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.banner.BannerInterstitialActivity;
import com.facebook.adx.ads.wrapper.web.BannerWebView;
import com.facebook.adx.ads.wrapper.native_ad.NativeInterstitialActivity;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.ad.MonsterAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MonsterAdsTest {
    /**
     * The home placement lists its networks in order and ends with the MY in-house entry. Other
     * placements use default. The first test expects the earlier home entries to give no fill, so
     * the in-house entry is reached.
     */
    static final String BANNERS = "{\"home\": [{\"network\": \"facebook\", \"id\": \"fb_home\"},"
            + " {\"network\": \"admob\", \"id\": \"admob_home\"}, {\"network\": \"MY\", \"id\": \"promo_home\"}],"
            + " \"default\": [{\"network\": \"facebook\", \"id\": \"fb\"}, {\"network\": \"admob\", \"id\": \"admob\"}]}";
    AdServer server;
    /**
     * A bare Activity is enough as a host: ad views become its content, and the intents it starts
     * are read back through its shadow.
     */
    Activity activity;
    AppConfig config;
    /**
     * Only the looping tests clear this list. Other tests rely on JUnit creating a fresh test
     * instance for each method.
     */
    final List<String> events = new ArrayList<>();
    final MonsterAdListener listener = new MonsterAdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdError() { events.add("error"); }
        public void onAdOpened() { events.add("opened"); }
        public void onAdClosed() { events.add("closed"); }
    };

    @Before
    public void setUp() throws Exception {
        // The URL is read from the running server instead of being built here, so the config
        // follows whatever address start chose.
        server = new AdServer(new File("stubs/adserver/sample/ads.json")).start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config = AppConfig.getInstance(activity);
        // Written before any ad object is built. Tests that change keys also do so before building
        // or loading.
        config.putString("server_url", server.getUrl());
        config.putString("config_banner_ad", BANNERS);
    }

    @After
    public void tearDown() {
        // Runs after every test, including one that already stopped the server itself.
        server.stop();
    }

    /**
     * Checks up to 500 times, each time draining the main looper and then sleeping 10 ms, which
     * comes to about 5 s plus the time the checks take. Idling the looper lets callbacks posted by
     * load threads run. The final assertTrue fails the test if the condition never held.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /**
     * Collects the text of every shown TextView, depth first. isShown leaves out views that are
     * hidden themselves or sit under a hidden parent, so a layout's unused slots don't count.
     */
    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) into.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /**
     * The listener is set and the view attached before loadAd, so no loaded or error event can
     * come before anyone is listening.
     */
    MonsterAdView placeBanner(String placement) {
        MonsterAdView adView = new MonsterAdView(activity, placement);
        adView.setMonsterAdListener(listener);
        activity.setContentView(adView);
        adView.loadAd();
        return adView;
    }

    @Test
    public void bannerFallsThroughNoFillsToTheInHouseAdOfItsPlacement() throws Exception {
        MonsterAdView adView = placeBanner("home");
        // Waits for the in-house title instead of a fixed time, because falling through costs one
        // load attempt for each earlier network.
        waitFor(() -> texts(adView, new ArrayList<>()).contains("Music Player Plus"));
        // The in-house ad is drawn by a monster AdView that takes the banner's first child slot.
        assertTrue(adView.getChildAt(0) instanceof AdView);
        assertTrue(texts(adView, new ArrayList<>()).contains("Get it"));
    }

    @Test
    public void nativeViewShowsTheInHouseAdInTheLayoutOfItsSize() throws Exception {
        // Index i pairs each size with its expected layout class and sample title: SMALL draws
        // AdViewSmall, MEDIUM draws AdViewLargeNoIcon and LARGER draws AdViewLarge.
        Class<?>[] layouts = {AdViewSmall.class, AdViewLargeNoIcon.class, AdViewLarge.class};
        AdSize[] sizes = {AdSize.SMALL, AdSize.MEDIUM, AdSize.LARGER};
        String[] titles = {"Bass Booster Pro", "Volume Booster", "Radio World"};
        for (int i = 0; i < sizes.length; i++) {
            MonsterNativeAdView adView = new MonsterNativeAdView(activity, "native_onback", sizes[i]);
            activity.setContentView(adView);
            adView.loadAd();
            // The test treats the view turning VISIBLE as the end of its load.
            waitFor(() -> adView.getVisibility() == View.VISIBLE);
            BaseAdView layout = (BaseAdView) adView.getChildAt(0);
            assertEquals(layouts[i], layout.getClass());
            assertEquals(titles[i], layout.getAdTitleView().getText().toString());
            // Only the large layout has a rating to check. The expected 3 is compared within 0.01
            // because getRating returns a float.
            if (layout instanceof AdViewLarge) assertEquals(3f, layout.getAdRating().getRating(), 0.01);
        }
    }

    @Test
    public void interstitialOpensTheFullscreenAdAndItsCloseReachesTheListener() throws Exception {
        AdsUtils.showFullScreenAds(activity, listener);
        // showFullScreenAds loads and then shows. This wait sees only the load, and one more
        // second of looper time lets the start of the fullscreen activity happen.
        waitFor(() -> events.contains("loaded"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonsterFullscreenAdActivity.class.getName(), intent.getComponent().getClassName());
        // Setting the class loader lets the intent unparcel the MonsterAd extra.
        intent.setExtrasClassLoader(MonsterAd.class.getClassLoader());
        assertEquals("Ringtone Maker", ((MonsterAd) intent.getParcelableExtra("monster_ad")).getTitle());

        // Robolectric records a started activity without running it, so the fullscreen screen is
        // built here from the captured intent.
        ActivityController<MonsterFullscreenAdActivity> fullscreen =
                Robolectric.buildActivity(MonsterFullscreenAdActivity.class, intent).setup();
        View root = fullscreen.get().getWindow().getDecorView();
        assertTrue(texts(root, new ArrayList<>()).contains("Cut any song into a ringtone"));
        InterstitialAdViewLayout layout = UiTest.find(root, InterstitialAdViewLayout.class);
        layout.showAd(intent.getParcelableExtra("monster_ad")); // shown again: the icon is the one in the card
        // A null parent here would mean the icon view was detached when the ad was shown a second
        // time.
        assertNotNull(layout.getAdIconView().getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // clickText presses the view whose text is exactly X. The test requires that click to
        // finish the activity once seven seconds of looper time have passed.
        clickText(root, "X");
        assertTrue(fullscreen.get().isFinishing());
        // The activity is taken through destroy before the check, so the close event is counted
        // wherever in teardown it is sent. The list must hold each event exactly once, in order.
        fullscreen.pause().stop().destroy();
        assertEquals(List.of("loaded", "opened", "closed"), events);
    }

    @Test
    public void bannerAndNativeInterstitialsReportTheirCloseToTheListener() throws Exception {
        Class<?>[] screens = {BannerInterstitialActivity.class, NativeInterstitialActivity.class};
        String[] networks = {"banner", "native"};
        for (int i = 0; i < networks.length; i++) {
            // Cleared in each round, so each network's events are checked on their own.
            events.clear();
            // A default list holding only this network makes showFullScreenAds use it.
            config.putString("config_interstitial", "{\"default\": [{\"network\": \"" + networks[i] + "\", \"id\": \"x\"}]}");
            AdsUtils.showFullScreenAds(activity, listener);
            waitFor(() -> events.contains("loaded"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
            if (i == 1) { // the native ad's call to action opens the ad
                View root = screen.get().getWindow().getDecorView();
                // Waits until the title is filled before clicking, so the click acts on a loaded
                // ad.
                waitFor(() -> UiTest.find(root, InterstitialAdViewLayout.class).getAdTitleView().length() > 0);
                assertTrue(UiTest.find(root, InterstitialAdViewLayout.class).getAdActionView().performClick());
            }
            // Back closes the screen, and the lifecycle calls after it complete the teardown
            // before events are checked.
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
            assertEquals(List.of("loaded", "opened", "closed"), events);
        }
    }

    @Test
    public void anAdmobNativeFillRevealsTheNativeView() throws Exception {
        com.google.android.gms.ads.AdsStandIn.testFill("Bass Booster", "Louder music in one tap", "Install");
        // testFill before the try and testNoFill in finally bracket the test, so the reset runs
        // even when an assertion fails.
        try {
            MonsterNativeAdView adView = new MonsterNativeAdView(activity, "home", AdSize.MEDIUM);
            adView.setAdListener(listener);
            activity.setContentView(adView);
            adView.loadAd();
            waitFor(() -> events.contains("loaded"));
            assertEquals(View.VISIBLE, adView.getVisibility());
            assertTrue(texts(adView, new ArrayList<>()).contains("Bass Booster"));
            // The AdMob view takes the ad layout's place and its full width.
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adView.getChildAt(0).getLayoutParams().width);
        } finally {
            com.google.android.gms.ads.AdsStandIn.testNoFill();
        }
    }

    @Test
    public void aBannerInflatedAsMediumDrawsTheMediumLayout() throws Exception {
        // The contentDescription attribute carries the options of an inflated view, here medium
        // and autoload. No loadAd call follows, so the view is expected to load by itself once it
        // is attached.
        MonsterAdView adView = new MonsterAdView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.contentDescription, "medium,autoload").build());
        activity.setContentView(adView);
        waitFor(() -> texts(adView, new ArrayList<>()).contains("Volume Booster"));
        AdViewLargeNoIcon layout = UiTest.find(adView, AdViewLargeNoIcon.class);
        // performClick returns true only when a click listener ran. The started intent must then
        // carry the sample ad's store link.
        assertTrue(layout.getAdActionView().performClick());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.volume",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSizeSetThroughTheWrapperInterfaceIsTheLayoutDrawn() throws Exception {
        // Built as SMALL and switched to MEDIUM before loading, so the layout drawn must follow
        // the size at load time, not the size at construction.
        AdView adView = new AdView(activity, AdSize.SMALL, null);
        activity.setContentView(adView);
        adView.setAdsize(AdSize.MEDIUM);
        adView.loadAd();
        waitFor(() -> adView.getChildCount() > 0);
        assertTrue(adView.getChildAt(0) instanceof AdViewLargeNoIcon);
    }

    @Test
    public void anInterstitialBuiltAgainFromAGoodConfigLoads() throws Exception {
        // A value that isn't JSON is stored first. Building from it must not stop the later
        // initFromConfig with an empty default list from loading.
        config.putString("config_interstitial", "not json");
        MonsterInterstitialAd interstitial = new MonsterInterstitialAd(activity);
        interstitial.setMonsterAdListener(listener);
        interstitial.initFromConfig("{\"default\": []}");
        interstitial.loadAd();
        // Waits for any event and then requires it to be loaded alone, so an error caused by the
        // bad config would fail here.
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("loaded"), events);
    }

    @Test
    public void anApplovinInterstitialReportsItsOpenAndClose() throws Exception {
        // Only the applovin network is listed. The test drives no screen, yet expects the open and
        // the close within two seconds of looper time.
        config.putString("config_interstitial", "{\"default\": [{\"network\": \"applovin\", \"id\": \"max\"}]}");
        com.applovin.mediation.AdsStandIn.testFill();
        try {
            AdsUtils.showFullScreenAds(activity, listener);
            waitFor(() -> events.contains("loaded"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(List.of("loaded", "opened", "closed"), events);
        } finally {
            com.applovin.mediation.AdsStandIn.testNoFill();
        }
    }

    /**
     * A minimal request for the banner's page. mainFrame chooses whether the error belongs to the
     * page itself or to one of its subresources.
     */
    static WebResourceRequest pageRequest(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1:9/page"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void aWebBannerLogsItsPageAndFailsOnlyWhenThePageFails() throws Exception {
        config.putString("config_banner_ad", "{\"web\": [{\"network\": \"web\", \"id\": \"http://127.0.0.1:9/page\"}]}");
        MonsterAdView adView = placeBanner("web");
        // Checked straight after placeBanner with no wait, so the load line must be logged
        // synchronously during loadAd.
        assertTrue(ShadowLog.getLogsForTag("BaseLog").stream()
                .anyMatch(log -> log.msg.startsWith("ADS_LOAD") && log.msg.contains("id=http://127.0.0.1:9/page")));
        WebView page = UiTest.find(adView, WebView.class);
        WebResourceError unreachable = new WebResourceError() {
            public int getErrorCode() { return android.webkit.WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        };
        // A failing subresource leaves the web banner in place. Only a failure of the main frame
        // replaces it with the in-house AdView.
        shadowOf(page).getWebViewClient().onReceivedError(page, pageRequest(false), unreachable);
        assertTrue(adView.getChildAt(0) instanceof BannerWebView);
        shadowOf(page).getWebViewClient().onReceivedError(page, pageRequest(true), unreachable);
        assertTrue(adView.getChildAt(0) instanceof AdView);
    }

    @Test
    public void aSmallWebNativeAdIsOneRowTallAndDropsLinksNothingOpens() throws Exception {
        config.putString("config_banner_ad", "{\"web\": [{\"network\": \"web\", \"id\": \"http://127.0.0.1:9/page\"}]}");
        MonsterNativeAdView adView = new MonsterNativeAdView(activity, "web", AdSize.SMALL);
        activity.setContentView(adView);
        adView.loadAd();
        WebView page = UiTest.find(adView, WebView.class);
        // One row is 55 dp converted to pixels and rounded: at density 1 that is (int)(55 + 0.5) =
        // 55 px, and at density 2 it is (int)(110 + 0.5) = 110 px.
        assertEquals((int) (55 * activity.getResources().getDisplayMetrics().density + 0.5f), page.getLayoutParams().height);
        // checkActivities(true) makes an unresolvable startActivity throw. The override returning
        // true means the market link was dropped instead of started.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=com.example.volume"));
    }

    /**
     * Searches depth first and presses the first TextView whose text equals text exactly. If that
     * click runs no listener, it returns false and the search goes on through later siblings.
     * Returns false when nothing matched.
     */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void withAdsRemovedNothingLoads() {
        // Every kind of ad is started while removeAds is set. Ten seconds of looper time later,
        // nothing may have been added, started or reported.
        config.setRemoveAds(true);
        MonsterAdView banner = placeBanner("home");
        MonsterNativeAdView nativeAd = new MonsterNativeAdView(activity, "native_onback", AdSize.MEDIUM);
        nativeAd.loadAd();
        AdsUtils.showFullScreenAds(activity, listener);
        TransparentAdsActivity.launch(activity, BANNERS, From.INAPP, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, banner.getChildCount() + nativeAd.getChildCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(events.isEmpty());
    }

    @Test
    public void appLiveFalseSkipsTheNetworks() throws Exception {
        config.putBoolean("app_live", false);
        // With app_live false and a null placement, the in-house AdView must already be the first
        // child before any wait.
        MonsterAdView adView = placeBanner(null);
        assertTrue(adView.getChildAt(0) instanceof AdView);
        waitFor(() -> texts(adView, new ArrayList<>()).contains("Bass Booster Pro"));
    }

    @Test
    public void adsHelperShowsAnActionsAdOnlyOnceItsMinTimeHasPassed() throws Exception {
        // Last-show times are set relative to now: recent was shown 10 s ago, under its 60 s
        // minimum, and old was shown 120 s ago, over it.
        long now = System.currentTimeMillis();
        config.putString("config_activity_ad", "[{\"name\": \"recent\", \"type\": \"action\", \"min_time\": 60000},"
                + " {\"name\": \"old\", \"type\": \"action\", \"min_time\": 60000}]");
        config.putLong("last_time_show_ad_actionrecent", now - 10000);
        config.putLong("last_time_show_ad_actionold", now - 120000);
        // Clears the static singleton by reflection, so getInstance builds a helper that reads
        // this test's config instead of one left behind by an earlier test.
        java.lang.reflect.Field single = AdsHelper.class.getDeclaredField("adsHelper");
        single.setAccessible(true);
        single.set(null, null);
        AdsHelper helper = AdsHelper.getInstance(activity);
        helper.loadAds();
        // The private interstitial is read by reflection to wait until it has loaded, so a missing
        // start below can come only from the time check.
        java.lang.reflect.Field ad = AdsHelper.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        waitFor(() -> ((MonsterInterstitialAd) ad.get(helper)).isAdLoaded());

        helper.showAdsIfMatchAction(activity, "recent");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        helper.showAdsIfMatchAction(activity, "old");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent shown = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MonsterFullscreenAdActivity.class.getName(), shown.getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheListenerGetsOnAdError() throws Exception {
        // With the server stopped before loading, the listener must get error and the banner must
        // stay empty.
        server.stop();
        MonsterAdView adView = placeBanner("home");
        waitFor(() -> events.contains("error"));
        assertEquals(0, adView.getChildCount());
    }

    /** Screenshot: target/screenshots/core_ads.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nativeAndBannerViewsDrawTheInHouseAdsWithTheirImages() throws Exception {
        // Native ad above banner in one vertical column. The pixel check below looks 200 px down
        // the middle of the window.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        MonsterNativeAdView nativeAd = new MonsterNativeAdView(activity, "native_onback", AdSize.LARGER);
        MonsterAdView banner = new MonsterAdView(activity, "home");
        root.addView(nativeAd);
        root.addView(banner);
        activity.setContentView(root);
        nativeAd.loadAd();
        banner.loadAd();
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Redraws the whole window on every try and passes once that pixel has the expected color,
        // which waits for the image itself to be drawn, not just the texts.
        waitFor(() -> {
            screen.draw(new Canvas(shot));
            return shot.getPixel(screen.getWidth() / 2, 200) == 0xFF1565C0; // the sample banner.png
        });
        File file = new File("target/screenshots/core_ads.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The titles are the LARGER native sample and the home banner's in-house ad, so each view
        // reached its own ad.
        assertTrue(texts(root, new ArrayList<>()).containsAll(List.of("Radio World", "Music Player Plus")));
    }
}
