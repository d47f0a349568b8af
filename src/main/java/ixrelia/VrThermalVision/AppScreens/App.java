/*
 * Runs the camera screen. onCreate first points the static fields at this activity, its
 * preferences and its ad objects, then starts the banners and interstitials of both ad networks.
 * It then loads settings, sets up permissions and the UI, and fits the camera view with a bit
 * rate, the filter, a capture listener and a frame processor. The listener saves taken pictures
 * through SaveHandler and mirrors the recording state into Var flags. onResume and onPause open
 * and close the camera, and onActivityResult takes a picked gallery image or re-applies settings.
 * Keys and back go to zoom, capture or the quit flow.
 */
package ixrelia.VrThermalVision.AppScreens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

import ixrelia.VrThermalVision.Camera.CustomFilter;
import ixrelia.VrThermalVision.Io.SaveHandler;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.R;
import ixrelia.VrThermalVision.Ui.ItemListner;
import ixrelia.VrThermalVision.Ui.ItemManager;
import ixrelia.VrThermalVision.helper.AlertManager;
import ixrelia.VrThermalVision.helper.PermissionManager;

/**
 * The camera screen: live preview through CustomFilter, photo, video, VR and the ads. Its statics
 * are read by Var, ItemListner, ItemManager and the helpers.
 */
public class App extends Activity {
    /**
     * Static, so other classes reach the live activity without a reference. Each onCreate
     * overwrites it, and AppMenu also points ctx and preferences at itself.
     */
    public static Context ctx;
    public static App app;
    public static SharedPreferences preferences;
    /**
     * These ad objects exist only after onCreate has run; until then they are null.
     */
    public static AdView mAdView;
    public static MoPubView moPubView;
    public static InterstitialAd mInterstitialAd;
    public static MoPubInterstitial mofull;
    /** Video bit rate by Var.VideoQuality: 0 very high 8 Mbit/s, 1 high 4, 2 medium 2, 3 low 1. */
    private static final int[] VIDEO_BIT_RATES = {8000000, 4000000, 2000000, 1000000};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are assigned before setContentView and before any helper below runs,
        // because the helpers read these statics.
        ctx = this;
        app = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.app);

        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        moPubView = findViewById(R.id.mopubView);
        // Each ad unit id here is Var.mid followed by a fixed suffix.
        moPubView.setAdUnitId(Var.mid + "mopubbanner");
        moPubView.loadAd();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Var.mid + "1033173712");
        // This call needs mInterstitialAd from the line above, so the two lines must stay in this
        // order.
        requestNewInterstitial();
        mofull = new MoPubInterstitial(this, Var.mid + "mopubfull");
        mofull.load();

        Var.LoadSettingdata();
        PermissionManager.init(this);
        ItemListner.uiinit();
        Var.mCamView.setVideoBitRate(VIDEO_BIT_RATES[Var.VideoQuality]);

        Var.mCamView.setFilter(new CustomFilter());
        Var.mCamView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                // toBitmap decodes asynchronously, and the bitmap reaches SaveHandler only in the
                // callback.
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        SaveHandler.savetostorage(bitmap);
                    }
                });
            }

            @Override
            public void onVideoRecordingStart() {
                // Capture stops at onVideoRecordingEnd, but the file is complete only at
                // onVideoTaken. So realrecordingend stays false between the two calls, while
                // Recording is already false.
                Var.Recording = true;
                Var.realrecordingend = false;
                Var.lastrecord = true;
            }

            @Override
            public void onVideoRecordingEnd() {
                Var.Recording = false;
            }

            @Override
            public void onVideoTaken(VideoResult result) {
                Var.realrecordingend = true;
                Var.runonuithread(3);
            }
        });
        Var.mCamView.addFrameProcessor(new FrameProcessor() {
            @Override
            public void process(Frame frame) {
                // This runs once for each preview frame. Var.framc counts frames since it was last
                // zeroed, and each new count goes to Var.checkFrameCounter.
                Var.framc++;
                Var.checkFrameCounter(Var.framc);
            }
        });
    }

    /**
     * This needs onCreate to have created mInterstitialAd first.
     */
    public static void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened on resume and closed on pause, so it is held only while this screen
        // is in front.
        Var.mCamView.open();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Var.mCamView.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // path stays null when the pick is cancelled, returns no Uri or finds no row.
        // resetimagesource is called in every case, with null in those cases.
        if (requestCode == Var.RESULT_LOAD_IMG) {
            String path = null;
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                // This asks only for the DATA column, so column 0 of the first row is the file
                // path.
                Cursor cursor = getContentResolver().query(data.getData(),
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) path = cursor.getString(0);
                    // The cursor is closed whether or not it had a row.
                    cursor.close();
                }
            }
            ItemManager.resetimagesource(path);
        }
        if (requestCode == Var.StubCode) {
            // Re-reading settings and re-setting the bit rate here makes a quality chosen on that
            // screen take effect without recreating this one.
            Var.LoadSettingdata();
            Var.mCamView.setVideoBitRate(VIDEO_BIT_RATES[Var.VideoQuality]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answers are forwarded so PermissionManager sees the results of the requests it made.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Volume keys zoom one step while rockerzoom is on; the camera key records or snaps. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Var.rockerzoom && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            // Each press moves the zoom by 0.1; from zoom 0, one VOLUME_UP gives 0.1. Returning
            // true consumes the key, so the system volume does not change.
            Var.mCamView.setZoom(Var.mCamView.getZoom() + (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 0.1f : -0.1f));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            // Var.camerarec decides whether the camera key records or snaps.
            if (Var.camerarec) ItemManager.record();
            else ItemManager.snap();
            return true;
        }
        // Every other key, including back, goes to the framework, which leads to onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // With directquit set, Var.finish runs at once. Otherwise AlertManager.showr asks first.
        if (Var.directquit) {
            Var.finish();
        } else {
            AlertManager.showr();
        }
    }
}
