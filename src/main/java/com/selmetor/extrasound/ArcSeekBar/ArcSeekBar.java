/*
 * Geometry lives in an ArcSeekBarData that update rebuilds whenever size, progress or maximum
 * changes; onDraw and onTouchEvent read only that object. While the view leaves no room beyond the
 * thumb inset it stays null, so nothing is drawn and touches go to View.
 */
package com.selmetor.extrasound.ArcSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A flat arc knob: the grey track, the coloured progress from the arc's left end and a round thumb,
 * all placed by ArcSeekBarData. A touch near the arc sets the progress and reports it.
 */
public class ArcSeekBar extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Also the inset on each side, so the thumb at the arc's ends stays inside the view.
     */
    private final float thumbRadius;
    private int progress;
    private int maxProgress = 100;
    private OnProgressListener onProgressListener;
    private ArcSeekBarData data;

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(Color.GRAY);
        // Copies stroke style, cap and width from arcPaint; only the colour then differs.
        progressPaint.set(arcPaint);
        progressPaint.setColor(Color.parseColor("#FF9800"));
        thumbPaint.setColor(Color.parseColor("#FF9800"));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        update();
    }

    /**
     * Does not call the listener; only touches are reported.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        update();
    }

    public int getProgress() {
        return progress;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    private void update() {
        // E.g. density 2 gives a 16 px radius, so a 200 x 120 px view passes 168 x 88 along with
        // the 16 px offset.
        float width = getWidth() - 2 * thumbRadius;
        float height = getHeight() - 2 * thumbRadius;
        data = width > 0 && height > 0
                ? new ArcSeekBarData(thumbRadius, thumbRadius, width, height, progress, maxProgress) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        // Track, then progress over it, then the thumb on top; later draws cover earlier ones.
        canvas.drawArc(data.getBounds(), data.getStartAngle(), data.getSweepAngle(), false, arcPaint);
        canvas.drawArc(data.getBounds(), data.getStartAngle(), data.getProgressDegrees(), false, progressPaint);
        canvas.drawCircle(data.getThumbX(), data.getThumbY(), thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (data == null || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
            return super.onTouchEvent(event);
        }
        // The tolerance passed is three thumb radii, 24 px at density 1.
        Integer touched = data.progressAt(event.getX(), event.getY(), (int) (3 * thumbRadius));
        if (touched == null) {
            // Returning false on a down event means this view gets no more events of that gesture.
            return false;
        }
        // Keeps a scrolling parent from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        setProgress(touched);
        if (onProgressListener != null) {
            onProgressListener.onProgress(touched);
        }
        return true;
    }
}
