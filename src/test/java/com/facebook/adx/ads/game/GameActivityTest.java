/*
 * Robolectric tests of the game screen. The first test fixes build values, launches GameActivity
 * through launch from a host activity, rebuilds the started activity from the captured intent, and
 * checks the URL its WebView last loaded. The second test shows DialogConfirmPlayGame, presses its
 * button and checks the intent that follows. Both save screenshots through UiTest.
 */
package com.facebook.adx.ads.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.util.Arrays;

import static com.facebook.adx.UiTest.find;

import com.facebook.adx.UiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode makes drawing produce real pixels for UiTest.screenshot to save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {
    @Test
    public void launchLoadsTheUrlWithItsPlaceholdersFilled() throws Exception {
        // Fixed build values make the expected URL predictable: maker and model appear in it
        // verbatim, and with these tags the rooted placeholder is expected to read 0.
        ShadowBuild.setTags("release-keys");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        Activity host = Robolectric.setupActivity(Activity.class);
        GameActivity.launch(host, "https://games.test/play?app={app_id}&sdk={build_version_sdk_int}"
                + "&maker={build_manufacturer}&model={build_model}&rooted={device_rooted}");
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("https://games.test/play?app=" + game.getPackageName() + "&sdk=" + Build.VERSION.SDK_INT
                + "&maker=Acme&model=X1&rooted=0", shadowOf(find(game.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        UiTest.screenshot(game.getWindow().getDecorView(), "game");
        game.finish();
        // The short sleep gives the ticker thread time to end before the stacks of all live
        // threads are searched for a GameActivity inner class.
        Thread.sleep(300);
        // The page's progress ticker stops with the screen instead of running on for 5 s.
        assertFalse(Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> Arrays.toString(t.getStackTrace()).contains(GameActivity.class.getName() + "$")));
    }

    @Test
    public void dialogPlayOpensTheGame() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        new DialogConfirmPlayGame(host, "https://games.test/1").show();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        UiTest.screenshot(dialog, "dialog_confirm_play_game");
        // find returns the first Button in a depth-first walk of the dialog, and the test relies
        // on that being the play button.
        find(dialog, Button.class).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://games.test/1", started.getStringExtra(GameActivity.EXTRA_URL));
    }
}
