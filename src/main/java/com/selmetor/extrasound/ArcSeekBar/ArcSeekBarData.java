/*
 * Immutable geometry for a seekbar drawn as a circular arc spanning width and rising height. The
 * constructor derives everything once: radius, centre, the drawing bounds, start and sweep angles
 * in degrees, the progress sweep and the thumb position. progressAt maps a touch back to a
 * progress value. dy shifts the centre horizontally and dx vertically. copy, equals and hashCode
 * use only the six constructor inputs.
 */
package com.selmetor.extrasound.ArcSeekBar;

import android.graphics.RectF;

public final class ArcSeekBarData {
   private final float dx;
   private final float dy;
   private final float width;
   private final float height;
   private final int progress;
   private final int maxProgress;
   private final float pi;
   private final float epsilon;
   private final float radius;
   private final float centerX;
   private final float centerY;
   private final float angle;
   private final RectF bounds;
   private final float startAngle;
   private final float sweepAngle;
   private final float progressAngle;
   private final float progressDegrees;
   private final int thumbX;
   private final int thumbY;

   public ArcSeekBarData(float dx, float dy, float width, float height, int progress, int maxProgress) {
      this.dx = dx;
      this.dy = dy;
      this.width = width;
      this.height = height;
      this.progress = progress;
      this.maxProgress = maxProgress;
      this.pi = (float)Math.PI;
      this.epsilon = 1.0E-4F;
      // radius of the circle passing through both ends and the top of the arc
      this.radius = this.height / 2.0F + this.width * this.width / 8.0F / this.height;
      this.centerX = this.width / 2.0F + this.dy;
      this.centerY = this.radius + this.dx;
      double value = this.radius - this.height;
      // angle is half the arc's opening in radians: acos((125 - 50) / 125) = acos(0.6) ≈ 0.9273.
      this.angle = NumberClampKt.clamp(this.epsilon, (float)Math.acos(value / this.radius), this.pi * 2.0F).floatValue();
      this.bounds = new RectF(this.centerX - this.radius, this.centerY - this.radius, this.centerX + this.radius, this.centerY + this.radius);
      // Degrees measured clockwise from the positive x axis: 270 - 53.13 = 216.87 for the example.
      // The clamps cap the arc at a half circle once height exceeds half the width.
      this.startAngle = NumberClampKt.clamp(180.0F, 270 - this.angle / 2.0F / this.pi * 360.0F, 360.0F).floatValue();
      // Full arc in degrees, twice the half-angle: about 106.26 for the example.
      this.sweepAngle = NumberClampKt.clamp(this.epsilon, this.angle * 2.0F / 2.0F / this.pi * 360.0F, 180.0F).floatValue();
      if (this.maxProgress == 0) {
         // A maxProgress of 0 would divide by zero, so the sweep falls back to the tiny epsilon.
         this.progressAngle = this.epsilon;
      } else {
         // The fraction of the full 2 * angle arc: progress 50 of 100 in the example gives 0.9273
         // rad, or 53.13 degrees after conversion below.
         this.progressAngle = NumberClampKt.clamp(this.epsilon, (float)this.progress / (float)this.maxProgress * 2.0F * this.angle, this.pi * 2.0F).floatValue();
      }

      this.progressDegrees = this.progressAngle / 2.0F / this.pi * 360.0F;
      // At progress 0 the point angle is π/2 + angle, the left end, and at full progress it is π/2
      // - angle, the right end. The y term is negated because screen y grows downward. Example
      // with dx = dy = 0: centre (100, 125), progress 0 puts the thumb near (0, 50).
      this.thumbX = (int)(this.radius * (float)Math.cos(this.angle + Math.PI / 2 - this.progressAngle) + this.centerX);
      this.thumbY = (int)(-this.radius * (float)Math.sin(this.angle + Math.PI / 2 - this.progressAngle) + this.centerY);
   }

   /**
    * Each mask bit keeps one existing field instead of the passed value: 1 dx, 2 dy, 4 width, 8
    * height, 16 progress, 32 maxProgress. The mask 3 keeps dx and dy. The marker argument is
    * ignored.
    */
   public static ArcSeekBarData copy$default(ArcSeekBarData data, float dx, float dy, float width, float height, int progress, int maxProgress, int mask, Object marker) {
      if ((mask & 1) != 0) {
         dx = data.dx;
      }

      if ((mask & 2) != 0) {
         dy = data.dy;
      }

      if ((mask & 4) != 0) {
         width = data.width;
      }

      if ((mask & 8) != 0) {
         height = data.height;
      }

      if ((mask & 16) != 0) {
         progress = data.progress;
      }

      if ((mask & 32) != 0) {
         maxProgress = data.maxProgress;
      }

      return data.copy(dx, dy, width, height, progress, maxProgress);
   }

   public final float getDx() {
      return this.dx;
   }

   public final float getWidth() {
      return this.width;
   }

   public final RectF getBounds() {
      return this.bounds;
   }

   public final ArcSeekBarData copy(float dx, float dy, float width, float height, int progress, int maxProgress) {
      return new ArcSeekBarData(dx, dy, width, height, progress, maxProgress);
   }

   /**
    * Returns null for a point below height + 2 * dy or farther than margin pixels from the arc
    * line.
    */
   public final Integer progressAt(float x, float y, int margin) {
      float halfWidth;
      if (y > this.height + this.dy * 2.0F) {
         return null;
      }
      // distance of the touch point from the arc's centre
      double distance = Math.sqrt(Math.pow((double)this.centerX - (double)x, 2.0) + Math.pow((double)this.centerY - (double)y, 2.0));
      if (Math.abs(distance - this.radius) > margin) {
         return null;
      }
      halfWidth = this.width / 2.0F;
      // Clamping to the half width keeps the acos input within the arc's two ends.
      double clampedX = NumberClampKt.clamp(-halfWidth, x - this.centerX, halfWidth).floatValue();
      double acos = Math.acos(clampedX / this.radius);
      // The acos is linearly remapped so the left end gives 0 and the right end gives maxProgress
      // + 1, clamped to maxProgress. Scaling by maxProgress + 1 gives the last value a full slice.
      // Example: the centre with maxProgress 100 gives 101 * 0.5 = 50.5, truncated to 50.
      double position = (this.maxProgress + 1) * (1.0 - (acos + this.angle - Math.PI / 2) / (2.0F * this.angle));
      return NumberClampKt.clamp(0, (int)position, this.maxProgress);
   }

   public final float getStartAngle() {
      return this.startAngle;
   }

   public final float getSweepAngle() {
      return this.sweepAngle;
   }

   public final float getProgressDegrees() {
      return this.progressDegrees;
   }

   public final int getThumbX() {
      return this.thumbX;
   }

   public final int getThumbY() {
      return this.thumbY;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      return builder.append("ArcSeekBarData(dx=").append(this.dx).append(", dy=").append(this.dy).append(", width=").append(this.width).append(", height=").append(this.height).append(", progress=").append(this.progress).append(", maxProgress=").append(this.maxProgress).append(")").toString();
   }

   @Override
   public int hashCode() {
      // Built from the same six inputs that equals compares, so the derived fields never affect
      // equality or hashing.
      int result = Float.floatToIntBits(this.dx);
      result = result * 31 + Float.floatToIntBits(this.dy);
      result = result * 31 + Float.floatToIntBits(this.width);
      result = result * 31 + Float.floatToIntBits(this.height);
      result = result * 31 + this.progress;
      return result * 31 + this.maxProgress;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ArcSeekBarData) {
            ArcSeekBarData data = (ArcSeekBarData)other;
            // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching
            // floatToIntBits in hashCode.
            if (Float.compare(this.dx, data.dx) == 0 && Float.compare(this.dy, data.dy) == 0 && Float.compare(this.width, data.width) == 0 && Float.compare(this.height, data.height) == 0) {
               if (this.progress == data.progress) {
                  if (this.maxProgress == data.maxProgress) {
                     return true;
                  }
               }
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
