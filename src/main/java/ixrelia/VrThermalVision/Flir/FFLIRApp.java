/*
 * Activity that finds a thermal camera through the thermal SDK, connects to it on a background
 * thread, and turns each streamed frame pair into one composite bitmap shown full screen, beside a
 * row of palette preview thumbnails. onCreate sets up the SDK and handlers, onResume binds the
 * views and starts discovery, and onPause stops discovery and disconnects. Frames reach the UI
 * thread through streamDataListener, where overlayBitDraw draws the main image and setImage pushes
 * it and paletteBitmaps into the views. Display settings live in static fields (Vrmode, ang, pip,
 * update, cureff, curSeff, temp, tsx/tsy) that the button handlers change and the drawing code
 * reads on the next frame.
 */
package ixrelia.VrThermalVision.Flir;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.androidsdk.ThermalSdkAndroid;
import com.zentetor.thermalsdk.androidsdk.live.connectivity.UsbPermissionHandler;
import com.zentetor.thermalsdk.image.fusion.FusionMode;
import com.zentetor.thermalsdk.image.palettes.PaletteManager;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.connectivity.ConnectionStatusListener;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.log.ThermalLog;

import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.R;
import ixrelia.VrThermalVision.helper.PermissionManager;
import ixrelia.VrThermalVision.helper.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Button handlers are public methods taking a View, matching the onClick signature used from the
 * layout.
 */
public class FFLIRApp extends AppCompatActivity{

    /**
     * Used as a TAG for logging
     */


    private static final String TAG = "FLIRCam";



    /**
     * Handles Android permissions
     */

    private PermissionHandler permissionHandler;


    /**
     * Handles cameras
     */

    private CameraHandler cameraHandler;



    /**
     * Application context stored statically in onCreate; hasStoragePermission checks permissions
     * through it.
     */
    public static Context ctx;
    /**
     * Connected camera identity
     */

    private Identity connectedIdentity = null;
    /**
     * Default shared preferences, set in onCreate; gal reads the "storedInt" and "lastfilepath"
     * keys from it.
     */
    public static SharedPreferences preferences;


    /**
     * Connection status text field
     */
    private TextView connectionStatus;

    /**
     * Discovery status text field
     */
    private TextView discoveryStatus;


    /**
     * Splash View
     */
    private View splash;


    /**
     * Holder wrapper
     */
    private View holder;

    /**
     * Vicamera View
     */
    private View Vicamera;

    /**
     * FLIR image (msx) view
     */
    private ImageView msxImage;

    /**
     * FLIR effect view and thermal bitmap holder
     */
    private ImageView [] effectViews;

    /**
     * FLIR Bitmap
     */
    public static Bitmap [] paletteBitmaps;

    /**
     * View to know dimension of screen
     */
   private static View overlayView;


   /**
    * Latest composite returned by overlayBitDraw, replaced on every frame; setImage hands it to
    * Snap when a snapshot is pending.
    */
   private Bitmap screenBit;




    /**
     * Holds frame from the camera stream
     */
    private LinkedBlockingQueue<FrameDataHolder> framesBuffer = new LinkedBlockingQueue<>(21);

    /**
     * Handle to toast
     */
    public interface ShowMessage{
        /**
         * Shows a short user-facing message; the showMessage field near the end implements it as a
         * toast.
         */
        void show(String message);
    }




    /**
     * Requests USB permission for FLIR One cameras
     */

    private UsbPermissionHandler usbPermissionHandler = new UsbPermissionHandler();

    public static boolean emulator;

    /**
     *  required for thermal renderering
     */
    private static boolean pip = true;
    /**
     * Set by VrMode and cleared by BackandSpot; in overlayBitDraw it selects the two-copy layout
     * and suppresses the temperature text and spot marker.
     */
    static boolean Vrmode = false;
    /**
     * Overwritten with the overlay's center on every overlayBitDraw call, so it is the pivot for
     * rotation and scaling and the spot-marker position, not a touch location.
     */
    static float touchX,touchY;
    /**
     * Spot position inside the base bitmap, as fractions from 0 to 1 of its width and height; only
     * the non-VR branch of overlayBitDraw updates it.
     */
    public static float tsx,tsy;
    /**
     * Either 0 or 180, toggled by Rotate; images are drawn at ang + 90, so the on-screen rotation
     * is 90 or 270 degrees.
     */
    static int ang = 180;
    /**
     * Counter advanced by 4 on each overlayBitDraw call and reset once it reaches 360, so from 0
     * it runs 4, 8, …, 360, then 4 again.
     */
    static int i;
    /**
     * Temperature drawn beside the spot marker, shown truncated to one decimal place.
     */
    public static double temp;
    /**
     * Set to true by the handlers whenever a display setting changes, and cleared at the end of
     * every setImage.
     */
    public static boolean update = true;


    /**
     *  Snapshot request flag
     *
    */
    private  boolean snap= false;


    /**
     *  Life Cycle Handling
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // paletteBitmaps is allocated here, before any frame can arrive, because setImage indexes
        // it on the first frame.
        super.onCreate(savedInstanceState);

        // Must hold at least as many entries as effectViews (17), because setImage indexes
        // paletteBitmaps with every effectViews index below the palette count.
        paletteBitmaps = new Bitmap[20];
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        // The layout must be set before setupViews looks up view ids in onResume.
        setContentView(R.layout.flirlay);
        ctx = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences (ctx);


        /*
           Set up ThermalLog with log level
         */

        final ThermalLog.LogLevel enableLoggingInDebug = ThermalLog.LogLevel.NONE;
        // The SDK is initialized before the handlers are constructed and before onResume starts
        // discovery.
        ThermalSdkAndroid.init(getApplicationContext(), enableLoggingInDebug);

        // showMessage is a field initializer, so it is already set when it is passed here.
        permissionHandler = new PermissionHandler(showMessage, this);
        cameraHandler = new CameraHandler();


    }

    /**
     * Runs on every return to the foreground: views are bound again and reset to the splash state,
     * then discovery restarts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupViews();
        startDiscovery();
    }

    /**
     * When the window regains focus, re-applies immersive full-screen flags, because the system
     * bars can reappear after focus changes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View decorView = this.getWindow().getDecorView();

            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    }

    /**
     * Disconnecting here clears connectedIdentity, so connect accepts a camera again after the
     * next resume.
     */
    @Override
    protected void onPause(){
        super.onPause();
        stopDiscovery();
        disconnect();
    }

    /**
     * Layout-facing overload; the argument is ignored.
     */
    public void startDiscovery(View view) {
        startDiscovery();
    }


    public void stopDiscovery(View view) {
        stopDiscovery();
    }

    /**
     * Connect to a FLIR One camera
     */
    public void connectFlirOne(View view){
        // getFlirOne may give null when no such camera has been found; connect handles that case
        // with a message.
        connect(cameraHandler.getFlirOne());
    }

    /**
     * Connect to the C++ emulator camera, for testing
     */
    public void connectSimulatorOne(View view){
        connect(cameraHandler.getCppEmulator());
    }

    /**
     * Connect to a simulated FLIR One camera, for testing
     */
    public void connectSimulatorTwo(View view){
        connect(cameraHandler.getFlirOneEmulator());
    }

    /**
     * Disconnect current camera
     */
    public void disconnect(View view){
        disconnect();
    }

    /**
     * Handle Android permission request response
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult() called with: " + "requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");

        permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Connect to a established camera identity
     */
    private void connect(Identity identity) {
        //We don't have to stop a discovery but it's nice to do if we have found the camera that we are looking for
        cameraHandler.stopDiscovery(discoveryStatusListener);

        // Only one camera is handled at a time; a second connect attempt shows a message and does
        // nothing else.
        if (connectedIdentity != null) {
            Log.d(TAG, "connect(), in *this* code sample we only support one camera connection at the time");
            showMessage.show( " Restart app to change mode");
            return;
        }

        if (identity == null) {
            Log.d(TAG, "connect(), can't connect, no camera available");
            showMessage.show("Unable to find your camera");
            return;
        }

        // Set before permission or connection completes, so further connect taps are refused from
        // now until disconnect clears it.
        connectedIdentity = identity;

        updateConnectionText(identity, "CONNECTING");
        //IF your using "USB Discovery"
        //The identity is the established camera identity
        if (UsbPermissionHandler.isFlirOne(identity)) {
            // The permission request is asynchronous; permissionListener calls doConnect once
            // permission is granted.
            usbPermissionHandler.requestFlirOnePermisson(identity, this, permissionListener);
        } else {
            doConnect(identity);
        }
    }


    /**
     * Do the actual connect
     */
    private void doConnect(Identity identity) {
        // Connecting can block and throw IOException, so it runs off the UI thread; only the view
        // updates are posted back.
        new Thread(() -> {
            try {
                cameraHandler.connect(identity, connectionStatusListener);
                runOnUiThread(() -> {
                    updateConnectionText(identity, "CONNECTED");
                });
                 // Streaming starts on the same background thread and only after connect returned
                 // without an exception.
                 cameraHandler.startStream(streamDataListener);
            } catch (IOException e) {
                runOnUiThread(() -> {
                    Log.d(TAG, "Could not connect: " + e);
                    updateConnectionText(identity, "DISCONNECTED");
                });
            }
        }).start();
    }


    /**
     * Disconnect current camera
     */
    private void disconnect() {
        // The identity is cleared right away, on the calling thread, so a new connect is allowed
        // before the background disconnect finishes.
        updateConnectionText(connectedIdentity, "DISCONNECTING");
        connectedIdentity = null;
        Log.d(TAG, "disconnect() called with: connectedIdentity = [" + connectedIdentity + "]");
        new Thread(() -> {
            cameraHandler.disconnect();
            runOnUiThread(() -> {
                updateConnectionText(null, "DISCONNECTED");
            });
        }).start();

    }

    /**
     * Update UI
     */
    private void updateConnectionText(Identity identity, String status) {
        String deviceId = identity != null ? identity.deviceId : "";
        // Only the "CONNECTED" status changes any view. The comparison is by reference; it matches
        // because the callers pass string literals, and identical literals are the same interned
        // object.
        if(status == "CONNECTED"){

            if(splash != null)
                splash.setVisibility(View.INVISIBLE);
            if(Vicamera != null)
                Vicamera.setVisibility(View.VISIBLE);
            if(holder != null)
            holder.setVisibility(View.VISIBLE);

            // Palettes and fusion modes are loaded on connect; Effect and setImage read
            // CameraHandler.palettes, and Cool wraps around at maxSeff.
            CameraHandler.palettes = PaletteManager.getDefaultPalettes();
            CameraHandler.fusionModes = FusionMode.values();
            maxSeff = CameraHandler.fusionModes.length;
            maxEff =CameraHandler.palettes.size();
        }
}

    /**
     * Start camera discovery
     */
    private void startDiscovery() {
        // Found cameras arrive in cameraDiscoveryListener, which registers each one with
        // cameraHandler.
        cameraHandler.startDiscovery(cameraDiscoveryListener, discoveryStatusListener);
    }

    /**
     * stop camera discovery
     */
    private void stopDiscovery() {
        cameraHandler.stopDiscovery(discoveryStatusListener);
    }


    /**
     * Callback for discovery status
     */
    private CameraHandler.DiscoveryStatus discoveryStatusListener = new CameraHandler.DiscoveryStatus() {
        // Discovery start and stop need no UI reaction here.
        @Override
        public void started() {
        }

        @Override
        public void stopped() {
        }
    };


    /**
     * Setup all views
     */
    private void setupViews() {
         // Seventeen slots. setImage hides those at or above the palette count, and paletteBitmaps
         // must be at least as long.
         effectViews = new ImageView[17];

        // Slot k holds view FLIRef(k+1), so a slot index equals its paletteBitmaps index and is
        // one less than the number Effect assigns to cureff for that view.
        effectViews[0] =findViewById(R.id.FLIRef1);
        effectViews[1] = findViewById(R.id.FLIRef2);
        effectViews[2] = findViewById(R.id.FLIRef3);
        effectViews[3] = findViewById(R.id.FLIRef4);
        effectViews[4] = findViewById(R.id.FLIRef5);
        effectViews[5] = findViewById(R.id.FLIRef6);
        effectViews[6] = findViewById(R.id.FLIRef7);
        effectViews[7] = findViewById(R.id.FLIRef8);
        effectViews[8] =findViewById(R.id.FLIRef9);
        effectViews[9] = findViewById(R.id.FLIRef10);
        effectViews[10] = findViewById(R.id.FLIRef11);
        effectViews[11] = findViewById(R.id.FLIRef12);
        effectViews[12] = findViewById(R.id.FLIRef13);
        effectViews[13] = findViewById(R.id.FLIRef14);
        effectViews[14] = findViewById(R.id.FLIRef15);
        effectViews[15] = findViewById(R.id.FLIRef16);
        effectViews[16] = findViewById(R.id.FLIRef17);

        // Main display view that receives the composite from setImage.
        msxImage = findViewById(R.id.FLIRimageView);
          splash =  findViewById(R.id.FLIRsplash);
          holder = findViewById(R.id.FLIRholder);
          Vicamera = findViewById(R.id.FLIRcamera);
          overlayView = findViewById(R.id.fl);




          // Start hidden behind the splash; updateConnectionText shows the camera and control
          // views on CONNECTED.
          Vicamera.setVisibility(View.INVISIBLE);
          holder.setVisibility(View.INVISIBLE);
          splash.setVisibility(View.VISIBLE);




        // Returning false leaves touch events unconsumed, so the view's other handling still runs.
        msxImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                return false;
            }
        });
    }


    /**
     *  EventHandling
     */


    public void VrMode(View view) {
        // Hides the control holder so only the doubled image is visible; BackandSpot shows it
        // again.
        holder.setVisibility(View.INVISIBLE);
        Vrmode =true;
        update =true;
        showMessage.show("Entering VRMode");
    }
    /**
     * Switches between the two orientations (90 and 270 degrees on screen) and flags a redraw.
     */
    public void Rotate(View view) {
        if(ang == 0)
        ang = 180;else ang = 0;
        update = true;
    }

    /**
     * Fits the view's drawable to the view while rotating it about the drawable's center. Scale is
     * view size over drawable size: a 1080-wide view showing a 540-wide drawable gives scale_x 2.
     * Centers use integer division, so a 321-wide drawable gives center 160 and the scale is
     * computed against 320.
     */
    public void rotateImage(ImageView imageView,float angle) {
        // Calculate the center of drawable.
        final int mDrawableWidthCenter = imageView.getDrawable().getBounds().width() / 2;
        final int mDrawableHeightCenter = imageView.getDrawable().getBounds().height() / 2;


        // Calculate scale by compare ImageView width with drawable width.
        final float scale_x = (float) imageView.getWidth()
                / (mDrawableWidthCenter * 2);
        final float scale_y = (float) imageView.getHeight()
                / (mDrawableHeightCenter * 2);



        // Declare a matrix for transform drawable.
        Matrix mMatrix = new Matrix();



        mMatrix.reset();

        // Translate the drawable by its center offset.
        mMatrix.postTranslate(mDrawableWidthCenter, mDrawableHeightCenter);

        // Rotate drawable to angle, with center (mDrawableWidthCenter,mDrawableHeightCenter)
        mMatrix.postRotate(angle, mDrawableWidthCenter, mDrawableHeightCenter);

        // Scale drawable to (scaleX,scaleY) with center (mDrawableWidthCenter / 2,mDrawableHeightCenter / 2) .
        mMatrix.postScale(scale_x, scale_y, mDrawableWidthCenter / 2, mDrawableHeightCenter / 2);

        // Translate drawable to position (0,0).
        mMatrix.postTranslate(0, 0);

        // Set ImageView image matrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(mMatrix);
    }


    /**
     * Palette count once connected, 5 before that; static, unlike maxSeff.
     */
    private static int maxEff = 5;
    /**
     * Fusion mode count once connected; Cool wraps curSeff around at this value.
     */
    private int maxSeff = 5;
    /**
     * Selected palette as a 1-based number, -1 until Effect first runs; palette lookups subtract
     * one.
     */
    public static int cureff = -1;
    private int oldSeff = 0;
    private int oldeff = 0;
    /**
     * Selected fusion mode index, cycled by Cool.
     */
    public static int curSeff = 0;

    /**
     * Maps the tapped thumbnail to a palette number by comparing the view against each layout id
     * in turn. A view matching none of the first sixteen, FLIRef17 included, keeps the default 1.
     */
    public void Effect(View view) {
        oldeff = cureff;
        cureff = 1;
        if(view == findViewById(R.id.FLIRef1)) {

            cureff = 1;
        }
        else if(view == findViewById(R.id.FLIRef2)) {
            cureff = 2;
        }
         else if(view == findViewById(R.id.FLIRef3)) {
            cureff = 3;
        }
        else if(view == findViewById(R.id.FLIRef4)) {
            cureff = 4;
        }
        else if(view == findViewById(R.id.FLIRef5)) {
            cureff = 5;
        }
        else if(view == findViewById(R.id.FLIRef6)) {
            cureff = 6;
        }
        else if(view == findViewById(R.id.FLIRef7)) {
            cureff = 7;
        }
        else if(view == findViewById(R.id.FLIRef8)) {
            cureff = 8;
        }
        else if(view == findViewById(R.id.FLIRef9)) {
            cureff = 9;
        }
        else if(view == findViewById(R.id.FLIRef10)) {
            cureff = 10;
        }
        else if(view == findViewById(R.id.FLIRef11)) {
            cureff = 11;
        }
        else if(view == findViewById(R.id.FLIRef12)) {
            cureff = 12;
        }
        else if(view == findViewById(R.id.FLIRef13)) {
            cureff = 13;
        }
        else if(view == findViewById(R.id.FLIRef14)) {
            cureff = 14;
        }
        else if(view == findViewById(R.id.FLIRef15)) {
            cureff = 15;
        }
        else if(view == findViewById(R.id.FLIRef16)) {
            cureff = 16;
        }


        // The message and redraw happen only on an actual change; for example, FLIRef3 gives
        // cureff 3 and shows palettes.get(2)'s name.
        if(oldeff!=cureff) {
            update = true;
            showMessage.show("Thermal Mode Changed to : " + CameraHandler.palettes.get(cureff-1).name);
        }

    }

    /**
     * Cycles the fusion mode index. With maxSeff 5 it runs 0, 1, 2, 3, 4, 0; the message follows
     * only the parity of the new index, even for "Blending" and odd for "MSX".
     */
    public void Cool(View view) {
        curSeff = ++curSeff % maxSeff;

        if(curSeff % 2 == 0 )
        showMessage.show("Changing Mode to Blending");
        else
            showMessage.show("Changing Mode to MSX");

    }

    /**
     * Toggles the translucent inset drawn by overlayBitDraw.
     */
    public void Pip(View view) {
        pip = !pip;
        update =true;
        if(!pip)
        showMessage.show("Turning PiP mode off");
        else
            showMessage.show("Turning PiP mode on");

    }

    /**
     * Shows the controls again and leaves VR mode; the message depends on the mode before the
     * reset.
     */
    public void BackandSpot(View view) {
        holder.setVisibility(View.VISIBLE);
        update = true;
        if(Vrmode )
            showMessage.show("Exiting VRMode");
        else
        showMessage.show("Refreshing..");

        Vrmode =false;
    }




    /**
     * Builds a new bitmap the size of overlayView and draws base rotated and scaled around its
     * center, then optionally top as an inset, then the temperature readout. Before setupViews has
     * bound overlayView, base is returned unchanged.
     */
    public static  Bitmap overlayBitDraw(Bitmap base,Bitmap top){
        if(overlayView == null) return base;
        int xsize = overlayView.getWidth();
        int ysize = overlayView.getHeight();
        touchX = xsize/2;
        touchY = ysize/2;

        // The output bitmap takes base's pixel configuration.
        Bitmap bmOverlay = Bitmap.createBitmap(xsize, ysize, base.getConfig());

        float wr = 0.95f;
        // Truncates toward zero to one decimal: 36.87 becomes 368 and then 36.8, and -1.25 becomes
        // -1.2.
        float  ctemp = ((int)(temp*10))/10.0f;

        float bw = base.getWidth();
        float bh = base.getHeight();


        // Scale factors from the overlay height and base size. For a 1920x1080 overlay and a
        // 480x640 base: sy = 0.95 × 1080 / 480 = 2.1375, and sx = 2.1375 × 640 / 480 = 2.85.
        float sy = wr*ysize/bw;
        float sx = sy*bh/bw;
        Canvas canvas = new Canvas(bmOverlay);

        Matrix transformM = new  Matrix();

         // VR draws two copies at 63% scale, shifted right and left by half the scaled base
         // height; in the example sx becomes 1.7955, so each copy moves about 575 px from center.
         if(Vrmode){


             sx *=0.63f;
             sy *=0.63f;
            // Despite its name, right holds the vertical centering offset.
            float left  = (xsize - base.getWidth())/2 ;
            float right = (ysize - base.getHeight())/2 ;
            transformM.postTranslate(left,right);
            transformM.postRotate(ang+90,touchX,touchY);
            transformM.postScale(sx, sy, touchX,touchY);
            transformM.postTranslate((sx*bh)/2,0);
            canvas.drawBitmap(base,transformM,null);


            transformM.reset();
            transformM.postTranslate(left,right);
            transformM.postRotate(ang+90,touchX,touchY);
            transformM.postScale(sx, sy, touchX, touchY);
            transformM.postTranslate(-sx*bh/2, 0);
            canvas.drawBitmap(base,transformM,null);
        }else{
          // Non-VR draws a single centered copy and then works out where the center spot falls in
          // base's own coordinates.
          transformM.reset();
          transformM.postTranslate((xsize - base.getWidth())/2, (ysize - base.getHeight())/2);
          transformM.postRotate(ang+90,touchX,touchY);
          transformM.postScale(sx, sy, touchX,touchY);
          transformM.postTranslate(0,0);
          canvas.drawBitmap(base,transformM,null);


          // Trace with the example: left = (1920 − 480 × 2.85) / 2 = 276, so scx = (960 − 276) /
          // 2.85 = 240 and rscx = 0.5; right = (1080 − 640 × 2.1375) / 2 = −144, so scy = 320 and
          // rscy = 0.5.
          float left  = (xsize - base.getWidth()*sx)/2;
          float right = (ysize - base.getHeight()*sy)/2;

          float scx = (touchX - left)/sx;
          float scy = (touchY - right)/sy;

          // A position past the bitmap's far edge resets to 0 rather than clamping to the edge.
          if(scx > base.getWidth()) scx = 0;
          if(scy > base.getHeight()) scy = 0;

          float rscx = scx/base.getWidth();
          float rscy = scy/base.getHeight();

          if(rscx < 0) rscx = 0;
          if(rscy < 0) rscy =0;

          // Final clamp keeps tsx and tsy inside 0 to 1.
          tsx = Math.max(0,Math.min(1,rscx));
          tsy = Math.max(0,Math.min(1,rscy));
        }






        Paint paint = new Paint();



         // The inset uses top at alpha 210 of 255, scaled to 18% of the current main-image scale,
         // which in VR already includes the 63% reduction.
         if (pip) {
             paint.setAlpha(210);
             if (Vrmode) {
                 sx *= 0.18f;
                 sy *= 0.18f;
                 transformM.reset();
                 float left = (xsize - base.getWidth()) / 2;
                 float right = (ysize - base.getHeight()) / 2;
                 transformM.postTranslate(left, right);
                 transformM.postRotate(ang + 90, touchX, touchY);
                 transformM.postScale(sx, sy, touchX, touchY);
                 // The two VR insets sit at the same height, one on each side, offset horizontally
                 // by the scaled base width.
                 transformM.postTranslate(-xsize/2 + (sx * bw), (int)((2*sy)*bh - touchY));

                 canvas.drawBitmap(top, transformM, paint);

                 transformM.reset();
                 transformM.postTranslate(left, right);
                 transformM.postRotate(ang + 90, touchX, touchY);
                 transformM.postScale(sx, sy, touchX, touchY);
                 transformM.postTranslate(sx * bw, (int)((2*sy)*bh - touchY));
                 canvas.drawBitmap(top, transformM, paint);

             }

            else{
                sx *= 0.18f;
                sy *= 0.18f;
                transformM.reset();
                transformM.postTranslate((xsize - base.getWidth()) / 2, (ysize - base.getHeight()) / 2);
                transformM.postRotate(ang + 90, touchX, touchY);
                transformM.postScale(sx,sy, touchX, touchY);
                // Shifts the non-VR inset toward the upper left; with integer division a 1920x1080
                // overlay gives offsets of −800 and −405.
                transformM.postTranslate(-xsize / 2 + xsize / 12, -ysize / 2 + ysize / 8);
                canvas.drawBitmap(top, transformM, paint);



            }
        }


        // Temperature text and the 20 px spot square are drawn only outside VR, at the overlay
        // center.
        if(!Vrmode) {

            paint.setAlpha(255);
            paint.setColor(Color.WHITE);
            paint.setTextSize(55f);
            canvas.drawText(""+ ctemp+"\u00B0C", touchX + 20, touchY + 20, paint);


            Rect rect = new Rect((int) touchX - 10, (int) touchY - 10, (int) touchX + 10, (int) touchY + 10);
            paint.setStyle(Paint.Style.STROKE);  // set the style to stroke
            paint.setStrokeWidth(2);
            // set the stroke width of the rect
            canvas.drawRect(rect, paint);
        }

            // The reset check runs before the increment, so i reaches 360 once before wrapping.
            if(i ==360)i =0;
            i +=4;
        return bmOverlay;
    }


    /**
     * Camera Discovery listener
     */
    private DiscoveryEventListener cameraDiscoveryListener = new DiscoveryEventListener() {
        // Called on an SDK thread; the identity is registered on the UI thread.
        @Override
        public void onCameraFound(Identity identity) {
            Log.d(TAG, "onCameraFound identity:" + identity);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cameraHandler.add(identity);
                }
            });
        }

        // On a discovery error, discovery is stopped and the error is shown; it restarts on the
        // next onResume.
        @Override
        public void onDiscoveryError(CommunicationInterface communicationInterface, ErrorCode errorCode) {
            Log.d(TAG, "onDiscoveryError communicationInterface:" + communicationInterface + " errorCode:" + errorCode);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopDiscovery();
                    showMessage.show("onDiscoveryError communicationInterface:" + communicationInterface + " errorCode:" + errorCode);
                }
            });
        }
    };


    /**
     * Camera connection state listener
     * Will be called when connection state changed in connected camera
     */
    private ConnectionStatusListener connectionStatusListener = new ConnectionStatusListener() {
        // Status update is moved to the UI thread because this callback comes from the SDK.
        @Override
        public void onDisconnected(ErrorCode errorCode) {
            Log.d(TAG, "onDisconnected errorCode:" + errorCode);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateConnectionText(connectedIdentity, "DISCONNECTED");
                }
            });
        }
    };



    /**
     * Receives a flow of ThermalImages(FrameDataHolder), as a result of a registered StreamDataListener
     */
    private final CameraHandler.StreamDataListener streamDataListener = new CameraHandler.StreamDataListener() {

        // Frame-holder callback; both drawing and view updates happen on the UI thread.
        @Override
        public void images(final FrameDataHolder dataHolder) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        screenBit = overlayBitDraw(dataHolder.msxBitmap, dataHolder.dcBitmap);
                        setImage(dataHolder);
                }
            });
        }


        // Each incoming pair is queued and one UI-thread poll is scheduled per put, so the queue
        // holds frames not yet drawn; put blocks the stream thread while 21 frames are waiting.
        @Override
        public void images(Bitmap msxBitmap, Bitmap dcBitmap) {
            try {
                framesBuffer.put(new FrameDataHolder(msxBitmap, dcBitmap));
            } catch (InterruptedException e) {
                //if interrupted while waiting for adding a new item in the queue
                Log.e(TAG, "images(), unable to add incoming images to frames buffer, exception:" + e);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "framebuffer size:" + framesBuffer.size());
                    FrameDataHolder poll = framesBuffer.poll();
                    setImage(poll);


                }
            });
        }

        // Redraws the main view from one frame and refreshes the palette thumbnails. The snapshot
        // is taken from the new composite before it is displayed.
        private void setImage(final FrameDataHolder dataHolder) {

            screenBit = overlayBitDraw(dataHolder.msxBitmap, dataHolder.dcBitmap);
            // The snapshot flag is consumed by exactly one frame.
            if(snap && screenBit !=null){
                Snap(screenBit);
                snap = false;
            }
            if(!screenBit.isRecycled())
                msxImage.setImageBitmap(screenBit);




            // Slots below the palette count with a bitmap are refreshed and rotated to match the
            // main image; slots at or past the count are hidden; slots below it without a bitmap
            // are left as they are. With 14 palettes, slots 14 to 16 are hidden.
            for(int i =0;i<effectViews.length ; i++){
                if(i < CameraHandler.palettes.size() && paletteBitmaps[i]!= null)
                {
                    if(!paletteBitmaps[i].isRecycled())
                    effectViews[i].setImageBitmap(paletteBitmaps[i]);
                    effectViews[i].setRotation(ang + 90);
                }
                else if(i >= CameraHandler.palettes.size())
                    effectViews[i].setVisibility(View.GONE);

            }
            update = false;
        }
    };


    private void showSDKCommitHash(final String version) {
    }

    private void showSDKversion(final String version) {
    }



    /**
     * Toast from the app's own helper class, bound to this activity.
     */
    public  ShowMessage showMessage = new ShowMessage() {
        @Override
        public void show(String message) {
            Toast.makeText(FFLIRApp.this, message, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Receives the result of the USB permission request made in connect.
     */
    private UsbPermissionHandler.UsbPermissionListener permissionListener = new UsbPermissionHandler.UsbPermissionListener() {
        @Override
        public void permissionGranted(Identity identity) {
            doConnect(identity);
        }

        @Override
        public void permissionDenied(Identity identity) {
            showMessage.show("Sorry USB permission denied for FLIR camera ");
        }

        @Override
        public void error(UsbPermissionHandler.UsbPermissionListener.ErrorType errorType, final Identity identity) {
            showMessage.show("Unable to ask for  permission for FLIR ONE, error:" + errorType + " identity:" + identity);
        }
    };


    /**
     * Checks write access to external storage, which saving snapshots needs.
     */
    public boolean hasStoragePermission() {
        return (ctx.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }


    /*
        Storage permission required for saving snapshots
     */
    public boolean PermissionMng() {
        // Request code passed to the system; its result arrives in onRequestPermissionsResult,
        // which forwards it to permissionHandler.
        final int REQUEST_EXTERNAL_CAMERA = 101;
        if (!hasStoragePermission()) {

            // The request is asynchronous, so this call returns false and the snapshot that
            // triggered it is not saved; a later snapshot succeeds once access is granted.
            ActivityCompat.requestPermissions(
                    FFLIRApp.this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_EXTERNAL_CAMERA
            );
            Toast.makeText(this, PermissionManager.FileErrorMessage, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }


    /*
        Taking snapshot
     */
    public void Snap(View view) {
        // Marks a snapshot as pending; setImage takes it from the next frame.
        snap = true;
    }
    /**
     * Saves the bitmap if storage access is present; Var.lastfile reports whether saving
     * succeeded, and Var.lastfilepath gives the saved path.
     */
    public void Snap(Bitmap b) {
        if (PermissionMng() && b != null) {
            if (b.isRecycled()) return;

                SaveHandler.savetostorage(b);
                showMessage.show(Var.lastfile ? "Image saved at " + Var.lastfilepath : "Error Saving File");

        }
    }
    public void Share(View view) {
        share();
    }
    public void Gal(View view) {
        showMessage.show("Opening GAllery");
        gal();
    }

    /**
     * Shares the last saved file through a chooser, with a promotional text built from Var; with
     * no saved file, a toast is shown instead.
     */
    void share() {
        if (Var.lastfilepath != null) {
            ArrayList<Uri> files = new ArrayList<Uri>();
            files.add(Uri.parse("file://" + Var.lastfilepath));
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                    files);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_TEXT, Var.promomessage1 + Var.apppath);
            sendIntent.putExtra(Intent.EXTRA_TITLE, "FLir Media by Examplesoft");
            this.startActivity(Intent.createChooser(sendIntent, Var.sharem));


        } else {

            Toast.makeText(this, Var.nomedia, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when at least one installed activity can handle the intent, which keeps startActivity
     * from failing with no handler.
     */
    private boolean checkintenhandler(Intent intent) {
        return this.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    /**
     * Opens the last saved file in a viewer. A stored count of 0 means nothing was saved. If the
     * path is not yet loaded, this call only restores it from preferences and the next call opens
     * it.
     */
    public void gal() {
        int storedInt = preferences.getInt("storedInt", 0);
        if (storedInt == 0) return;
        if (Var.lastfilepath == null) {

            Var.lastfilepath = preferences.getString("lastfilepath", "");
            Var.lastfile = true;

        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // A video is opened only when its recording has ended or the last save was not a
            // recording; otherwise the call is handed to Var.runonuithread.
            if (Var.lastfilepath.contains(".mp4")) {
                if (Var.realrecordingend || !Var.lastrecord) {
                    Uri uri = Uri.parse("file://" + Var.lastfilepath);
                    intent.setDataAndType(uri, "video/mp4");
                } else {
                    Var.runonuithread(5);
                    return;
                }
            } else {
                Uri uri = Uri.parse("file://" + Var.lastfilepath);
                intent.setDataAndType(uri, "image/*");
            }
            if (checkintenhandler(intent)) {
                startActivity(intent);
            } else {
                // The failure toast is shown only when Var.ertoast is set.
                if (Var.ertoast)
                    Toast.makeText(this, Var.intentfailedmessage, Toast.LENGTH_SHORT).show();
            }
        }

    }




}
