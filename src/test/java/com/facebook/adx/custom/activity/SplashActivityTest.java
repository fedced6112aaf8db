/*
 * These tests check that SplashActivity hands off to MainActivity, and each one asserts that only
 * one MainActivity start is recorded. Three paths are covered: the plain setup path, a permission
 * grant from the system dialog followed by onResume, and an in-house interstitial from the local
 * AdServer. On the interstitial path the hand-off waits until the ad screen is shown and then
 * closed. The second and third tests poll with waitFor because the next start arrives
 * asynchronously.
 */
package com.facebook.adx.custom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.facebook.adx.UiTest;
import com.facebook.adx.ads.MonsterFullscreenAdActivity;
import com.facebook.adx.commons.AppConfig;
import com.selmetor.extrasound.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    @Test
    public void goesOnceToTheActivityNamedInTheManifest() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        UiTest.screenshot(activity.getWindow().getDecorView(), "library_splash_activity");
        // Idling runs the tasks the splash screen posted during setup, which is where the start of
        // MainActivity is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Reading a second start and finding null proves the screen went on only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    /** A grant in the system dialog, and the onResume after it, start one ad and go on once. */
    @Test
    public void aGrantInTheSystemDialogGoesOnOnce() throws Exception {
        // The screen is created and started but not resumed, so the grant result arrives before
        // onResume, in the same order as after a real dialog.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create().start();
        // The grant is recorded so that permission checks agree with the result handed to
        // onRequestPermissionsResult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        splash.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        splash.resume();
        // peek leaves the start in place, so the assertion below can still read it.
        UiTest.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        long settled = System.currentTimeMillis() + 1000; // the ad's end, if it still goes on
        // Waiting one more second gives any duplicate start a chance to show up before the check
        // that only one start happened.
        UiTest.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** With an in-house interstitial to show, the screen goes on only once the ad is closed. */
    @Test
    public void goesOnceAfterTheAdIsShownAndClosed() throws Exception {
        AdServer server = new AdServer(new File("stubs/adserver/sample/ads.json")).start(0);
        try {
            // server_url must be set before the activity is built, so that the interstitial is
            // fetched from the local server.
            AppConfig.getInstance(RuntimeEnvironment.getApplication()).putString("server_url", server.getUrl());
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            UiTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent ad = shadowOf(activity).getNextStartedActivity();
            assertEquals(MonsterFullscreenAdActivity.class.getName(), ad.getComponent().getClassName());
            // While the ad is showing, the ad screen is the only start, and MainActivity has not
            // started yet.
            assertNull(shadowOf(activity).getNextStartedActivity());

            ActivityController<MonsterFullscreenAdActivity> shown = Robolectric.buildActivity(MonsterFullscreenAdActivity.class, ad).setup();
            // Finishing and then walking the ad screen through pause, stop and destroy closes the
            // ad; only after that should the splash screen start MainActivity.
            shown.get().finish();
            shown.pause().stop().destroy();
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave it
            // running for later tests.
            server.stop();
        }
    }
}
