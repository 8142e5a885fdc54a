/* Stand-in for Google Mobile Ads' rewarded ad: a blank video that always fills and is watched to its end,
 * unless its screen is closing. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
        loaded = true;
        callback.onRewardedAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (activity.isFinishing()) {
            // 3: the app is not in the foreground
            callback.onRewardedAdFailedToShow(3);
            return;
        }
        callback.onRewardedAdOpened();
        loaded = false;
        callback.onUserEarnedReward(new RewardItem() {
        });
        callback.onRewardedAdClosed();
    }
}
