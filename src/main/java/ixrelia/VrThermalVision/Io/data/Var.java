/*
 * Holds the app's global static state in one class: message strings, settings loaded from
 * SharedPreferences, OpenGL transform matrices and vertex buffers, camera handles, and flags
 * shared between the save, UI and ad code. LoadSettingdata and LoadStrings must run after App.ctx
 * and App.preferences are set. checkFrameCounter turns a startup frame count into a progress
 * percentage. That percentage drives the activity switches, the interstitial ads through
 * adshow/interadd, and the swap between the splash and the main UI. App.ctx is cast to Activity in
 * several places, so it must hold the running activity.
 */
package ixrelia.VrThermalVision.Io.data;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.otaliastudios.cameraview.CameraView;

import ixrelia.VrThermalVision.AppScreens.App;
import ixrelia.VrThermalVision.AppScreens.stub;
import ixrelia.VrThermalVision.Flir.FFLIRApp;
import ixrelia.VrThermalVision.R;
import ixrelia.VrThermalVision.Ui.ItemListner;
import ixrelia.VrThermalVision.Ui.ItemManager;
import ixrelia.VrThermalVision.helper.Toast;

import java.nio.FloatBuffer;
import java.util.List;

public class Var
{
    /**
     * Used as the file-name prefix for saved media and inside emailtextid.
     */
    public static String appname = "VrThermal";
    public static final String TAG = null;
    public static String lastfilepath = null;
    public static List<String> files = null;
    public static boolean FileListloaded = false;
    public static String noImagePicked;

    public static FloatBuffer pVertex1 = null;
    public static boolean invH;
    public static boolean invV;

    public static boolean RecordAudio = true;
    public static String appprivacyname = "VrTv";
    public static String emailtextid = appname + "2.0";
    public static int VideoQuality = 1;
    public static int zoom = 0;
    public static String somethingwentWrong;
    public static int framc = 0;
    public static int rewardPoints = 100;
    public static String rewardMsg = "Unlock Effect for free with Coins";
    public static int ratesession = 7;

    /**
     * Read by runonuithread(int), so valid indexes are 0 to 5. Index 1 is the only one shown as a
     * long toast.
     */
    protected static final String[] Message =
    {
            "Wait 2-5 sec for previous recording to finish and then try again",
            "Camera can not be accessed ,check for camera permission or other app using it,Close them or restart device ",
         "Image saved Use Gallary button to view it ",
            "Video saving completed ,It can now be played in any media player capable of playing .mp4",
            "Opening browse option in a while ,saving of video in progress",
            "Wait for last recording to finish"
    };

    public static String ratemsg = "Do you Love our App Please provide us feedback or Share it ";
    public static boolean vrmode = false;
    public static boolean AudioPermission;
    public static boolean FilePermission;
    public static boolean realrecordingend;

    public static int demo = 0;
    public static boolean buis;
    public static boolean bcams;
    public static boolean vrexit;
    public static boolean simpleffect = true;
    public static boolean rockerzoom = true;
    public static boolean camerarec = true;
    public static int add = 0,addnetwork=0;
    public static boolean lastrecord = false;
    public static boolean uitoast = true;
    public static boolean ertoast=true;
    public static boolean directquit = true;
    public static boolean UseFrameBuffer = false;
    public static boolean softwarezoom = false;
    public static boolean flashmode = false;
    public static boolean flashresetonfocus;

    public static boolean Recording = false;

    /**
     * Display names for effects, read by runonuithreadEffecttoast. There are 19 entries and the
     * last one is empty, which is two more than maxeffects.
     */
    public static String[] Effect = {"GreenThermal:1", "Thermal Art :2","Thermal UV :3", "ThermalShady :4","Thermal Spectrum :5","Mystic Violet Thermal:6","Breathing NV IR:7","Dancing IR:8","Thermal Night Flash:9","Rainbow IR:10","YBR Thermal:11","YBR inverted Thermal:12","Classic Thermal:13","Classic inverse Thermal:14","Retro Neo Mix:15","Multi1:16","Multi2:17","ef:18",""};
    public static boolean toFlir=false;
    public static int consent;
    public static int session;
    public static boolean tosetting=false;
    public static int cursWidth;
    public static int cursHeight;
    /**
     * Copies persisted settings into the static fields, rebuilds the mirror matrices, and hides
     * free-app and banner views according to demo and cool. Some preference defaults here differ
     * from the field initializers; for example camerarec defaults to false here but is initialized
     * to true. Views that are still null are skipped.
     */
    public static void LoadSettingdata() {

        apppath = App.ctx.getPackageName();
        // Share texts are a store link prefix followed by this package name.
        promomessage = promomessage0+apppath;
        appfullpath = apppath;
        vrstrip= App.preferences.getBoolean("stripvr",true);

        consent=App.preferences.getInt("Consent1",-1);

        promodemo = App.preferences.getInt("promodemo", 0);
        maxpoints = App.preferences.getInt("maxpoint", 300);
        rockerzoom = App.preferences.getBoolean("rockerzoom", true);
        vrexit = App.preferences.getBoolean("vrexit", false);
        camerarec = App.preferences.getBoolean("camerarec", false);
        uitoast = App.preferences.getBoolean("uitoast", true);
        ertoast=App.preferences.getBoolean("ertoast",true);
        RecordAudio = App.preferences.getBoolean("RecordAudio", true);
        directquit = App.preferences.getBoolean("directquit", false);
        UseFrameBuffer = App.preferences.getBoolean("UseFrameBuffer", false);
        VideoQuality = App.preferences.getInt("VideoQuality", 2);
        showratealert = App.preferences.getInt("showratealert", 2);
        demo = App.preferences.getInt("demo", 2);
        // With demo 0, effect flags 2, 3 and 4 are cleared. The other eff entries keep their
        // current values.
        if (demo == 0) {
            eff[4]=false;
            eff[3]=false;
            eff[2]=false;
        }
       session = App.preferences.getInt("session", 2);
        bcams = App.preferences.getBoolean("bcams", true);
        buis = App.preferences.getBoolean("buis", true);
        flashresetonfocus = App.preferences.getBoolean("flashreset", true);
        invH= App.preferences.getBoolean("invH", false);
        invV= App.preferences.getBoolean("invV", false);
        // Both matrices are rebuilt from identity on each call, so calling repeatedly does not
        // stack flips.
        android.opengl.Matrix.setIdentityM(mat4i, 0);
        android.opengl.Matrix.setIdentityM(mat4iS, 0);
        // mat4iS starts mirrored on x. With invH true, both matrices flip x, which makes mat4iS
        // identity again and leaves mat4i mirrored. invV then flips y on both in the same way.
        android.opengl.Matrix.scaleM(mat4iS, 0, -1.0f, 1.0f, 1.0f);
        if(invH)
        {
            android.opengl.Matrix.scaleM(mat4iS, 0, -1.0f, 1.0f, 1.0f);
            android.opengl.Matrix.scaleM(mat4i, 0, -1.0f, 1.0f, 1.0f);
        }
        if(invV)
        {
            android.opengl.Matrix.scaleM(mat4iS, 0, 1.0f, -1.0f, 1.0f);
            android.opengl.Matrix.scaleM(mat4i, 0, 1.0f, -1.0f, 1.0f);
        }

        // When cool is 7 or 8, the free-app views are hidden only if demo is 0. For any other cool
        // value they are hidden unless demo is 2.
        if(Var.cool==8||Var.cool==8||Var.cool==7)
        {
            if(ItemListner.freeapp!=null&&ItemListner.freeapp1!=null&&demo==0) {
                if (ItemListner.freeapp.getVisibility() == View.VISIBLE)
                    ItemListner.freeapp.setVisibility(View.GONE);
                if (ItemListner.freeapp1.getVisibility() == View.VISIBLE)
                    ItemListner.freeapp1.setVisibility(View.GONE);
            }

        }
        else{

            if(ItemListner.freeapp!=null&&ItemListner.freeapp1!=null&&demo!=2) {
                if (ItemListner.freeapp.getVisibility() == View.VISIBLE)
                    ItemListner.freeapp.setVisibility(View.GONE);
                if (ItemListner.freeapp1.getVisibility() == View.VISIBLE)
                    ItemListner.freeapp1.setVisibility(View.GONE);
            }

        }
        // demo 0 hides the banner ad views.
        if(demo==0)
        {
            if(App.mAdView!=null&& App.mAdView.getVisibility() == View.VISIBLE)
                App.mAdView.setVisibility(View.GONE);
            if(App.moPubView!=null&& App.moPubView.getVisibility() == View.VISIBLE)
                App.moPubView.setVisibility(View.GONE);

        }
    }
    public static int promodemo=0;
    public static int mode = 0;
    /**
     * maxmode matches the five entries in modetext, indexed by mode from 0 to 4.
     */
    public static int maxmode = 5;
    public static String[] modetext = {"Fullscreen Vision", "  Right Half Vision", "  Top Half Vision", "  Left Half Vision", "  Bottom Half Vision "};
    public static boolean RecordingPause = false;
    public static boolean PauseonFocusLost = false;
    public static boolean irotate;
    public static boolean mUpdateST=false;
    public static String cancel = "Sorry you canceled the action ,no Coins offered";
    public static String sharem = "Share media with ..";
    public static String quit1 = "Do you want to quit to main screen ";
    public static String quitm = "This  can be disabled from setting";
    public static String intentfailedmessage = "No Gallary App Found Install one from Google Play Store";
    public static String rest="Recording Stoped ";
    public static String res="Recording started ";
    public static String nomedia = "No media to Share , record a video or snap/edit an image to Share";
    public static String autofocus = "Focusing and Toggeling UI ...";
    public static String autofocus1 = "Focusing and Switching Effects";
    public static String flashonm = "Flash on";
  public static String flashoffm = "Flash off";
    public static String preimagem = "Saving Previous Image wait";
    public static String fileloadm = "Wait Loading File dir";
    public static boolean vrstrip;
    public static String Unlock = "Unlock pro effects  for free from setting ";
    public static final int RESULT_LOAD_IMG = 1561;
    /**
     * Also sets the length of eff, so valid effect indexes run from 0 to 16.
     */
    public static int maxeffects = 17;
    public static int orginaleffects = 5;
    public static int currentCameraId = 0;
    public static float offset = 0.0f;
    public static String promomessage0 = "Check this new App , Use this app in a vr headset for enjoying  world as in a thermal vision download it from https://play.google.com/store/apps/details?id=";
    public static String promomessage;
    public static int maxpoints = 0;
    public static int maxframe = 20;
    protected static String mediachangemessagefc = "Changing media source to camera";
    public static String rewardnotready="Reward video not ready try again";
    public static String warninghighquality="On slow devices this may not work well and can result in  audio glitches and/or some frame skips in the resulting video";
    protected static String mediachangemessagefc1 = "Changing media source to selected folder,Select a image ";
    public static String filewriteerror = "Error saving file ,this can happen due to a full storage";

    /**
     * Each array is a 4x4 matrix of 16 floats, in the column-major layout that
     * android.opengl.Matrix uses.
     */
    public static float[] mat4 = new float[16];
    public static float[] mat4o = new float[16];
    public static float[] mat4i = new float[16];
    public static float[] mat4iS = new float[16];

    public static float[] mat4fbiS;
    public static float[] mat4ifb;

    public static int showratealert;

    public static String unlocked="pro feature unlocked";
    public static String promom1 = "Share this app and earn Share karma (-\\-)";
    public static String promotitle="ExampleLab's VrLens";
    public static String promotost= "Your karma will be soon awarded in form of a new app or game For now 50 coins awarded )";

    public static long nanotime;

    public static boolean privacybutton = true;

    public static String twitterBonusMessage = "50 Coins awarded for following us on twitter";
    public static String rateThanksMessage = "Thanks for rating this app";
    public static String emailBonusMessage = "50 Coins awarded for subscribing to email list(we will never spam you)";
    public static String youtubeBonusMessage = "50 Coins  awarded for subscribing to youtube";

    public static String facebookBonusMessage = "50 Coins for liking our facebook page";

    public static String nound = "Sorry this app can't get respounce for last action, try to use default client for last action";

    public static String Fullm = "Buy";

    public static String pageid = "YOUR_FACEBOOK_PAGE_ID";
    public static String Fullfm = "Buy or restore your previous purchase";

    public static boolean[] eff = new boolean[maxeffects];
    public static Bitmap lastScreenshot;
    /**
     * Set to 0 when the splash is dismissed and to -5 while it is shown. LoadSettingdata compares
     * it with 7 and 8.
     */
    public static int cool = 4;
    /**
     * Set to true by SaveHandler only after a successful write. savetostorage resets it before
     * each save.
     */
    public static boolean lastfile = false;
    public static String Unlock1 = "Unlock by Inapp purchase";
    public static String unabletogetcamera = "Currently app was unable to get access to camera ,wait or restart";
    public static final int StubCode = 1253;

    public static float[] price;

    public static boolean screenshot;
    /**
     * When false, SaveHandler scales saved images to the texture size.
     */
    public static boolean imagefromcamera = true;

    /**
     * True while SaveHandler is writing an image.
     */
    public static boolean saving = false;
    public static String apppath = "Load At runtime";

    public static void LoadStrings() {

        noImagePicked = App.ctx.getResources().getString(R.string.noimgepicked);
        somethingwentWrong = "Something went wrong";
    }

    protected static String appfullpath="Load at runtime";
    public static String promomessage1="Get app for similar effects \n https://play.google.com/store/apps/details?id=";
    public static CameraView mCamView;
    public static Camera mCamera;

    public static FloatBuffer pVertex = null;
    public static FloatBuffer pTexCoord = null;
    public static FloatBuffer lpVertex = null;

    public static FloatBuffer rpVertex = null;

    public static SurfaceTexture mSTexture;

    /**
     * Appended directly to the external storage root, so it must begin with a separator.
     */
    public static String apppathname = "/Dcim/ILVrCameraThermal";

    public boolean invert;

    /**
     * messageIndex must be within the Message array. Any value other than 1 gives a short toast.
     */
    public static void runonuithread(int messageIndex)
    {
        if(messageIndex==1)
            Toast.makeText(App.ctx,Message[messageIndex], Toast.LENGTH_LONG).show();
        else
            Toast.makeText(App.ctx,Message[messageIndex], Toast.LENGTH_SHORT).show();
    }

    // shows the message, then restarts the current activity
    public static void runonuithread(String message) {


        Toast.makeText(App.ctx,message, Toast.LENGTH_SHORT).show();
        {
            // App.ctx must be an Activity here, or the cast throws. The activity is relaunched
            // with its own intent, so it restarts in place.
            Activity activity = (Activity) App.ctx;
            activity.finish();

            Intent i=activity.getIntent();
            activity.finish();

            App.ctx.startActivity(i);
        }

    }

    /**
     * frameCount is turned into a percentage of maxframe, and each band of that percentage
     * triggers a different action. The progress bar is updated directly on the calling thread,
     * while the UI show and hide are posted to the UI thread.
     */
    public static void checkFrameCounter(int frameCount) {

        // With maxframe 20, frameCount 9 gives 900/20 = 45. That is above 40, so a pending switch
        // to settings or to FFLIRApp fires, but it is below 50, so the main UI is hidden.
        int k = (int) ((frameCount * 100.0f) / (float) Var.maxframe);
        ItemListner.pb.setProgress(k);

            // Each switch flag is cleared after it fires, so a request starts only one activity
            // even though later frames are also above 40.
            if (k > 40&&Var.tosetting)
            {
                finish();
                Intent intent = new Intent(App.ctx, stub.class);
                App.app.startActivity(intent);
                Var.tosetting=false;


            }
        if (k > 40&&Var.toFlir)
        {
            finish();
            Intent intent = new Intent(App.ctx, FFLIRApp.class);
            App.app.startActivity(intent);
            Var.toFlir=false;


        }
            // 50 and 90 themselves fall into the final branch and hide the main UI. Only values
            // from 51 to 89 request an ad, and only values of 91 or more show the UI.
            if (k > 50 && k < 90) {

                adshow();
            } else if (k > 90) {
                ((Activity) App.ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowMainUi();
                    }
                });
            } else {
                ((Activity) App.ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HideMainUI();
                    }
                });
            }



    }

    /**
     * In VR mode the control overlay is not shown. The splash is hidden either way.
     */
    static void ShowMainUi ()
    {
        if (ItemListner.uiholder.getVisibility() != View.VISIBLE&&!vrmode) {
            ItemListner.uiholder.setVisibility(View.VISIBLE);
        }
        if (ItemListner.splashholder.getVisibility() == View.VISIBLE) {
            ItemListner.splashholder.setVisibility(View.GONE);
            // Resets cool only when the splash was actually visible.
            cool = 0;
        }

    }
    /**
     * Sets cool to -5 on every call, even when no view changed.
     */
    static void HideMainUI ()
    {
        if (ItemListner.uiholder.getVisibility() == View.VISIBLE) {
            ItemListner.uiholder.setVisibility(View.GONE);
        }
        if (ItemListner.splashholder.getVisibility() != View.VISIBLE) {
            ItemListner.splashholder.setVisibility(View.VISIBLE);
        }
        cool = -5;
    }

    public static void Rate ()
    {
    }


    /**
     * Shows at most one full-screen ad. It tries the interstitial first and falls back to mofull.
     * Both require demo not to be 0.
     */
    public static void interadd(){
        // The close listener requests the next interstitial and resets framc to 0. It is attached
        // only when demo is not 0.
        if(App.mInterstitialAd != null) {
            if (Var.demo != 0)
            {
                App.mInterstitialAd.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdClosed()
                    {
                        App.requestNewInterstitial();
                        framc = 0;
                    }
                });

            }
        }
        // Setting add to 1 blocks later adshow calls until finish resets it to 0.
        if(Var.addnetwork<2) {
            if (App.mInterstitialAd != null && App.mInterstitialAd.isLoaded() && Var.demo != 0)
            {

                App.mInterstitialAd.show();

                add = 1;
            } else if (App.mofull != null && App.mofull.isReady() && Var.demo != 0)
            {
                App.mofull.show();
                add = 1;

            }
        }
        else {
            if (App.mInterstitialAd != null && App.mInterstitialAd.isLoaded() && Var.demo != 0)
            {

                App.mInterstitialAd.show();

                add = 1;
            } else if (App.mofull != null && App.mofull.isReady() && Var.demo != 0)
            {
                App.mofull.show();
                add = 1;

            }


        }

    }
    /**
     * Resets add so adshow can queue interadd again, then finishes the activity. The ad is shown
     * after the finish request, because interadd runs on a later pass of the UI thread.
     */
    public static  void  finish()
    {

        add=0;
        adshow();
        ((Activity)App.ctx).finish();
    }

    /**
     * Does nothing while add is 1, so repeated frame callbacks in the 51 to 89 band queue at most
     * one ad attempt per reset.
     */
    public static void adshow()
    {
        if (add == 0)
        {
            ((Activity) App.ctx).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    interadd();
                }
            });

        }
    }

    public static void CheckAndChangeFlashIcon(boolean flashon)
    {
        // Returns early while the flash button has not been bound yet.
        if (ItemListner.flash == null)
            return;

        if(flashon)
            ItemListner.flash.setImageResource(R.drawable.flashon);
        else
            ItemListner.flash.setImageResource(R.drawable.flashoff);

    }

    /**
     * i indexes Effect. The leading space is added to the toast text.
     */
    public  static  void runonuithreadEffecttoast(int i)
    {
        Toast.makeText(App.ctx," "+Effect[i], Toast.LENGTH_SHORT).show();

    }
    /**
     * Index 0 switches to the camera source: it shows the controls and requests an ad. Index 1
     * switches to the folder source and hides the controls. Either toast appears only when uitoast
     * is true.
     */
    public static void runonuithreadmodeswitch(int messageIndex)
    {
        if (messageIndex == 0) {

            ItemListner.uiholder.setVisibility(View.VISIBLE);
            adshow();
            if (Var.uitoast)
                Toast.makeText(App.ctx, mediachangemessagefc, Toast.LENGTH_SHORT).show();

        } else if (messageIndex == 1) {
            ItemListner.uiholder.setVisibility(View.GONE);
            if (Var.uitoast)
                Toast.makeText(App.ctx, mediachangemessagefc1, Toast.LENGTH_SHORT).show();
        }

        // turn the flash off without showing its toast
        if(Var.flashmode) {
            // The saved uitoast value is put back after the flash call, so the user's toast
            // setting survives the switch.
            boolean temp=Var.uitoast;
            Var.uitoast=false;
            Var.flashmode = false;
            ItemManager.flash();
        Var.uitoast=temp;
        }
    }

    public static String PAGEid="ExampleOfficial";

    public static String twt="https://twitter.com/intent/follow?screen_name=ExampleApps";

    public static String twtclient="twitter://intent/follow?screen_name=ExampleApps";



    public static String yt="https://www.youtube.com/channel/YOUR_CHANNEL_ID?sub_confirmation=1";

    public static String mid="ca-app-pub-3940256099942544/";
}
