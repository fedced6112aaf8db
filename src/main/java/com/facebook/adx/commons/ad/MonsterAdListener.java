package com.facebook.adx.commons.ad;

/**
 * Callbacks of one in-house ad view (monster.AdView).
 */
public interface MonsterAdListener {

    void onAdClicked();

    void onAdOpened();

    void onAdLoaded();

    /**
     * The other outcome of a load; no reason is passed.
     */
    void onAdFailedToLoad();
}
