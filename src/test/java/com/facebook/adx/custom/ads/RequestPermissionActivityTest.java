package com.facebook.adx.custom.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.facebook.adx.UiTest;
import com.selmetor.extrasound.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {

    /**
     * The app asks for no runtime permission, so the screen goes on from onCreate, without the
     * toast that asks for an activity; a device then skips onResume.
     */
    @Test
    public void goesOnceToTheActivityNamedInTheManifest() {
        // Only create runs, so the single start must come from onCreate.
        RequestPermissionActivity activity = Robolectric.buildActivity(RequestPermissionActivity.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }

    /** Granting the last missing permission starts the ad, and only its end goes on, once. */
    @Test
    public void grantingTheMissingPermissionGoesOnOnceAfterTheAd() throws Exception {
        String mic = Manifest.permission.RECORD_AUDIO;
        // Making the package request RECORD_AUDIO leaves one permission missing, which holds the
        // screen until it is granted.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).requestedPermissions = new String[]{mic};
        ActivityController<RequestPermissionActivity> screen = Robolectric.buildActivity(RequestPermissionActivity.class).setup();
        // With a permission missing, nothing starts before the grant.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        // The system dialog pauses the screen, so the result arrives while it is paused.
        screen.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(mic);
        screen.get().onRequestPermissionsResult(100, new String[]{mic}, new int[]{PackageManager.PERMISSION_GRANTED});
        screen.resume();
        UiTest.waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        long settled = System.currentTimeMillis() + 1000; // the ad's end, if it still goes on
        UiTest.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(MainActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
