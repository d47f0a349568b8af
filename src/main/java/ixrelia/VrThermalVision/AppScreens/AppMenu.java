/*
 * Runs the menu screen. onCreate reads the saved coin total and points AppMenuHelper's and App's
 * context and preferences at this activity. It binds the views into statics and wires six of them
 * to the single AppMenuHelper.click listener; Tier1 to Tier4 are bound but get no listener here.
 * It then starts Firebase, GDPR, animations, billing and both rewarded-video listeners, and loads
 * the first rewarded ad. LoadRewardedAd and ShowRewardAd choose the ad network by Var.addnetwork,
 * and onResume refreshes the coin count shown.
 */
package ixrelia.VrThermalVision.AppScreens;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.mopub.mobileads.MoPubRewardedVideos;

import ixrelia.VrThermalVision.AddNetwork.GdprHelper;
import ixrelia.VrThermalVision.AddNetwork.rewardedvideoAdmob;
import ixrelia.VrThermalVision.AddNetwork.rewardvideoMopub;
import ixrelia.VrThermalVision.Cloud.Firebase;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.R;
import ixrelia.VrThermalVision.Store.BilingApi;
import ixrelia.VrThermalVision.helper.Animations;
import ixrelia.VrThermalVision.helper.Toast;

/**
 * The main menu: coin count, effect shop, coin store and rewarded video. Its statics are read by
 * AppMenuHelper, Sku, BilingApi, rewardedvideo and Animations.
 */
public class AppMenu extends Activity {
    /**
     * These fields are set in onCreate and remain valid only while this activity lives.
     */
    public static Context ctx;
    public static Button FlirB, StartB, SettingB, ExitB, BuyCoinsB, Tier1, Tier2, Tier3, Tier4;
    public static View StoreB;
    public static ImageButton RewardIcon;
    public static TextView CoinCountView;
    public static BilingApi billingApi;
    public static RewardedVideoAd mAd;
    /**
     * Set once a shown rewarded video has been used, so the reward icon's pulse ends; cleared
     * when the next one loads.
     */
    public static boolean nextreward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        AppMenuHelper.appmenu = this;
        AppMenuHelper.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The total comes from the TotalCoinCount preference and is 0 on first run. It is kept in
        // AppMenuHelper.TotalCoinCount for the classes that change it.
        AppMenuHelper.TotalCoinCount = AppMenuHelper.preferences.getInt("TotalCoinCount", 0);
        // App's statics point at the menu until App.onCreate replaces them. Code that reads
        // App.ctx or App.preferences therefore works before the camera screen exists.
        App.ctx = this;
        App.preferences = AppMenuHelper.preferences;
        setContentView(R.layout.appmenu);

        FlirB = findViewById(R.id.flir);
        StartB = findViewById(R.id.start);
        SettingB = findViewById(R.id.settings);
        ExitB = findViewById(R.id.exit);
        BuyCoinsB = findViewById(R.id.buycoins);
        Tier1 = findViewById(R.id.tier1);
        Tier2 = findViewById(R.id.tier2);
        Tier3 = findViewById(R.id.tier3);
        Tier4 = findViewById(R.id.tier4);
        StoreB = findViewById(R.id.store);
        RewardIcon = findViewById(R.id.reward);
        CoinCountView = findViewById(R.id.coins);

        Firebase.configFireBase(this);
        GdprHelper.initialise();
        Animations.init(this);
        AppMenuHelper.init();
        FlirB.setOnClickListener(AppMenuHelper.click);
        StartB.setOnClickListener(AppMenuHelper.click);
        SettingB.setOnClickListener(AppMenuHelper.click);
        ExitB.setOnClickListener(AppMenuHelper.click);
        BuyCoinsB.setOnClickListener(AppMenuHelper.click);
        RewardIcon.setOnClickListener(AppMenuHelper.click);
        RewardIcon.setImageBitmap(AppMenuHelper.genrewardtext(this));
        // Appending "" turns the count into text. setText(int) would treat the number as a string
        // resource id.
        CoinCountView.setText(AppMenuHelper.TotalCoinCount + "");

        billingApi = new BilingApi();
        billingApi.initIAP(this);

        mAd = MobileAds.getRewardedVideoAdInstance(this);
        // Both networks' listeners are installed whatever addnetwork holds, so callbacks from
        // either network are handled.
        mAd.setRewardedVideoAdListener(new rewardedvideoAdmob());
        MoPubRewardedVideos.setRewardedVideoListener(new rewardvideoMopub());
        // This must come after mAd is assigned, because LoadRewardedAd uses mAd when addnetwork is
        // below 2.
        LoadRewardedAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is refreshed on return because screens opened from here can earn or spend
        // coins.
        CoinCountView.setText(AppMenuHelper.TotalCoinCount + "");
    }

    /**
     * AdMob serves below addnetwork 2 and MoPub from 2, as Var.interadd splits them.
     */
    public static void LoadRewardedAd() {
        nextreward = false;
        // For example, addnetwork 0 or 1 loads from AdMob, and 2 or more loads from MoPub.
        if (Var.addnetwork < 2) {
            mAd.loadAd(Var.mid + "5224354917", new AdRequest.Builder().build());
        } else {
            MoPubRewardedVideos.loadRewardedVideo(moPubUnit());
        }
    }

    public static void ShowRewardAd() {
        // This uses the same test as LoadRewardedAd, so the network shown is the one that loaded,
        // as long as addnetwork has not changed in between.
        boolean admob = Var.addnetwork < 2;
        if (admob ? mAd.isLoaded() : MoPubRewardedVideos.hasRewardedVideo(moPubUnit())) {
            // nextreward is set before the ad is shown, and only when an ad is ready.
            nextreward = true;
            if (admob) mAd.show();
            else MoPubRewardedVideos.showRewardedVideo(moPubUnit());
        } else {
            // When no ad is ready, nothing is shown and the user gets the Var.rewardnotready text
            // instead.
            Toast.makeText(ctx, Var.rewardnotready, Toast.LENGTH_SHORT).show();
        }
    }

    private static String moPubUnit() {
        // One MoPub unit id serves load, check and show.
        return Var.mid + "mopub";
    }
}
