/*
 * These tests cover NotificationUtils.appNotification, which posts a notification built from a
 * NotificationModel. post() fills a model with a fixed title and the keyword "music", clears
 * earlier notifications, posts, and polls until notification 1001 exists, since posting may finish
 * asynchronously. tap() returns the intent saved in that notification's content PendingIntent. The
 * first test checks which screen each className or link opens. The second serves a PNG from a
 * local HttpServer, checks that the big picture is fetched from its own URL, and checks that a
 * failed fetch still posts the notification.
 */
package com.facebook.adx.commons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.facebook.adx.UiTest;
import com.facebook.adx.notify.NotificationModel;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = context.getSystemService(NotificationManager.class);

    private Notification post(String className, String link, String bigPicture) throws Exception {
        NotificationModel notify = new NotificationModel();
        notify.setTitle("New game");
        notify.setClassName(className);
        notify.setLink(link);
        notify.setKeyword("music");
        notify.setBigPicture(bigPicture);
        // Without cancelAll, the notification left by the previous call would satisfy the wait
        // below at once and be returned instead of the new one.
        nm.cancelAll();
        new NotificationUtils(context).appNotification(notify);
        UiTest.waitFor(() -> shadowOf(nm).getNotification(1001) != null);
        return shadowOf(nm).getNotification(1001);
    }

    private Intent tap(String className, String link) throws Exception {
        // Passes no big picture, so only the tap target is under test.
        return shadowOf(post(className, link, null).contentIntent).getSavedIntent();
    }

    @Test
    public void tapOpensWhatTheClassNameOrLinkNames() throws Exception {
        // The cases traced: "game" with a link opens Playgame with the link as "url", and a null
        // class with a link opens GameActivity with that "url". "store" opens SuggestActivity,
        // "detail" opens AppDetailRandomActivity with the model's keyword, and "feedback" opens
        // FeedbackActivity. With neither a class nor a link, the app's SplashActivity opens.
        Intent game = tap("game", "https://games.test/1");
        assertEquals("com.facebook.adx.ads.game.Playgame", game.getComponent().getClassName());
        assertEquals("https://games.test/1", game.getStringExtra("url"));
        Intent link = tap(null, "https://news.test/2");
        assertEquals("com.facebook.adx.ads.game.GameActivity", link.getComponent().getClassName());
        assertEquals("https://news.test/2", link.getStringExtra("url"));
        assertEquals("com.facebook.adx.ads.suggest.SuggestActivity", tap("store", null).getComponent().getClassName());
        Intent detail = tap("detail", null);
        assertEquals("com.facebook.adx.ads.suggest.AppDetailRandomActivity", detail.getComponent().getClassName());
        assertEquals("music", detail.getStringExtra("keyword"));
        assertEquals("com.facebook.adx.feedback.FeedbackActivity", tap("feedback", null).getComponent().getClassName());
        assertEquals("com.selmetor.extrasound.SplashActivity", tap(null, null).getComponent().getClassName());
    }

    @Test
    public void bigPictureIsDownloadedFromItsOwnLink() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG is 40x20, so a width of 40 on the posted picture shows it was decoded from the
        // bytes served here.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /big.png is served; HttpServer answers any other path, such as /gone.png below,
        // with a 404.
        server.createContext("/big.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Notification notification = post(null, "https://news.test/2",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/big.png");
            assertEquals(40, ((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
            // A picture that can't be had still posts the notification, without it.
            notification = post(null, "https://news.test/2", "http://127.0.0.1:" + server.getAddress().getPort() + "/gone.png");
            // The title is checked here because the picture fetch fails; the notification must
            // still be posted.
            assertEquals("New game", notification.extras.getString(Notification.EXTRA_TITLE));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges, and being in
            // finally it also runs when an assertion fails.
            server.stop(0);
        }
    }
}
