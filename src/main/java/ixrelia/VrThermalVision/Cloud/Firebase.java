/*
 * Static wrapper around analytics and remote config. log sends a select-content analytics event
 * and a matching Flurry event. configFireBase sets up remote config with in-app defaults, starts
 * an asynchronous fetch and copies several config values into Var.
 */
package ixrelia.VrThermalVision.Cloud;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import ixrelia.VrThermalVision.AppScreens.AppMenu;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.R;

public class Firebase {
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static FirebaseRemoteConfigSettings configSettings;


    public static void init(Context ctx){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * The Flurry event name is "Custom Event" followed by the three arguments joined with no
     * separator.
     */
    public static void log(String item_id,String item_name,String content_type){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content_type);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        FlurryAgent.logEvent("Custom Event"+item_id+item_name+content_type);
    }

    /**
     * Calls init itself, so it needs no earlier setup call. Each parse below throws
     * NumberFormatException if its value isn't numeric.
     */
    public static void configFireBase(AppMenu menu){
       Firebase.init(menu.getApplicationContext());
        configSettings = new FirebaseRemoteConfigSettings.Builder()
        .setDeveloperModeEnabled(true)
        .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.cloud_config);
          long cacheExpiration =  Integer.parseInt( mFirebaseRemoteConfig.getString("cacheExpiration"));
        // Developer mode is switched on just above, so the cache expiry is forced to 0 and every
        // fetch goes to the server again.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        mFirebaseRemoteConfig.fetch(cacheExpiration)
        .addOnCompleteListener(menu, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activateFetched();
                }
            }
        });

        // These reads run right after the fetch starts and don't wait for it. They therefore see
        // the values already active: the defaults, or values activated earlier.
        Var.mid= mFirebaseRemoteConfig.getString("mid");
        Var.addnetwork = Integer.parseInt(mFirebaseRemoteConfig.getString("addnetwork"));
        String prices=mFirebaseRemoteConfig.getString("price");


        // The long is turned into a string and parsed as an int, so a value beyond the int range
        // throws.
        Var.rewardPoints=Integer.parseInt(String.valueOf(mFirebaseRemoteConfig.getLong("rewardpoint")));
        Var.rewardMsg= (mFirebaseRemoteConfig.getString("rewardmsg"));
        Var.ratesession=Integer.parseInt(mFirebaseRemoteConfig.getString("ratesession"));
        // price is a comma-separated list, so "0.99,2.49" gives {0.99f, 2.49f}; an empty item
        // fails to parse.
        String[] items=prices.split(",");
        Var.price= new float[items.length];
        for(int i=0;i<items.length;i++)
        {
            Var.price[i] = Float.parseFloat(items[i]);
        }





    }




}
