// Stand-in for Facebook Audience Network's com.facebook.ads.Ad: any ad the listeners hear about.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
