package com.facebook.adx.custom.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selmetor.extrasound.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {

    /**
     * The app asks for no runtime permission, so the screen goes on from onCreate, without the
     * toast that asks for an activity; a device then skips onResume.
     */
    @Test
    public void goesOnceToTheActivityNamedInTheManifest() {
        RequestPermissionActivity activity = Robolectric.buildActivity(RequestPermissionActivity.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }
}
