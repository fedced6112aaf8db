/*
 * These tests drive the app-suggestion screens against a local AdServer that serves the sample
 * ads.json. AppConfig's server_url points at that server before each test, and the server is
 * stopped after each one. The first test opens the suggestion grid and waits for its four cells
 * and the last cell's image, then taps cells to see which screen each one opens. The second test
 * opens the random-detail screen for a keyword and checks the ad it forwards and the preference it
 * writes. Every expected title and URL comes from ads.json, so editing that file changes what
 * these tests expect.
 */
package com.facebook.adx.ads.suggest;

import static com.facebook.adx.UiTest.find;
import static com.facebook.adx.UiTest.screenshot;
import static com.facebook.adx.UiTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.adx.ads.game.GameActivity;
import com.facebook.adx.commons.AppConfig;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuggestActivityTest {
    AdServer server;
    Activity host;

    @Before
    public void setUp() throws Exception {
        // start(0) lets the server take any free port, and getUrl then gives the address the app
        // must call, so the config write below has to come after the start.
        server = new AdServer(new File("stubs/adserver/sample/ads.json")).start(0);
        host = Robolectric.setupActivity(Activity.class);
        AppConfig.getInstance(host).putString("server_url", server.getUrl());
        // The app pack is set to null before each test so that no value from an earlier test
        // carries over into the grid.
        AppConfig.getInstance(host).setAppPack(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a cell's caption by treating the cell as a ViewGroup whose second child (index 1) is a
     * TextView; any other cell layout makes these casts throw ClassCastException.
     */
    static String label(View cell) {
        return ((TextView) ((ViewGroup) cell).getChildAt(1)).getText().toString();
    }

    @Test
    public void gridShowsTheServersAppsAndATapOpensTheirDetailOrTheGame() throws Exception {
        SuggestActivity.launch(host.getApplication());
        // launch is given the application rather than an activity, so the started intent is
        // recorded on the application's shadow and must be read from there.
        Intent launched = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(SuggestActivity.class.getName(), launched.getComponent().getClassName());
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class, launched).setup().get();
        GridView grid = find(suggest.getWindow().getDecorView(), GridView.class);
        // Cells and their images arrive asynchronously from the server, so this polls until there
        // are four children and the fourth cell's ImageView has a drawable, which keeps the
        // screenshot below from catching a half-loaded grid.
        waitFor(() -> grid.getChildCount() == 4 && find(grid.getChildAt(3), ImageView.class).getDrawable() != null);
        screenshot(suggest.getWindow().getDecorView(), "suggest");
        assertEquals("Player", label(grid.getChildAt(1)));

        // Position 1 is the "Player" cell checked above; tapping it opens
        // DetailSuggestAppActivity, whose title in the sample data is "Music Player Plus".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = shadowOf(suggest).getNextStartedActivity();
        assertEquals(DetailSuggestAppActivity.class.getName(), intent.getComponent().getClassName());
        DetailSuggestAppActivity detail = Robolectric.buildActivity(DetailSuggestAppActivity.class, intent).setup().get();
        waitFor(() -> find(detail.getWindow().getDecorView(), ImageView.class).getDrawable() != null);
        screenshot(detail.getWindow().getDecorView(), "detail_suggest_app");
        assertEquals("Music Player Plus", find(detail.getWindow().getDecorView(), TextView.class).getText().toString());

        // Position 3 is a game entry: instead of a detail screen it starts GameActivity with the
        // game's URL in EXTRA_URL, and the grid finishes itself.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        intent = shadowOf(suggest).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://games.example.com/drums", intent.getStringExtra(GameActivity.EXTRA_URL));
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void randomDetailOpensTheAdTheServerPicksForTheKeywordAndCachesIt() throws Exception {
        AppDetailRandomActivity.launch(host, "music");
        Activity random = Robolectric.buildActivity(AppDetailRandomActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The random screen fetches an ad for the keyword, forwards to the detail screen and
        // finishes, so isFinishing marks the point at which its forwarding intent has been
        // recorded.
        waitFor(random::isFinishing);
        Intent intent = shadowOf(random).getNextStartedActivity();
        assertEquals(DetailSuggestAppActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Sleep Sounds", ((AppSuggest) intent.getParcelableExtra("app_suggest")).getTitle());
        // The chosen ad is cached in the default shared preferences under "AppSuggest_" plus the
        // keyword, here "AppSuggest_music"; the test only checks that the stored string contains
        // the title.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(host).getString("AppSuggest_music", "")
                .contains("Sleep Sounds"));
    }
}
