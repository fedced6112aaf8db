// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd: a loaded ad, handed to the listeners
// (nothing reads it).
package com.applovin.mediation;

public interface MaxAd {
}
