/*
 * These tests run FacebookNativeWrapper against the native ad SDK's AdsStandIn. load() builds the
 * wrapper at size LARGER, puts its ad view in a fresh activity, loads the ad and idles the main
 * looper so the SDK callbacks run. listener records each AdListener callback in events, so a test
 * can check both the order of the callbacks and what the view shows. A fill should give "loaded"
 * then "opened", put the ad's text into the view and place a MediaView1x2 where the cover was. No
 * fill should give a single "error" and leave the cover in place.
 */
package com.facebook.adx.ads.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.AdsStandIn;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.MediaView1x2;
import com.facebook.adx.ads.monster.BaseAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookNativeWrapperTest {
    private final List<String> events = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdError() { events.add("error"); }
        public void onAdOpened() { events.add("opened"); }
        public void onAdClosed() { events.add("closed"); }
    };

    @After
    public void backToNoFill() {
        AdsStandIn.testNoFill();
    }

    /** Loads the wrapper into its own ad view, placed in an activity, and runs the SDK's callbacks. */
    private BaseAdView load() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        FacebookNativeWrapper wrapper = new FacebookNativeWrapper(activity, "fb_native", listener, AdSize.LARGER);
        BaseAdView view = wrapper.getAdView();
        root.addView(view);
        wrapper.loadAd(view);
        // The SDK callbacks are posted to the main looper, so they run only on this idle, before
        // the view and events are checked.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void testFillShowsInTheWrapperLayout() {
        // The title, description and action text given here are what the assertions below expect
        // to see in the view's title, description and action fields.
        AdsStandIn.testFill("Bass Booster", "Louder music in one tap", "Install", null);
        BaseAdView view = load();

        assertEquals("Bass Booster", view.getAdTitleView().getText().toString());
        assertEquals("Louder music in one tap", view.getAdDescriptionView().getText().toString());
        assertEquals("Install", view.getAdActionView().getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());
        // After a fill, the cover's id resolves to a MediaView1x2, so the media view has taken the
        // cover's place under the same id.
        assertTrue(view.findViewById(view.getAdCoverView().getId()) instanceof MediaView1x2);
        assertEquals(Arrays.asList("loaded", "opened"), events);
    }

    @Test
    public void noFillReachesOnAdError() {
        BaseAdView view = load();

        // No fill gives exactly one "error" event with no "loaded" or "opened", and the lookup by
        // the cover's id still returns the cover view itself.
        assertEquals(Collections.singletonList("error"), events);
        assertEquals(view.getAdCoverView(), view.findViewById(view.getAdCoverView().getId()));
    }
}
