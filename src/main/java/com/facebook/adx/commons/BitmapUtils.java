/*
 * Static helpers that turn a Base64 string or a downloaded url into a Bitmap, plus a fallback
 * icon.
 */
package com.facebook.adx.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import rx.Observable;

public class BitmapUtils {

    public static Bitmap bitmapFromBase64(String base64) {
        // Base64.decode throws IllegalArgumentException on malformed input; decodeByteArray
        // returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Downloads when subscribed; emits an error when the url gives no image. */
    public static Observable<Bitmap> loadBitmapFromUrl(final String url) {
        // fromCallable defers the download until subscription, so callers choose the thread with
        // subscribeOn. Each subscription downloads again.
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading each have a 10-second timeout (10000 ms), so a stalled
                // server ends in an error instead of hanging.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        // A null decode becomes an exception, so subscribers always get either a
                        // bitmap or onError, never a null item.
                        throw new IllegalStateException("Not an image: " + url);
                    }
                    return bitmap;
                } finally {
                    // The stream is already closed by try-with-resources when this runs, so the
                    // connection is released last.
                    connection.disconnect();
                }
            }
        });
    }

    /** A small light-grey square for when an icon can't be had. */
    public static Bitmap getDefaultBlankIcon() {
        // 64 × 64 pixels at 4 bytes each in ARGB_8888 is 16384 bytes.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        return bitmap;
    }
}
