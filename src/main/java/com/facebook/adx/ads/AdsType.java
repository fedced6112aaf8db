/*
 * Kind of ad, logged as the "type" parameter of each ad event.
 */
package com.facebook.adx.ads;

public enum AdsType {
    BANNER, FULL, NATIVE
}
