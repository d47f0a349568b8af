/*
 * Drives the app's main menu. init wires one shared click listener to the menu buttons and store
 * tiers, decodes the lock overlays and effect icons, binds twelve effect slots to their views and
 * reads whether each is locked. Slot state lives in static arrays shared with AppMenu and Var, and
 * slot index i maps to the preference key EFL(i + Var.orginaleffects + 1). Clicking a locked slot
 * calls unlock, which spends 250 coins, saves the new balance and flag, and redraws the icon.
 * AppMenu.ctx, appmenu and preferences must be set before init runs.
 */
package ixrelia.VrThermalVision.AppScreens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixrelia.VrThermalVision.Cloud.Firebase;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.R;
import ixrelia.VrThermalVision.Store.BilingApi;
import ixrelia.VrThermalVision.Store.Sku;
import ixrelia.VrThermalVision.helper.Toast;

//help the appmenu
public class AppMenuHelper {
    /**
     * Shared listener built in init; it tells buttons apart by comparing the clicked view's
     * identity with AppMenu's static view fields.
     */
    public static View.OnClickListener click;
    /**
     * Effect slot image views, filled by LoadViews; a slot index here matches lock and t, and
     * matches bi offset by two.
     */
    public static ImageView[] i = new ImageView[12];
    /**
     * Per-slot lock flags, true meaning locked; they stay null until LoadViews reads them from
     * preferences.
     */
    public static Boolean[] lock = new Boolean[12];
    public static TextView[] t = new TextView[12];
    /**
     * Bitmap cache: 0 is the locked overlay, 1 the unlocked overlay, and 2 to 13 are the icons for
     * slots 0 to 11.
     */
    public static Bitmap[] bi = new Bitmap[15];
    /**
     * In-memory coin balance; unlock writes it back under the TotalCoinCount preference key.
     */
    public static   int TotalCoinCount;
    public static AppMenu appmenu;
    public static SharedPreferences preferences ;

    public static void init() {

        click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v == AppMenu.FlirB) {
                    startF();
                }
                if (v == AppMenu.StartB) {
                    start();
                }
                if (v == AppMenu.SettingB) {
                    setting();
                }
                if (v == AppMenu.ExitB) {
                    exit();
                }
                if (v == AppMenu.BuyCoinsB) {
                    ShowStore();
                }
                if (v == AppMenu.Tier1) {
                    // Tiers 1 to 4 map to product list entries 0 to 3, and the store panel is
                    // hidden whether or not the purchase flow opened.
                    if (checkstore()) {
                        AppMenu.billingApi.openStore((Activity) AppMenu.ctx, Sku.productskulist.get(0), 0);
                    }
                    AppMenu.StoreB.setVisibility(View.GONE);
                }
                if (v == AppMenu.Tier2) {
                    if (checkstore()) {
                        AppMenu.billingApi.openStore((Activity) AppMenu.ctx, Sku.productskulist.get(1), 1);
                    }
                    AppMenu.StoreB.setVisibility(View.GONE);
                }
                if (v == AppMenu.Tier3) {
                    if (checkstore()) {
                        AppMenu.billingApi.openStore((Activity) AppMenu.ctx, Sku.productskulist.get(2), 2);
                    }
                    AppMenu.StoreB.setVisibility(View.GONE);
                }
                if (v == AppMenu.Tier4) {
                    if (checkstore()) {
                        AppMenu.billingApi.openStore((Activity) AppMenu.ctx, Sku.productskulist.get(3), 3);
                    }
                    AppMenu.StoreB.setVisibility(View.GONE);
                }
                if (v == AppMenu.RewardIcon) {
                    AppMenu.ShowRewardAd();
                }
            }

            //check whether the store is ready, else show a message
            private boolean checkstore() {
                // Requiring exactly four products keeps the get(0) to get(3) calls in the tier
                // branches in range.
                if (BilingApi.StoreIsReady && Sku.productskulist != null && Sku.productskulist.size() == 4) {
                    return true;
                }
                Toast.makeText(AppMenu.ctx, BilingApi.sorry2, 1).show();
                return false;
            }

        };
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding must be mutable because DrawLock and DrawonReward draw onto the decoded bitmaps
        // in place through a Canvas, which rejects immutable bitmaps.
        options.inMutable = true;
        bi[0] = BitmapFactory.decodeResource(AppMenu.ctx.getResources(), R.drawable.lock, options);
        bi[1] = BitmapFactory.decodeResource(AppMenu.ctx.getResources(), R.drawable.lock1, options);
        //load the effect pics
        LoadBitmap(bi, options);
        //update views
        LoadViews();
         genrewardtext(AppMenu.ctx);
    }

   /**
    * Decodes a fresh mutable copy of the reward image on each call and stamps the current
    * Var.rewardPoints onto it, so the text matches the value at call time.
    */
   public static Bitmap genrewardtext(Context context){
       BitmapFactory.Options options = new BitmapFactory.Options();
       options.inMutable = true;
       Bitmap rewardbitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.rewardvid1,options);
       return  DrawonReward(rewardbitmap,Var.rewardPoints+"");
    }


    /**
     * The tier buttons receive the shared listener here, when the store panel is shown.
     */
    private static void ShowStore() {

        ((Activity) AppMenu.ctx).findViewById(R.id.store).setVisibility(View.VISIBLE);
        AppMenu.Tier1.setOnClickListener(click);
        AppMenu.Tier2.setOnClickListener(click);
        AppMenu.Tier3.setOnClickListener(click);
        AppMenu.Tier4.setOnClickListener(click);
    }


    //unlock the effect and store the data in preferences


    public static void unlock(int i) {
        // Valid slots are 0 to 11; a negative index returns with no effect.
        if (i < 0)
            return;
        // With too few coins nothing changes; the attempt is logged with Var.Effect[i +
        // Var.orginaleffects], the same entry that realindex - 1 addresses below.
        if (TotalCoinCount < 250) {
            Toast.makeText(AppMenu.ctx, "At least 250 coins needed", 0).show();
            Firebase.log("Tried to Unlock", Var.Effect[i+Var.orginaleffects], "Effect");
            return;
        }
        TotalCoinCount = TotalCoinCount - 250;
        lock[i] = false;
        // Slots sit after the original effects and keys are one-based: with Var.orginaleffects at
        // 5, slot 0 gives realindex 6, key EFL6 and Var.eff[5].
        int realindex = i + Var.orginaleffects + 1;
        Var.eff[realindex - 1] = false;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("TotalCoinCount", TotalCoinCount);
        editor.putBoolean("EFL" + realindex, lock[i]);
        // commit writes synchronously, so the lower balance and the unlocked flag are stored
        // before the views update.
        editor.commit();
        AppMenu.CoinCountView.setText(TotalCoinCount + "");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        // Icons are decoded again because DrawLock painted the locked overlay into bi[i + 2] in
        // place; a fresh copy lets the unlocked overlay go on without the old lock underneath.
        LoadBitmap(bi, options);
        AppMenuHelper.i[i].setImageBitmap(DrawLock(bi[i + 2], bi[1]));
        t[i].setText("Unlocked");
        Firebase.log("Unlock", Var.Effect[realindex-1], "Effect");
        Toast.makeText(AppMenu.ctx, Var.Effect[realindex-1] + " unlocked.", 0).show();
    }

    //load views to update
    public static void LoadViews() {
        // Slots 0 to 5 bind to ef1 to ef6 and slots 7 to 11 to ef7 to ef11, while slot 6 binds to
        // ef12; the labels below follow the same order.
        AppMenuHelper.i[0] = appmenu.findViewById(R.id.ef1);
        AppMenuHelper.i[1] = appmenu.findViewById(R.id.ef2);
        AppMenuHelper.i[2] = appmenu.findViewById(R.id.ef3);
        AppMenuHelper.i[3] = appmenu.findViewById(R.id.ef4);
        AppMenuHelper.i[4] = appmenu.findViewById(R.id.ef5);
        AppMenuHelper.i[5] = appmenu.findViewById(R.id.ef6);
        AppMenuHelper.i[7] = appmenu.findViewById(R.id.ef7);
        AppMenuHelper.i[8] = appmenu.findViewById(R.id.ef8);
        AppMenuHelper.i[9] = appmenu.findViewById(R.id.ef9);
        AppMenuHelper.i[10] = appmenu.findViewById(R.id.ef10);
        AppMenuHelper.i[11] = appmenu.findViewById(R.id.ef11);
        AppMenuHelper.i[6] = appmenu.findViewById(R.id.ef12);

        t[0] = appmenu.findViewById(R.id.tef1);
        t[1] = appmenu.findViewById(R.id.tef2);
        t[2] = appmenu.findViewById(R.id.tef3);
        t[3] = appmenu.findViewById(R.id.tef4);
        t[4] = appmenu.findViewById(R.id.tef5);
        t[5] = appmenu.findViewById(R.id.tef6);
        t[7] = appmenu.findViewById(R.id.tef7);
        t[8] = appmenu.findViewById(R.id.tef8);
        t[9] = appmenu.findViewById(R.id.tef9);
        t[10] = appmenu.findViewById(R.id.tef10);
        t[11] = appmenu.findViewById(R.id.tef11);
        t[6] = appmenu.findViewById(R.id.tef12);
        // The first five flags come from EFL1 to EFL5, with EFL1 to EFL3 defaulting to false and
        // EFL4 and EFL5 to true; these reads use preferences as already set, before the loop
        // reassigns it.
        Var.eff[0] = preferences.getBoolean("EFL1", false);
        Var.eff[1] = preferences.getBoolean("EFL2", false);
        Var.eff[2] = preferences.getBoolean("EFL3", false);
        Var.eff[3] = preferences.getBoolean("EFL4", true);
        Var.eff[4] = preferences.getBoolean("EFL5", true);

        for (int i = 0; i < 12; i++) {
            preferences = PreferenceManager.getDefaultSharedPreferences(AppMenu.ctx);
            int realIndex = i + Var.orginaleffects + 1;
            // Missing keys default to true, so on a fresh install all twelve slots show locked at
            // 250 coins.
            lock[i] = preferences.getBoolean("EFL" + realIndex, true);
            // Var.eff mirrors the lock flag at the position after the original effects.
            Var.eff[i + Var.orginaleffects] = lock[i];
            if (lock[i]) {
                // The overlay is painted into the cached icon itself, which is why unlock reloads
                // the icons before redrawing one.
                AppMenuHelper.i[i].setImageBitmap(DrawLock(bi[i + 2], bi[0]));
                t[i].setText("250 Coins");
            } else {
                AppMenuHelper.i[i].setImageBitmap(DrawLock(bi[i + 2], bi[1]));
                t[i].setText("Unlocked");
            }
            AppMenuHelper.i[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the slot by scanning for the clicked view's identity; a view not in
                    // the array leaves i at 12, and the click does nothing.
                    int i = 0;
                    for (; i < 12; i++) {
                        if (v == AppMenuHelper.i[i]) {
                            break;
                        }
                    }
                    if (i < 12) {
                        if (lock[i]) {
                            unlock(i);
                        } else Toast.makeText(AppMenu.ctx, "Effect is already Unlocked", 0).show();
                    }
                }
            });
        }
    }

    //load icons for effects
    public static void LoadBitmap(Bitmap[] effectBitmaps, BitmapFactory.Options options) {
        // Fills bi[2] to bi[13] with icons ef6 to ef17 in order, replacing any copies that already
        // have an overlay drawn on them.
        effectBitmaps[2] = BitmapFactory.decodeResource(AppMenu.ctx.getResources(), R.drawable.ef6, options);
        effectBitmaps[3] = BitmapFactory.decodeResource(AppMenu.ctx.getResources(), R.drawable.ef7, options);
        effectBitmaps[4] = BitmapFactory.decodeResource(AppMenu.ctx.getResources(), R.drawable.ef8, options);
        effectBitmaps[5] = BitmapFactory.decodeResource(AppMenu.ctx.getResources(), R.drawable.ef9, options);
        effectBitmaps[6] = BitmapFactory.decodeResource(AppMenu.ctx.getResources(), R.drawable.ef10, options);
        effectBitmaps[7] = BitmapFactory.decodeResource(AppMenu.ctx.getResources(), R.drawable.ef11, options);
        effectBitmaps[8] = BitmapFactory.decodeResource(AppMenu.ctx.getResources(), R.drawable.ef12, options);
        effectBitmaps[9] = BitmapFactory.decodeResource(AppMenu.ctx.getResources(), R.drawable.ef13, options);
        effectBitmaps[10] = BitmapFactory.decodeResource(AppMenu.ctx.getResources(), R.drawable.ef14, options);
        effectBitmaps[11] = BitmapFactory.decodeResource(AppMenu.ctx.getResources(), R.drawable.ef15, options);
        effectBitmaps[12] = BitmapFactory.decodeResource(AppMenu.ctx.getResources(), R.drawable.ef16, options);
        effectBitmaps[13] = BitmapFactory.decodeResource(AppMenu.ctx.getResources(), R.drawable.ef17, options);
    }

    //place lock over bitmap and get the resulting bitmap
    static Bitmap DrawLock(Bitmap bitmap, Bitmap lockim) {
        // Centres the overlay using integer halves: a 200 by 200 icon and a 64 by 64 lock put the
        // lock's corner at 68, 68. The input bitmap is changed and returned, not copied.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(lockim, bitmap.getWidth() / 2 - lockim.getWidth() / 2, bitmap.getHeight() / 2 - lockim.getHeight() / 2, new Paint());
        return bitmap;

    }

    static Bitmap DrawonReward( Bitmap bitmap ,String toDraw){
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();
        // Text size is a quarter of the width, so a 300 pixel wide image gets size 75.
        p.setTextSize(bitmap.getWidth()/4);
        p.setColor(Color.WHITE);


         // The baseline sits just right of and below centre, and both offsets scale with the
         // width: for 300 by 300, x is 150 + 10 = 160 and y is 150 + 20 = 170.
         canvas.drawText(toDraw,bitmap.getWidth()/2 + bitmap.getWidth()/30,bitmap.getHeight()/2 + bitmap.getWidth()/15 ,p);


        return bitmap;
    }


    /**
     * Each launch path resets Var.framc to 0 before starting App; this one also sets Var.toFlir.
     */
    static void startF() {
        Var.toFlir = true;
        Var.framc = 0;
        Intent intent = new Intent(AppMenu.ctx, App.class);
        AppMenu.ctx.startActivity(intent);
    }

    static void start() {

        // start and setting differ only in the value of Var.tosetting they leave for App.
        Var.tosetting = false;
        Var.framc = 0;
        Intent intent = new Intent(AppMenu.ctx, App.class);
        AppMenu.ctx.startActivity(intent);
    }

    static void setting() {
        Intent intent = new Intent(AppMenu.ctx, App.class);
        Var.tosetting = true;
        Var.framc = 0;
        AppMenu.ctx.startActivity(intent);

    }

    /**
     * Finishes only the menu activity, and AppMenu.ctx must be an Activity.
     */
    static void exit() {
        ((Activity) AppMenu.ctx).finish();
    }
}
