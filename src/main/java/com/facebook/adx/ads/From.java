package com.facebook.adx.ads;

import java.io.Serializable;

/**
 * Where an ad was asked for; travels in intents as a Serializable extra.
 */
public enum From implements Serializable {
    /**
     * The name is logged as the "from" parameter of ad events.
     */
    INAPP
}
