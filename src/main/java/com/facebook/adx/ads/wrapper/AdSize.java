package com.facebook.adx.ads.wrapper;

/**
 * Ad layouts. toString is the in-house ad type sent to the ad server.
 */
public enum AdSize {
    SMALL, MEDIUM, ICON, BANNER, SIMPLE, LARGER;

    @Override
    public String toString() {
        // For example, LARGER is sent as "larger".
        return name().toLowerCase();
    }
}
