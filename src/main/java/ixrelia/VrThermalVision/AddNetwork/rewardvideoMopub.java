/*
 * Adapts the MoPub rewarded video listener to the shared handlers in rewardedvideo. Load success,
 * load failure, close and completion are forwarded, while started, playback error and click do
 * nothing.
 */
package ixrelia.VrThermalVision.AddNetwork;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Set;

public class rewardvideoMopub implements MoPubRewardedVideoListener {
    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        rewardedvideo.onRewardedVideoAdLoaded();
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        // A fixed -1 is passed; the shared handler does not read its code argument and only shows
        // the failure toast.
        rewardedvideo.onRewardedVideoAdFailedToLoad(-1);
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {

    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {

    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        // Closing triggers the shared handler, which loads the next ad.
        rewardedvideo.onRewardedVideoAdClosed();
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
        rewardedvideo.onRewardedVideoCompleted();
    }

    @Override
    public void onRewardedVideoClicked(String adUnitId) {

    }
}
