/*
 * Adapts the AdMob rewarded video listener to the shared static handlers in rewardedvideo. Each
 * callback forwards with the same arguments, so the coin and toast logic lives in one place for
 * both ad networks.
 */
package ixrelia.VrThermalVision.AddNetwork;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class rewardedvideoAdmob implements RewardedVideoAdListener {
    @Override
    public void onRewardedVideoCompleted() {
        rewardedvideo.onRewardedVideoCompleted();
    }

    @Override
    public void onRewarded(RewardItem item) {
        // The reward item is passed on, but the credited amount comes from Var.rewardPoints inside
        // the handler.
        rewardedvideo.onRewarded(item);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        rewardedvideo.onRewardedVideoAdLeftApplication();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        rewardedvideo.onRewardedVideoAdClosed();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        rewardedvideo.onRewardedVideoAdFailedToLoad(errorCode);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        rewardedvideo.onRewardedVideoAdLoaded();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        rewardedvideo.onRewardedVideoAdOpened();
    }

    @Override
    public void onRewardedVideoStarted() {
        rewardedvideo.onRewardedVideoStarted();
    }
}
