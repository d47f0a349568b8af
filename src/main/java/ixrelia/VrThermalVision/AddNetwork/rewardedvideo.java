/*
 * Shared handlers for rewarded-video events from either ad network: they credit coins, show
 * toasts, and reload the ad or animate the reward icon. onRewarded adds Var.rewardPoints to the
 * coin total, caps it at 3000 and saves it to preferences. Closing an ad starts loading the next
 * one, and several handlers do nothing.
 */
package ixrelia.VrThermalVision.AddNetwork;

import android.content.SharedPreferences;

import com.google.android.gms.ads.reward.RewardItem;

import ixrelia.VrThermalVision.AppScreens.App;
import ixrelia.VrThermalVision.AppScreens.AppMenu;
import ixrelia.VrThermalVision.AppScreens.AppMenuHelper;
import ixrelia.VrThermalVision.Cloud.Firebase;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.helper.Animations;
import ixrelia.VrThermalVision.helper.Toast;

public class rewardedvideo  {
     public static String coinmsg1 ="You have max coins so no more coins can be awarded";
     public static String coinmsg2 ="You Earned ";
     public static String coinmsg3 =" coins for  reward video ";
     public static String coinmsg4 ="Reward video Left:No Coins reward ";
     public static String coinmsg5 ="Reward video failed to load:Retry after sometime";
     public static String coinmsg6 ="New Reward video Available";
    public static void onRewarded(RewardItem item) {


        item.getType();
        item.getAmount();



        SharedPreferences.Editor editor = AppMenuHelper.preferences.edit();
        // Example: with 2900 coins and 200 reward points the total becomes 3100, is cut to 3000,
        // and the max-coins toast is shown instead of the earned message.
        AppMenuHelper.TotalCoinCount += Var.rewardPoints;
        Firebase.log("Reward"," "+Var.rewardPoints,"Rewarded");

        if(AppMenuHelper.TotalCoinCount > 3000){
            AppMenuHelper.TotalCoinCount = 3000;
            Toast.makeText(App.ctx, coinmsg1, Toast.LENGTH_LONG).show();
        }
        else{

            Toast.makeText(App.ctx, coinmsg2+ Var.rewardPoints + coinmsg3, Toast.LENGTH_LONG).show();
        }


        // The saved total is the capped value; commit writes synchronously on the calling thread.
        editor.putInt("TotalCoinCount", AppMenuHelper.TotalCoinCount);
        editor.commit();
    }

    public static void onRewardedVideoCompleted() {

    }

    public static void onRewardedVideoAdLeftApplication() {
        Toast.makeText(App.ctx, coinmsg4, Toast.LENGTH_LONG).show();
    }

    public static void onRewardedVideoAdClosed() {

        // Starts loading the next ad as soon as one closes.
        AppMenu.LoadRewardedAd();
    }

    public static void onRewardedVideoAdFailedToLoad(int errorCode) {
        Toast.makeText(App.ctx, coinmsg5, Toast.LENGTH_LONG).show();

    }

    public static void onRewardedVideoAdLoaded() {
        Toast.makeText(App.ctx, coinmsg6, Toast.LENGTH_LONG).show();
        // Also animates the reward icon to mark the newly loaded ad.
        AppMenu.RewardIcon.startAnimation(Animations.zoomin);
    }

    public static void onRewardedVideoAdOpened() {

    }

    public static void onRewardedVideoStarted() {


    }
}
