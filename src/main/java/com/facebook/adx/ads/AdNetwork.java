/*
 * Maps network names to enum constants and builds the interstitial, banner or native ad wrapper
 * for a chosen network. Each factory reads the "app_live" flag from AppConfig (true when unset).
 * The wrappers that need a network's SDK are used only while that flag is true, and for FB and
 * APPLOVIN only when the SDK class is on the classpath. WEB, and BANNER or NATIVE for
 * interstitials, are chosen regardless of the flag. Every other case falls back to the package's
 * own monster ad classes.
 */
package com.facebook.adx.ads;

import android.content.Context;

import com.facebook.adx.ads.monster.AdView;
import com.facebook.adx.ads.monster.InterstitialAd;
import com.facebook.adx.ads.monster.NativeAd;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.AdWrapper;
import com.facebook.adx.ads.wrapper.AdmobBannerWrapper;
import com.facebook.adx.ads.wrapper.AdmobInterstitialWrapper;
import com.facebook.adx.ads.wrapper.AdmobNativeWrapper;
import com.facebook.adx.ads.wrapper.ApplovinBannerWrapper;
import com.facebook.adx.ads.wrapper.ApplovinInterstitialWrapper;
import com.facebook.adx.ads.wrapper.BannerAdWrapper;
import com.facebook.adx.ads.wrapper.FacebookBannerWrapper;
import com.facebook.adx.ads.wrapper.FacebookInterstitialWrapper;
import com.facebook.adx.ads.wrapper.FacebookNativeBannerWrapper;
import com.facebook.adx.ads.wrapper.FacebookNativeWrapper;
import com.facebook.adx.ads.wrapper.NativeWrapper;
import com.facebook.adx.ads.wrapper.WebNativeWrapper;
import com.facebook.adx.ads.wrapper.banner.BannerInterstitialWrapper;
import com.facebook.adx.ads.wrapper.native_ad.NativeInterstitialWrapper;
import com.facebook.adx.ads.wrapper.web.BannerWebViewWrapper;
import com.facebook.adx.ads.wrapper.web.WebInterstitialWrapper;
import com.facebook.adx.commons.AppConfig;

/**
 * The toString strings are the keys getAdNetwork matches against; MY has no override, so its
 * string is its constant name "MY".
 */
public enum AdNetwork {
    FB {
        @Override
        public String toString() {
            return "facebook";
        }
    },
    ADX {
        @Override
        public String toString() {
            return "admob";
        }
    },
    WEB {
        @Override
        public String toString() {
            return "web";
        }
    },
    RAYJUMP {
        @Override
        public String toString() {
            return "rayjump";
        }
    },
    APPLOVIN {
        @Override
        public String toString() {
            return "applovin";
        }
    },
    VUNGLE {
        @Override
        public String toString() {
            return "vungle";
        }
    },
    AMAZON {
        @Override
        public String toString() {
            return "amazon";
        }
    },
    BANNER {
        @Override
        public String toString() {
            return "banner";
        }
    },
    NATIVE {
        @Override
        public String toString() {
            return "native";
        }
    },
    MY;

    /**
     * Linear scan over the constants comparing exact, case-sensitive strings: "admob" returns ADX,
     * "Admob" returns null, and a null name throws NullPointerException.
     */
    public static AdNetwork getAdNetwork(String network){
        AdNetwork[] values = AdNetwork.values();
        for (AdNetwork adNetwork : values) {
            if (network.equals(adNetwork.toString())){
                return adNetwork;
            }
        }
        return null;
    }

    /**
     * Checks run in order and the first match wins; for example FB with "app_live" false skips
     * every branch and yields the monster InterstitialAd, as do RAYJUMP, VUNGLE, AMAZON, MY and a
     * null network.
     */
    public static AdWrapper createInterstitialWrapper(Context context, AdNetwork network, String id, AdListener listener, From from) {
        boolean live = AppConfig.getInstance(context).getBoolean("app_live",true);
        if (network == FB && MonsterAdsSdk.hasClassFacebookAudience() && live) {
            return new FacebookInterstitialWrapper(context,listener,id,from);
        } else if (network == ADX && live){
            return new AdmobInterstitialWrapper(context,listener,id,from);
        } else if (network == APPLOVIN && MonsterAdsSdk.hasClass("com.applovin.mediation.ads.MaxInterstitialAd") && live) {
            return new ApplovinInterstitialWrapper(context,listener,id,from);
        } else if (network == WEB){
            // The id is passed twice, once in the position the other wrappers use for it and once
            // as the last argument.
            return new WebInterstitialWrapper(context,listener,id,from,id);
        } else if (network == BANNER){
            return new BannerInterstitialWrapper(context,listener,from,id);
        } else if (network == NATIVE){
            return new NativeInterstitialWrapper(context,listener,from,id);
        }

        return new InterstitialAd(context,id,listener,from);
    }

    /**
     * Unlike the interstitial factory, BANNER and NATIVE have no branch here and fall back to the
     * monster AdView.
     */
    public static BannerAdWrapper createBannerWrapper(Context context, AdNetwork network, String id, AdListener listener, AdSize size, int backgroundColor) {
        boolean live = AppConfig.getInstance(context).getBoolean("app_live",true);
        if (network == FB && MonsterAdsSdk.hasClassFacebookAudience() && live) {
            return new FacebookBannerWrapper(context,listener,id,size,backgroundColor);
        } else if (network == APPLOVIN && MonsterAdsSdk.hasClass("com.applovin.mediation.ads.MaxAdView") && live) {
            return new ApplovinBannerWrapper(context,id,listener,size,backgroundColor);
        } else if (network == ADX && live) {
            return new AdmobBannerWrapper(context,id,listener,size,backgroundColor);
        } else if (network == WEB) {
            return new BannerWebViewWrapper(context,id,listener);
        }
        return new AdView(context,size,id,listener);
    }

    /**
     * APPLOVIN has no native branch, so it gets the monster NativeAd, as does FB or ADX while
     * "app_live" is false.
     */
    public static NativeWrapper createNativeWrapper(Context context, AdNetwork network, String id, AdListener listener, AdSize size) {
        boolean live = AppConfig.getInstance(context).getBoolean("app_live",true);
        if (network == FB && MonsterAdsSdk.hasClassFacebookAudience() && live) {
            // The marker is matched anywhere in the id and every occurrence is removed, so
            // "small_123" loads placement "123" as a native banner.
            if (id.contains("small_")){
                return new FacebookNativeBannerWrapper(context,id.replace("small_", ""),listener,size);
            }
            return new FacebookNativeWrapper(context,id,listener,size);
        } else if (network == WEB) {
            return new WebNativeWrapper(context,id,listener,size);
        } else if (network == ADX && live) {
            return new AdmobNativeWrapper(context,id,listener,size);
        }
        return new NativeAd(context,id,listener,size);
    }
}
