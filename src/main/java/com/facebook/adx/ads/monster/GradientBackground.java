/*
 * Contract for views that accept a two-color gradient background.
 */
package com.facebook.adx.ads.monster;

public interface GradientBackground {
    void setBackgroundGradient(int startColor, int endColor);
}
