// Stand-in for Google Mobile Ads' com.google.android.gms.ads.reward.RewardedVideoAd (no network).
// loadAd posts onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) unless a test called
// AdsStandIn.testFill, then onRewardedVideoAdLoaded. There is no video to play: show() of a loaded
// ad posts opened, onRewarded (type "reward", amount 1) and closed at once; the ad is used up.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdsStandIn;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final boolean filled = AdsStandIn.fill() != null;
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
                if (listener == null)
                    return;
                if (filled)
                    listener.onRewardedVideoAdLoaded();
                else
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        AdsStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                listener.onRewardedVideoAdOpened();
                // A fixed reward in this stub; the real ad grants the type and amount set for the
                // ad unit.
                listener.onRewarded(new RewardItem() {
                    @Override
                    public String getType() {
                        return "reward";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
