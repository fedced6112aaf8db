package com.facebook.adx.ads;

/**
 * Probes which ad SDKs are on the class path.
 */
public class MonsterAdsSdk {

    public static boolean hasClassFacebookAudience() {
        return hasClass("com.facebook.ads.NativeAd");
    }

    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
