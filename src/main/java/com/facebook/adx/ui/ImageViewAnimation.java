/*
 * One Runnable posted on the view's own message queue steps the frames: launchAnimation resets the
 * counters and posts it, each run shows a frame and posts the next, and detaching cancels it.
 */
package com.facebook.adx.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays its frames one after another, interval ms apart. A round starts after delay ms and
 * plays repeat times (0: without end).
 */
public class ImageViewAnimation extends ImageView {

    private final List<Bitmap> images = new ArrayList<>();
    private int interval = 100;
    private int repeat = 0;
    private int delay = 0;
    private int frame;
    private int round;
    /**
     * A single instance, so removeCallbacks can cancel whichever step is pending.
     */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            showNextFrame();
        }
    };

    public ImageViewAnimation(Context context) {
        super(context);
    }

    public ImageViewAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addImage(Bitmap bitmap) {
        images.add(bitmap);
        // The first frame is shown at once, so the view is not blank before launchAnimation.
        if (images.size() == 1) setImageBitmap(bitmap);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void launchAnimation() {
        // Cancels a pending step, so a second call restarts the chain instead of running two.
        removeCallbacks(nextFrame);
        frame = 0;
        round = 0;
        if (!images.isEmpty()) postDelayed(nextFrame, delay);
    }

    private void showNextFrame() {
        setImageBitmap(images.get(frame));
        if (++frame < images.size()) {
            postDelayed(nextFrame, interval);
            return;
        }
        frame = 0;
        // E.g. 3 frames, interval 100, delay 50, repeat 2: frames 100 ms apart, the next round 150
        // ms after the third frame, and after the second round ++round reaches 2 and nothing more
        // is posted.
        if (repeat == 0 || ++round < repeat) postDelayed(nextFrame, interval + delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }
}
