/*
 * Checks that SplashActivity starts MainActivity once and then finishes. It does this with ads
 * removed, with an ad that fails to load, and with one that loads, shows and closes.
 */
package com.selmetor.extrasound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.adx.commons.AppConfig;
import com.google.android.gms.ads.AdsStandIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static void assertReachesMainOnce(boolean removeAds) {
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).setRemoveAds(removeAds);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Ten seconds of looper time let the splash timers and the ad callbacks run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second start would mean both a timer and an ad callback launched MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void everyPathReachesMainActivityOnce() {
        // Has Robolectric use the real CountDownTimer, so the splash countdown fires as idleFor
        // advances the looper clock.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        try {
            assertReachesMainOnce(true);
            assertReachesMainOnce(false); // the stand-in's default: the ad fails to load
            // testFill makes ad requests succeed with these texts, so the third run goes through
            // showing the ad.
            AdsStandIn.testFill("Ad", "Body", "Open");
            assertReachesMainOnce(false); // loaded, shown, closed
        } finally {
            // Reset in finally, so a failure leaves neither ads filling nor the real timer on for
            // other tests.
            AdsStandIn.testNoFill();
            System.clearProperty("robolectric.useRealCountDownTimer");
        }
    }
}
