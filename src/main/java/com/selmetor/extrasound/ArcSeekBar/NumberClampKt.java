/*
 * Returns max if value exceeds it, else min if below it, else value, comparing as doubles.
 */
package com.selmetor.extrasound.ArcSeekBar;

public final class NumberClampKt {
   public static final <T extends Number> T clamp(T min, T value, T max) {
      return value.doubleValue() > max.doubleValue() ? max : (value.doubleValue() < min.doubleValue() ? min : value);
   }
}
