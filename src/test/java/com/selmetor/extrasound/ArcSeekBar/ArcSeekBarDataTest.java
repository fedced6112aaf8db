/*
 * Checks how ArcSeekBarData maps touch points near its arc to progress, and where it puts the
 * thumb.
 */
package com.selmetor.extrasound.ArcSeekBar;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArcSeekBarDataTest {

    // width 200, height 50: a circle of radius 125 around (100, 125); the arc's ends are (0, 50) and (200, 50)
    private final ArcSeekBarData data = new ArcSeekBarData(0f, 0f, 200f, 50f, 50, 100);

    @Test
    public void touchOnTheArcMapsToProgressFromLeftToRight() {
        assertEquals(Integer.valueOf(0), data.progressAt(0f, 50f, 10));
        assertEquals(Integer.valueOf(50), data.progressAt(100f, 0f, 10));
        assertEquals(Integer.valueOf(100), data.progressAt(200f, 50f, 10));
        // (100, 8) lies 117 from the centre, 8 off the arc and within the last argument of 10, so
        // it still maps to the middle, 50.
        assertEquals(Integer.valueOf(50), data.progressAt(100f, 8f, 10));
        // The thumb sits on the arc at progress 50, its top (100, 0), not at the touch point (100,
        // 8).
        assertEquals(100, data.getThumbX(), 1);
        assertEquals(0, data.getThumbY(), 1);
    }

    @Test
    public void touchOffTheArcOrBelowTheViewGivesNull() {
        // (100, 20) is 105 from the centre, 20 off the arc and beyond 10; y 51 is under the
        // 50-high view, so it is refused even with 1000.
        assertNull(data.progressAt(100f, 20f, 10));
        assertNull(data.progressAt(100f, 51f, 1000));
    }
}
