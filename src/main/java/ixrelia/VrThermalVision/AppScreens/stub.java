/*
 * Runs the settings and bonus screen. onCreate loads stored preferences into fields and static
 * flags, reflects them onto the radio buttons and checkboxes, and attaches one of two shared click
 * listeners to each widget. Settings clicks go through Clicker, which updates the field for the
 * clicked widget and writes every setting back in one commit. Bonus buttons go through
 * panelClicker, which launches external intents under fixed request codes. onActivityResult maps
 * each returned code to a stored bonus flag and calls computetotal, which converts the flags into
 * points, credits coins and may unlock the full version.
 */
package ixrelia.VrThermalVision.AppScreens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;

import ixrelia.VrThermalVision.AddNetwork.GdprHelper;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.R;
import ixrelia.VrThermalVision.helper.AlertManager;
import ixrelia.VrThermalVision.helper.Toast;

/**
 * Many members are static so that computetotal and markActivity can run without an instance; they
 * depend on ctx, which onCreate sets.
 */
public class stub extends Activity {
    Button ok;
    Button proButton;
    ImageButton twitterButton;
    ImageButton facebookButton;
    ImageButton emailButton;
    ImageButton youtubeButton;
    ImageButton rateButton;
    ImageButton shareButton;
    ImageButton rewardButton;
    private View.OnClickListener click;
    private View.OnClickListener panelClick;
    /**
     * v1 to v4 form the video quality group kept exclusive by clickvsetting; zoom/zoom1,
     * rechb/rechb1 and vrsetting/vrexitb are two-choice pairs kept exclusive by zoomsetting,
     * recSetting and vrsetting.
     */
    public RadioButton v1, v2, v3, v4, vrsetting, vrexitb, zoom, zoom1, rechb, rechb1;
    /**
     * Each checkbox mirrors one stored boolean; quit is inverted, so checked means directquit is
     * false.
     */
    public CheckBox stvr, quit, inveH, inveV, cams, uis, uial, recaudio;
    SharedPreferences.Editor editor;
    /**
     * Ranges 0 to 3, mapped to v1 to v4; the stored default is 2, which selects v3.
     */
    int VideoQuality;
    boolean directquit, camerarec, uitoast, RecordAudio, rockerzoom, bcams, buis, invH, invV;
    static boolean stripvr;
    Button privacyPolicyButton;
    // Request codes of the bonus actions
    public static final int emc = 10;
    public static final int twtc = 11;
    public static final int fbc = 12;
    /**
     * Also used by RateIntent and PrivacyPolicy; onActivityResult has no case for it, so returning
     * from those screens grants nothing.
     */
    public static final int rtc = 13;
    public static final int ytc = 14;
    /**
     * A result under this code sets the brate flag, which is worth 50 points in computetotal.
     */
    public static final int sshr = 15;
    private boolean ertoast;
    /**
     * The bonus flags are loaded in onCreate from the keys bfb, btwt, bem, brate and byt and are
     * set to true in onActivityResult.
     */
    static boolean facebookBonusUnlocked;
    static boolean twitterBonusUnlocked;
    static boolean emailBonusUnlocked;
    static boolean brate;
    static boolean youtubeBonusUnlocked;
    static boolean shareBonusUnlocked;
    /**
     * Holds the points left after any unlock and mirrors the "demop" preference.
     */
    static int pointTotal;
    /**
     * 2 marks the demo state that locks v1; computetotal sets it to 1 when the unlock threshold is
     * met.
     */
    static int demo;
    private boolean flashresetonfocus;
    /**
     * Set in onCreate before markActivity runs; the intent helpers cast it to Activity to start
     * other screens.
     */
    public static Context ctx;
    /**
     * Screen width and height divided by 1200 and 600; they are only handed to setscale, which
     * ignores them.
     */
    private float scaleX;
    private float scaleY;
    private int showratealert, session;
    private boolean useFrameBuffer;

    /**
     * holderView is the panel that ok shows; back, clicks on the panel views and any settings
     * click hide it again.
     */
    private View holderView, holderView1, holderView2;
    private boolean vrexit;

    /**
     * Built from Var.appprivacyname when the activity object is constructed, so it is fixed before
     * onCreate runs.
     */
    String privacyPolicyUrl = "https://privacy.example/privacy-policy/" + Var.appprivacyname + ".html";


    // Sums the earned bonus points, credits new coins and unlocks the full version at 325 points.
    static void computetotal() {
        pointTotal = App.preferences.getInt("demop", 0);
        // Weights are twitter 50, rate 50, email 100, youtube 50 and facebook 50, so the sum is at
        // most 300 when all five flags are set.
        int totalBonusPoints = 0;
        if (twitterBonusUnlocked) {
            totalBonusPoints += 50;
        }

        if (brate) {
            totalBonusPoints += 50;
        }
        if (emailBonusUnlocked) {
            totalBonusPoints += 100;
        }

        if (youtubeBonusUnlocked) {
            totalBonusPoints += 50;
        }
        if (facebookBonusUnlocked) {
            totalBonusPoints += 50;
        }
        SharedPreferences.Editor editor = App.preferences.edit();
        // "maxpoint" holds the bonus sum credited so far, and coins grow only by the difference.
        // Example: maxpoint 50 and a new sum of 150 add 100 coins and store 150. After maxpoint
        // reaches 300, no more coins are credited.
        Var.maxpoints = App.preferences.getInt("maxpoint", 0);
        if (Var.maxpoints < 300) {
            AppMenuHelper.TotalCoinCount = AppMenuHelper.TotalCoinCount + (totalBonusPoints - Var.maxpoints);
            editor.putInt("maxpoint", totalBonusPoints);
            // The coin count is kept in a separate preferences object and committed right away,
            // while the points editor is committed at the end of the method.
            SharedPreferences.Editor share = AppMenuHelper.preferences.edit();
            share.putInt("TotalCoinCount", AppMenuHelper.TotalCoinCount);
            share.commit();

        }

        // Unlocking happens only while demo is 2; it sets demo to 1, stores it, and subtracts 325
        // from the points saved afterwards.
        if (totalBonusPoints >= 325) {
            if (demo == 2) {
                demo = 1;

                totalBonusPoints = totalBonusPoints - 325;
                editor.putInt("demo", 1);
                Toast.makeText(ctx, Var.unlocked, 1).show();
            }
        }
        // The final sum goes to both the static field and "demop", so the next onCreate reads the
        // same value.
        pointTotal = totalBonusPoints;
        editor.putInt("demop", totalBonusPoints);
        editor.commit();
    }

    // No-op: views keep their layout size.
    static void setscale(View view, Float scaleX, Float scaleY) {
    }

    /**
     * When Var.privacybutton is false, the button (relabelled "Reset Consent" in onCreate) clears
     * the stored consent. Otherwise it opens the policy page under request code rtc, and any
     * exception from the launch, such as no app being able to view the link, is silently ignored.
     */
    public void PrivacyPolicy() {
        if (!Var.privacybutton) {
            GdprHelper.resetConsent();
            Toast.makeText(ctx, "Consent deleted restart app ", Toast.LENGTH_LONG).show();
        } else {
            try {
                Intent launchbrowser = new Intent(Intent.ACTION_VIEW);
                launchbrowser.setData(Uri.parse(privacyPolicyUrl));
                ((Activity) ctx).startActivityForResult(launchbrowser, rtc);
            } catch (Exception e) {

            }
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back hides the panel if it is showing and otherwise closes the screen; if holderView is
        // null, nothing happens, but the key is still consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (holderView != null) {
                if (holderView.getVisibility() == View.VISIBLE) {
                    holderView.setVisibility(View.GONE);
                } else {
                    ((Activity) ctx).finish();

                }
            }
            // handled here, so the default back doesn't close the screen after closing the panel
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Handles ok, the panel views and the bonus buttons. A click on the panel hides it and ok
     * shows it; each bonus button starts its own external intent, and the bonus is granted later
     * in onActivityResult.
     */
    protected void panelClicker(View view) {
        if (view == holderView1 || view == holderView || view == holderView2) {
            if (holderView.getVisibility() == View.VISIBLE) {
                holderView.setVisibility(View.GONE);
            }
        }
        if (view == ok) {

            holderView.setVisibility(View.VISIBLE);
        }

        if (view == rateButton) {
            RateIntent();
        }
        if (view == facebookButton) {
            FacebookIntent();
        }
        if (view == youtubeButton) {
            YTIntent();
        }
        if (view == emailButton) {
            EmIntent();
        }
        if (view == twitterButton) {
            TwtIntent();
        }
        if (view == shareButton) {
            ShrIntent();
        }
        if (view == rewardButton) {
            Vidreward();
        }
    }


    /**
     * If App.preferences is null, this closes the screen and starts App instead. Callers must stop
     * afterwards, because preferences remain null; onCreate checks this right after the call.
     */
    public void Apptest() {
        if (App.preferences == null) {
            finish();
            startActivity(new Intent(this, App.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared frame counter each time this screen is created.
        Var.framc = 0;
        // ctx must be assigned before markActivity, which casts it to Activity to set the result.
        ctx = this;
        // Sets result code 153 with the launching intent, so a caller waiting on this screen
        // receives that code unless EmIntent replaces it.
        markActivity();
        setContentView(R.layout.lay);
        Apptest();
        // Stops setup when Apptest has redirected to App, because every read below needs
        // preferences.
        if (App.preferences == null) return;
        // Defaults are used when a key is missing; for example, rockerzoom, uitoast, bcams, buis
        // and RecordAudio default to true, and directquit and camerarec default to false.
        vrexit = App.preferences.getBoolean("vrexit", false);
        rockerzoom = App.preferences.getBoolean("rockerzoom", true);
        camerarec = App.preferences.getBoolean("camerarec", false);
        uitoast = App.preferences.getBoolean("uitoast", true);
        bcams = App.preferences.getBoolean("bcams", true);
        buis = App.preferences.getBoolean("buis", true);
        ertoast = App.preferences.getBoolean("ertoast", true);
        RecordAudio = App.preferences.getBoolean("RecordAudio", true);
        directquit = App.preferences.getBoolean("directquit", false);
        useFrameBuffer = App.preferences.getBoolean("UseFrameBuffer", false);
        VideoQuality = App.preferences.getInt("VideoQuality", 2);
        showratealert = App.preferences.getInt("showratealert", 2);
        demo = App.preferences.getInt("demo", 2);
        session = App.preferences.getInt("session", 2);
        flashresetonfocus = App.preferences.getBoolean("flashreset", true);
        stripvr = App.preferences.getBoolean("stripvr", true);
        facebookBonusUnlocked = App.preferences.getBoolean("bfb", false);
        twitterBonusUnlocked = App.preferences.getBoolean("btwt", false);
        emailBonusUnlocked = App.preferences.getBoolean("bem", false);
        brate = App.preferences.getBoolean("brate", false);
        youtubeBonusUnlocked = App.preferences.getBoolean("byt", false);
        pointTotal = App.preferences.getInt("demop", 0);
        // Kept as a field; Clicker and onActivityResult each create their own editor instead.
        editor = App.preferences.edit();
        Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Example: a 1920 by 1080 display gives scaleX 1.6 and scaleY 1.8.
        scaleX = width / 1200f;
        scaleY = height / 600f;
        View t1 = findViewById(R.id.t1);
        View t2 = findViewById(R.id.t2);
        View t3 = findViewById(R.id.t3);
        holderView = findViewById(R.id.glamholder);
        holderView1 = findViewById(R.id.glam1);
        ok = findViewById(R.id.ok);
        proButton = findViewById(R.id.pro);
        v1 = findViewById(R.id.vi1);
        v2 = findViewById(R.id.vi2);
        v3 = findViewById(R.id.vi3);
        v4 = findViewById(R.id.vi4);
        stvr = findViewById(R.id.vrstrip);
        uial = findViewById(R.id.uit);
        recaudio = findViewById(R.id.recaudio);
        quit = findViewById(R.id.quitc);
        zoom = findViewById(R.id.zoomc);
        zoom1 = findViewById(R.id.zoomc1);
        rechb = findViewById(R.id.recb);
        rechb1 = findViewById(R.id.recb1);
        vrexitb = findViewById(R.id.exitvr);
        vrsetting = findViewById(R.id.vreffect);
        cams = findViewById(R.id.cams);
        uis = findViewById(R.id.uis);
        twitterButton = findViewById(R.id.twt);
        facebookButton = findViewById(R.id.fb);
        emailButton = findViewById(R.id.em);
        youtubeButton = findViewById(R.id.yt);
        rateButton = findViewById(R.id.rat);
        shareButton = findViewById(R.id.shr);
        rewardButton = findViewById(R.id.rwd);
        setscale(t1, scaleX, scaleY);
        setscale(t2, scaleX, scaleY);
        setscale(t3, scaleX, scaleY);
        setscale(v1, scaleX, scaleY);
        setscale(v2, scaleX, scaleY);
        setscale(v3, scaleX, scaleY);
        setscale(v4, scaleX, scaleY);

        setscale(uial, scaleX, scaleY);
        setscale(recaudio, scaleX, scaleY);
        setscale(quit, scaleX, scaleY);
        setscale(zoom, scaleX, scaleY);
        setscale(zoom1, scaleX, scaleY);
        setscale(rechb, scaleX, scaleY);
        setscale(rechb1, scaleX, scaleY);
        setscale(cams, scaleX, scaleY);
        setscale(uis, scaleX, scaleY);
        setscale(ok, scaleX, scaleY);
        setscale(proButton, scaleX, scaleY);
        setscale(twitterButton, scaleX, scaleY);
        setscale(facebookButton, scaleX, scaleY);
        setscale(emailButton, scaleX, scaleY);
        setscale(youtubeButton, scaleX, scaleY);
        setscale(rateButton, scaleX, scaleY);
        setscale(shareButton, scaleX, scaleY);
        // click routes settings widgets to Clicker and panelClick routes bonus buttons and panel
        // views to panelClicker; which listener a view gets decides which handler sees it.
        click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Clicker(view);
            }
        };
        panelClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                panelClicker(view);
            }
        };
        twitterButton.setOnClickListener(panelClick);
        rewardButton.setOnClickListener(panelClick);
        facebookButton.setOnClickListener(panelClick);
        emailButton.setOnClickListener(panelClick);
        youtubeButton.setOnClickListener(panelClick);
        rateButton.setOnClickListener(panelClick);
        shareButton.setOnClickListener(panelClick);

        v1.setOnClickListener(click);
        v2.setOnClickListener(click);
        v3.setOnClickListener(click);
        v4.setOnClickListener(click);
        uial.setOnClickListener(click);
        recaudio.setOnClickListener(click);
        quit.setOnClickListener(click);
        zoom.setOnClickListener(click);
        zoom1.setOnClickListener(click);
        rechb.setOnClickListener(click);
        rechb1.setOnClickListener(click);
        vrsetting.setOnClickListener(click);
        vrexitb.setOnClickListener(click);
        stvr.setOnClickListener(click);
        // The checked state of stvr is set here and again below with the same value from stripvr.
        stvr.setChecked(stripvr);
        // Exactly one of the VR pair starts checked: vrexitb when vrexit is stored true, vrsetting
        // otherwise.
        if (vrexit) {

            vrexitb.setChecked(true);
        } else {

            vrsetting.setChecked(true);
        }

        invH = App.preferences.getBoolean("invH", false);
        invV = App.preferences.getBoolean("invV", false);
        inveH = findViewById(R.id.invertH);
        inveV = findViewById(R.id.invertV);
        setscale(inveH, scaleX, scaleY);
        setscale(inveV, scaleX, scaleY);
        inveH.setOnClickListener(click);
        inveV.setOnClickListener(click);
        if (invH) {
            inveH.setChecked(true);
        }
        if (invV) {

            inveV.setChecked(true);
        }
        holderView.setOnClickListener(panelClick);
        holderView1.setOnClickListener(panelClick);
        cams.setOnClickListener(click);
        uis.setOnClickListener(click);
        if (rockerzoom) {
            zoom.setChecked(true);
        } else {
            zoom1.setChecked(true);
        }
        if (camerarec) {
            rechb.setChecked(true);
        } else {
            rechb1.setChecked(true);
        }
        // Inverted: a stored directquit of false shows the quit box checked.
        if (!directquit) {
            quit.setChecked(true);
        }
        if (uitoast) {
            uial.setChecked(true);
        }
        if (RecordAudio) {
            recaudio.setChecked(true);
        }
        // Only values 0 to 3 check a quality button; any other stored value leaves all four
        // unchecked.
        if (VideoQuality == 0) {
            v1.setChecked(true);
        }
        if (VideoQuality == 1) {
            v2.setChecked(true);
        }
        if (VideoQuality == 2) {
            v3.setChecked(true);
        }
        if (VideoQuality == 3) {
            v4.setChecked(true);
        }
        if (bcams) {
            cams.setChecked(true);
        }
        if (buis) {
            uis.setChecked(true);
        }
        if (stripvr) {
            stvr.setChecked(true);
        } else {
            stvr.setChecked(false);
        }
        ok.setOnClickListener(panelClick);
        // The pro button opens the full-version prompt through AlertManager and does not go
        // through either shared listener.
        proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertManager.showfull();
            }
        });
        privacyPolicyButton = findViewById(R.id.pripo);
        // The label matches what PrivacyPolicy does when Var.privacybutton is false.
        if (!Var.privacybutton) {
            privacyPolicyButton.setText("Reset Consent");
        }

        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyPolicy();
            }
        });
        // A shared consent state of 2 is changed to -1 every time this screen is created.
        if (Var.consent == 2) {
            Var.consent = -1;
        }
    }


    /**
     * Shares the promo title and text through a chooser under request code sshr; the toast shows
     * at once, before any result comes back.
     */
    private void ShrIntent() {
        Intent googlePlus = new Intent(Intent.ACTION_SEND);
        googlePlus.setType("text/plain");
        googlePlus.putExtra(Intent.EXTRA_TITLE, Var.promotitle);
        googlePlus.putExtra(Intent.EXTRA_TEXT, Var.promomessage);
        ((Activity) ctx).startActivityForResult(Intent.createChooser(googlePlus, Var.promom1), sshr);
        Toast.makeText(ctx, Var.promotost, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the rewarded ad only when it exists and is loaded; when AppMenu.mAd is null, the click
     * does nothing.
     */
    private void Vidreward() {
        if (AppMenu.mAd != null) {
            if (AppMenu.mAd.isLoaded()) {
                AppMenu.mAd.show();
            } else {
                Toast.makeText(ctx, Var.rewardnotready, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The Facebook app's version decides the link. At or above the threshold, the facewebmodal
     * link opens under fbc. Below it, the page link opens with startActivity and no request code,
     * so no bonus follows. If the package is missing, getPackageInfo throws and the web page opens
     * under fbc.
     */
    public void FacebookIntent() {
        String FACEBOOK_URL = "https://www.facebook.com/" + Var.PAGEid;
        try {
            int versionCode = this.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + FACEBOOK_URL);
                startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), fbc);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + Var.pageid)));
            }

        } catch (Exception e) {
            Uri uri = Uri.parse(FACEBOOK_URL);
            startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), fbc);
        }

    }

    /**
     * Tries the store app link first; if launching it throws, for example when no store app
     * handles market links, it opens the web store page instead. Both use rtc.
     */
    public void RateIntent() {
        try {
            Intent launchbrowser = new Intent(Intent.ACTION_VIEW);
            launchbrowser.setData(Uri.parse("market://details?id=" + Var.apppath));
            ((Activity) ctx).startActivityForResult(launchbrowser, rtc);
        } catch (Exception e) {
            Intent launchbrowser = new Intent(Intent.ACTION_VIEW);
            launchbrowser.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + Var.apppath));
            ((Activity) ctx).startActivityForResult(launchbrowser, rtc);
        }
    }

    /**
     * Opens Var.yt under ytc; if the launch throws, nothing is shown and no bonus follows.
     */
    public void YTIntent() {
        try {
            Intent launchbrowser = new Intent(Intent.ACTION_VIEW);
            launchbrowser.setData(Uri.parse(Var.yt));
            ((Activity) ctx).startActivityForResult(launchbrowser, ytc);
        } catch (Exception e) {

        }
    }

    /**
     * Tries Var.twtclient first and falls back to Var.twt if that launch throws; both use twtc, so
     * either path can grant the bonus.
     */
    public void TwtIntent() {
        try {
            Intent launchbrowser = new Intent(Intent.ACTION_VIEW);
            launchbrowser.setData(Uri.parse(Var.twtclient));
            ((Activity) ctx).startActivityForResult(launchbrowser, twtc);
        } catch (Exception e) {
            Intent launchbrowser = new Intent(Intent.ACTION_VIEW);
            launchbrowser.setData(Uri.parse(Var.twt));
            ((Activity) ctx).startActivityForResult(launchbrowser, twtc);
        }
    }

    public void EmIntent() {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subscribe to news feed:" + Var.emailtextid);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "I would like to subscribe  for 100 Coins .");
        // Replaces the result set by markActivity with RESULT_OK and this email intent before the
        // mail app opens under emc.
        setResult(Activity.RESULT_OK, emailIntent);

        ((Activity) ctx).startActivityForResult(emailIntent, emc);


    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Apptest();
        SharedPreferences.Editor editor = App.preferences.edit();
        // Both RESULT_OK and RESULT_CANCELED grant the bonus, so returning from the external app
        // in any way counts. Each bonus case sets its flag, commits it, shows a message and
        // recomputes the total.
        switch (resultCode) {
            case RESULT_OK:
            case RESULT_CANCELED:
                switch (requestCode) {
                    case emc:
                        emailBonusUnlocked = true;
                        editor.putBoolean("bem", emailBonusUnlocked);
                        editor.commit();
                        Toast.makeText(ctx, Var.emailBonusMessage, Toast.LENGTH_LONG).show();
                        computetotal();
                        break;
                    case twtc:
                        twitterBonusUnlocked = true;

                        editor.putBoolean("btwt", twitterBonusUnlocked);
                        editor.commit();
                        Toast.makeText(ctx, Var.twitterBonusMessage, Toast.LENGTH_LONG).show();
                        computetotal();
                        break;
                    case fbc:

                        facebookBonusUnlocked = true;
                        editor.putBoolean("bfb", facebookBonusUnlocked);
                        editor.commit();
                        Toast.makeText(ctx, Var.facebookBonusMessage, Toast.LENGTH_LONG).show();
                        computetotal();
                        break;
                    case ytc:
                        youtubeBonusUnlocked = true;

                        editor.putBoolean("byt", youtubeBonusUnlocked);
                        editor.commit();
                        Toast.makeText(ctx, Var.youtubeBonusMessage, Toast.LENGTH_LONG).show();
                        computetotal();
                        break;
                    // The share case shows no message of its own before recomputing.
                    case sshr:
                        brate = true;
                        editor.putBoolean("brate", brate);
                        editor.commit();
                        computetotal();
                        break;
                    default:
                        break;
                }
                break;
            // RESULT_FIRST_USER only shows Var.nound and grants nothing.
            case RESULT_FIRST_USER:
                Toast.makeText(ctx, Var.nound, Toast.LENGTH_LONG).show();
                break;
        }
    }


    /**
     * Any settings click first hides the panel, then updates the field for the clicked widget, and
     * finally writes all twelve settings in one commit, whichever one changed.
     */
    private void Clicker(View view) {

        SharedPreferences.Editor editor = App.preferences.edit();


        if (holderView.getVisibility() == View.VISIBLE) {
            holderView.setVisibility(View.GONE);

        }
        // In the demo state (demo 2), a click on v1 shows the unlock message and unchecks it,
        // leaving VideoQuality unchanged; v1 and v2 warn about high quality when chosen.
        if (view == v1 || view == v2 || view == v3 || view == v4) {
            // The highest quality stays locked in the demo version
            if (demo == 2) {
                if (view == v1) {
                    Toast.makeText(ctx, Var.Unlock, 0).show();
                    v1.setChecked(false);
                }
            } else {
                if (view == v1) {
                    // clickvsetting counts from 1 while VideoQuality counts from 0, so button 1
                    // pairs with quality 0.
                    clickvsetting(1);

                    VideoQuality = 0;

                    Toast.makeText(ctx, Var.warninghighquality, Toast.LENGTH_SHORT).show();
                }
            }
            if (view == v2) {
                clickvsetting(2);
                VideoQuality = 1;
                Toast.makeText(ctx, Var.warninghighquality, Toast.LENGTH_SHORT).show();
            }
            if (view == v3) {
                clickvsetting(3);

                VideoQuality = 2;

            }
            if (view == v4) {
                clickvsetting(4);

                VideoQuality = 3;

            }

        } else if (view == zoom || view == zoom1) {
            if (view == zoom) {
                zoomsetting(1);
                rockerzoom = true;
            }
            if (view == zoom1) {
                zoomsetting(2);
                rockerzoom = false;
            }
        } else if (view == rechb || view == rechb1) {
            if (view == rechb) {
                recSetting(1);
                camerarec = true;
            }
            if (view == rechb1) {
                recSetting(2);
                camerarec = false;
            }
        } else if (view == vrsetting || view == vrexitb) {
            if (view == vrsetting) {
                vrsetting(1);
                vrexit = false;
            }
            if (view == vrexitb) {
                vrsetting(2);
                vrexit = true;
            }

        } else {
            // A checkbox toggles itself before its click listener runs, so isChecked already gives
            // the new state; quit stores the inverse of its checked state in directquit.
            if (view == quit) {
                if (quit.isChecked()) {
                    quit.setChecked(true);
                    directquit = false;
                } else {
                    quit.setChecked(false);
                    directquit = true;
                }
            } else if (view == recaudio) {
                if (recaudio.isChecked()) {
                    recaudio.setChecked(true);
                    RecordAudio = true;
                } else {
                    recaudio.setChecked(false);
                    RecordAudio = false;
                }
            } else if (view == uial) {
                if (uial.isChecked()) {
                    uial.setChecked(true);
                    uitoast = true;
                } else {
                    uial.setChecked(false);
                    uitoast = false;
                }
            } else if (view == cams) {
                if (cams.isChecked()) {
                    cams.setChecked(true);
                    bcams = true;
                } else {
                    cams.setChecked(false);
                    bcams = false;
                }
            } else if (view == uis) {
                if (uis.isChecked()) {
                    uis.setChecked(true);
                    buis = true;
                } else {
                    uis.setChecked(false);
                    buis = false;
                }
            } else if (view == stvr) {
                if (stvr.isChecked()) {
                    stvr.setChecked(true);
                    stripvr = true;
                } else {
                    stvr.setChecked(false);
                    stripvr = false;
                }
            } else if (view == inveH) {
                if (inveH.isChecked()) {
                    inveH.setChecked(true);
                    invH = true;
                } else {
                    inveH.setChecked(false);
                    invH = false;
                }
            } else if (view == inveV) {
                if (inveV.isChecked()) {
                    inveV.setChecked(true);
                    invV = true;
                } else {
                    inveV.setChecked(false);
                    invV = false;
                }
            }
        }


        // Writing every value on each click keeps the stored preferences equal to the fields,
        // including ones loaded in onCreate and never touched.
        editor.putInt("VideoQuality", VideoQuality);
        editor.putBoolean("rockerzoom", rockerzoom);
        editor.putBoolean("camerarec", camerarec);
        editor.putBoolean("directquit", directquit);
        editor.putBoolean("RecordAudio", RecordAudio);
        editor.putBoolean("uitoast", uitoast);
        editor.putBoolean("vrexit", vrexit);
        editor.putBoolean("bcams", bcams);
        editor.putBoolean("buis", buis);
        editor.putBoolean("invH", invH);
        editor.putBoolean("invV", invV);
        editor.putBoolean("stripvr", stripvr);
        editor.commit();
    }

    /**
     * Clears both VR buttons, then checks vrsetting for 1 or vrexitb for 2; any other value leaves
     * both unchecked.
     */
    private void vrsetting(int i) {
        vrexitb.setChecked(false);
        vrsetting.setChecked(false);
        if (i == 2) {
            vrexitb.setChecked(true);
        }
        if (i == 1) {
            vrsetting.setChecked(true);
        }
    }

    /**
     * Same pattern for recording: 1 checks rechb and 2 checks rechb1.
     */
    private void recSetting(int i) {
        rechb.setChecked(false);
        rechb1.setChecked(false);


        if (i == 1) {
            rechb.setChecked(true);
        }
        if (i == 2) {
            rechb1.setChecked(true);
        }
    }

    /**
     * Same pattern for zoom: 1 checks zoom and 2 checks zoom1.
     */
    private void zoomsetting(int i) {
        zoom.setChecked(false);
        zoom1.setChecked(false);
        if (i == 1) {
            zoom.setChecked(true);
        }
        if (i == 2) {
            zoom1.setChecked(true);
        }
    }

    /**
     * Clears all four quality buttons, then checks v1 to v4 for 1 to 4; clearing first keeps at
     * most one checked.
     */
    private void clickvsetting(int i) {
        v1.setChecked(false);
        v2.setChecked(false);
        v3.setChecked(false);
        v4.setChecked(false);
        if (i == 1) {
            v1.setChecked(true);
        }
        if (i == 2) {
            v2.setChecked(true);
        }
        if (i == 3) {
            v3.setChecked(true);
        }
        if (i == 4) {
            v4.setChecked(true);
        }
    }

    /**
     * Static, so it works only after ctx points at a live Activity; it returns the launching
     * intent with result code 153.
     */
    public static void markActivity() {
        Intent data = ((Activity) ctx).getIntent();
        ((Activity) ctx).setResult(153, data);
    }
}
