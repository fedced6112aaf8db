package com.selmetor.extrasound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.facebook.adx.commons.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

/**
 * The start (mvn -B test -Dtest=StartApp): starts the stand-in ad server on loopback with its sample
 * data, opens the manifest's launcher activity, runs the main looper on to each activity it starts
 * and saves a PNG of each screen under target/screens/; last, a back press on the final screen
 * shows the exit dialog with the server's native ad.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        // Port 0 takes a free port. Its url is stored as "server_url" before any activity opens.
        AdServer server = new AdServer(new File("stubs/adserver/sample/ads.json")).start(0);
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).putString("server_url", server.getUrl());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = null;
        int screen = 1;
        // At most 9 screens. The loop ends when a screen starts nothing more.
        for (; intent != null && screen < 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Half a second of looper time before capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            save(activity.getWindow().getDecorView(), new File(dir, screen + "-" + type.getSimpleName() + ".png"));
            // Up to 20 × 500 ms, 10 s per screen, waiting for the next start or for the screen to
            // finish.
            for (int i = 0; i < 20 && (intent = shadowOf(activity).getNextStartedActivity()) == null && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
        }
        // screen is now one past the last saved number, so the exit dialog's file follows in
        // order.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new File(dir, screen + "-exit-dialog.png"));
        server.stop();
    }

    private static void save(View view, File file) throws Exception {
        // The view must have been laid out: createBitmap throws on a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
