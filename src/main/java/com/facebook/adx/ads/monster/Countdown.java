/*
 * Declares a single startCountdown callback for countdown implementers.
 */
package com.facebook.adx.ads.monster;

public interface Countdown {

  void startCountdown();
}
