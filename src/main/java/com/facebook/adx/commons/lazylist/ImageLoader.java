/*
 * A single shared loader puts url images into ImageViews. DisplayImage serves a cached bitmap
 * right away; otherwise it records which url the view now waits for and downloads on the io
 * scheduler. Results come back on the main thread, where they are always cached but applied to the
 * view only if it still waits for that url. Bitmaps are kept in an LruCache bounded by their byte
 * size.
 */
package com.facebook.adx.commons.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.LogUtils;

import java.util.Map;
import java.util.WeakHashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads images from urls off the main thread into ImageViews, keeping them in a memory cache.
 */
public class ImageLoader {
    private static ImageLoader instance;
    /**
     * The budget is 8 × 1024 × 1024 = 8388608 bytes. Since sizeOf counts bytes, a 512 × 512
     * ARGB_8888 bitmap (1 MiB) takes one eighth of it, and the least recently used entries are
     * evicted past that.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    // The url each view waits for, so a recycled view doesn't get an older image.
    private final Map<ImageView, String> targets = new WeakHashMap<>();

    private ImageLoader(Context context) {
    }

    public static synchronized ImageLoader getInstance(Context context) {
        // The instance is created once and shared; later calls return it unchanged.
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /** The target may be null: the image is then only fetched into the cache. */
    public void DisplayImage(final String url, final ImageView imageView) {
        // A null url does nothing, so the view keeps its current image.
        if (url == null) {
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            if (imageView != null) {
                // The target is cleared so that a download still running for an older url cannot
                // replace this cached image when it finishes.
                targets.remove(imageView);
                imageView.setImageBitmap(cached);
            }
            return;
        }
        if (imageView != null) {
            // A later call for the same view overwrites this url, so an earlier download still
            // fills the cache but is not shown.
            targets.put(imageView, url);
        }
        BitmapUtils.loadBitmapFromUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // The bitmap is cached even when its view has moved on, so the next
                        // request for this url skips the download.
                        cache.put(url, bitmap);
                        if (imageView != null && url.equals(targets.get(imageView))) {
                            targets.remove(imageView);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed download is only logged; the view keeps its previous image and
                        // stays in targets until a later call for it.
                        LogUtils.log("Image not loaded: " + url + " " + throwable);
                    }
                });
    }
}
