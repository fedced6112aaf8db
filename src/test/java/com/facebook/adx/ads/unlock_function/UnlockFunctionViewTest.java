/*
 * These tests cover views that hold back a click behind an unlock session stored in
 * SharedPreferences. button() wires a UnlockFunctionView to a session, attaches it to root in the
 * activity and records in clicks every click that gets through to the app's listener. The first
 * test fills a rewarded ad through AdsStandIn, clicks while the view is locked, and checks three
 * things: the click is held back, the session unlocks, and the stored end time lies one session
 * length ahead. The second test checks that unlocked views pass clicks on at once and lock again
 * after the end time. After each test the ad fill goes back to no fill.
 */
package com.facebook.adx.ads.unlock_function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.adx.UiTest;
import com.google.android.gms.ads.AdsStandIn;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnlockFunctionViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SharedPreferences prefs = activity.getSharedPreferences("unlock_test", 0);
    private final List<View> clicks = new ArrayList<>();
    private final LinearLayout root = new LinearLayout(activity);

    @After
    public void backToNoFill() {
        AdsStandIn.testNoFill();
    }

    /**
     * Each call adds one more view to the same root and sets root as the content view; the
     * listener sees only clicks the view lets through, so clicks stays empty while the view is
     * locked.
     */
    private UnlockFunctionView button(UnlockFunctionSession<?> session) {
        UnlockFunctionView view = new UnlockFunctionView(activity);
        view.initWith(session);
        view.setOnClickListener(clicks::add);
        root.addView(view);
        activity.setContentView(root);
        return view;
    }

    @Test
    public void lockedClickShowsRewardVideoAndUnlocksForTheSessionLength() throws Exception {
        UnlockFunctionSession<Boolean> session = new BooleanUnlockFunctionSession(prefs, "pro", 3600000);
        UnlockFunctionView view = button(session);
        assertEquals("Unlock", view.getText());
        AdsStandIn.testFill("Reward", "Watch to unlock", "Watch");
        // The rewarded ad is loaded, and the main looper idled, before the click, so the locked
        // click finds an ad ready to show.
        MobileAds.getRewardedVideoAdInstance(activity).loadAd("reward", null);
        shadowOf(Looper.getMainLooper()).idle();

        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(clicks.isEmpty());
        assertFalse(session.isLock());
        assertEquals("Unlocked", view.getText());
        // The end time is stored under the session key plus "_end_at", so key "pro" gives
        // "pro_end_at". It is a wall-clock time, and with a 3600000 ms session the remaining time
        // must fall within 10000 ms below that length.
        long left = prefs.getLong("pro_end_at", 0) - System.currentTimeMillis();
        assertTrue(left > 3590000 && left <= 3600000);
        UiTest.screenshot(root, "unlock_function_view");
    }

    @Test
    public void unlockedViewsRunTheClickAtOnceUntilTheEndTimeLocksThem() throws Exception {
        UnlockFunctionSession<Boolean> session = new BooleanUnlockFunctionSession(prefs, "fx", 500);
        UnlockFunctionView view = button(session);
        UnlockFunctionImageView image = new UnlockFunctionImageView(activity);
        image.initWith(session);
        image.setOnClickListener(clicks::add);
        // Both views share one session, so a single setUnlock unlocks both, and each click then
        // reaches the listener at once.
        session.setUnlock();

        view.performClick();
        image.performClick();
        assertEquals(2, clicks.size());
        assertNotNull(image.getDrawable());

        // Both clocks are moved past the 500 ms session: the end time is a wall-clock value, while
        // delayed work on the main looper runs only under idleFor. Once both have passed, the view
        // reads "Unlock" again and holds back the next click.
        Thread.sleep(510);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
        assertTrue(session.isLock());
        assertEquals("Unlock", view.getText());
        view.performClick();
        assertEquals(2, clicks.size());
    }
}
