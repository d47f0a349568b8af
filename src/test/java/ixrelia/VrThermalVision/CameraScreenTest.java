/*
 * Drives the real app under Robolectric through Host. Each test starts at SplashScreen, taps
 * Personalised and usually start, and lets the loading run. After that it acts only by taps, keys,
 * touches and preferences. It checks Var statics, the camera view, toasts, dialogs, saved files
 * and the intents that leave the app. The Uniforms shadow records the shader's int uniforms.
 */
package ixrelia.VrThermalVision;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

import ixrelia.VrThermalVision.AppScreens.App;
import ixrelia.VrThermalVision.AppScreens.AppMenu;
import ixrelia.VrThermalVision.AppScreens.stub;
import ixrelia.VrThermalVision.Camera.TextureManager;
import ixrelia.VrThermalVision.Flir.FFLIRApp;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.Ui.ItemManager;
import ixrelia.VrThermalVision.helper.PermissionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The camera screen's features, each reached from the menu's Start as the program does. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh Host, and Host's
     * constructor resets the app's statics.
     */
    private final Host host = new Host();
    /**
     * These are the default preferences the app reads, so values written before open() are the
     * ones loaded.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.app);

    @After
    public void close() {
        host.close();
    }

    private Host menu() {
        return host.start().tap("Personalised");
    }

    private Host open() {
        // 1500 ms lets the loading finish; the first test checks that the progress bar is between
        // 1 and 50 right after the tap.
        return menu().tap("start").run(1500);
    }

    private boolean shown(String id) {
        return host.view(id).isShown();
    }

    private int icon(String id) {
        // This compares the resource id the drawable was made from, because drawable objects
        // themselves are not comparable.
        return shadowOf(((ImageView) host.view(id)).getDrawable()).getCreatedFromResId();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void touchVr(boolean right) {
        View v = host.view("scaleimg");
        // The touch goes at a quarter or three quarters of the width, that is, in the left or
        // right half, at y 10.
        float x = v.getWidth() * (right ? 0.75f : 0.25f);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // A down and an up 50 ms apart make one tap. run(300) then lets the posted work happen.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        host.run(300);
    }

    // loading runs the progress bar, then shows the controls; an interstitial only when not paid
    @Test
    public void loadingShowsControlsAndInterstitialOnlyWhenNotPaid() {
        // With demo at 0, the loading leaves Var.add at 0 and both banners hidden. Removing the
        // key makes the next start count one interstitial.
        prefs.edit().putInt("demo", 0).putBoolean("directquit", true).commit();
        open();
        assertTrue(shown("holder") && !shown("splash"));
        assertEquals(0, Var.add);
        assertFalse(App.mAdView.isShown() || App.moPubView.isShown());
        host.tap("back");
        prefs.edit().remove("demo").commit();
        host.tap("start");
        int progress = ((ProgressBar) host.view("pb")).getProgress();
        // This is checked after the tap's 300 ms, while the loading is still under way.
        assertTrue(progress > 0 && progress <= 50 && shown("splash") && !shown("holder"));
        host.run(1500);
        assertEquals(1, Var.add);
        assertTrue(shown("holder") && !shown("splash"));
        assertEquals(View.GONE, host.view("flash").getVisibility());
    }

    // thumbnails pick effects; a locked one is bought with coins earned by video; modes cycle
    @Test
    public void effectsPickUnlockWithCoinsAndModesCycle() {
        // The coins start at 150. The toast shows ef7 needs 250, and the reward video raises the
        // count to exactly 250, which the unlock then spends down to 0.
        prefs.edit().putInt("TotalCoinCount", 150).commit();
        open().tap("ef2");
        assertEquals(1, Var.cool);
        assertEquals(" " + Var.Effect[1], toast());
        assertFalse(shown("lockedef"));
        host.tap("ef7").tap("unlock");
        assertEquals(6, Var.cool);
        assertEquals("At least 250 coins needed", toast());
        assertTrue(shown("lockedef"));
        host.tap("rewad");
        assertEquals(250, prefs.getInt("TotalCoinCount", 0));
        host.tap("unlock");
        // The unlock clears both Var.eff[6] and the EFL7 preference, and hides the lock overlay.
        assertFalse(shown("lockedef") || Var.eff[6] || prefs.getBoolean("EFL7", true));
        assertEquals(0, prefs.getInt("TotalCoinCount", -1));
        // Five taps on cool step through modetext 1, 2, 3, 4 and 0, which brings mode back to 0.
        for (int i = 1; i <= 5; i++) {
            host.tap("cool");
            assertEquals(Var.modetext[i % 5], toast());
        }
        assertEquals(0, Var.mode);
    }

    // the effects' shader gets the view's width and height, each under its own name
    @Test
    @Config(shadows = Uniforms.class)
    public void shaderGetsViewSize() {
        open();
        // The width and height must differ; otherwise swapped uniform names would still pass.
        assertNotEquals(Var.mCamView.getWidth(), Var.mCamView.getHeight());
        assertEquals(Var.mCamView.getWidth(), (int) Uniforms.values.get("wid"));
        assertEquals(Var.mCamView.getHeight(), (int) Uniforms.values.get("hei"));
    }

    /** Records the int uniforms that the filter sends, by name. */
    @Implements(GLES20.class)
    public static class Uniforms extends ShadowGLES20 {
        static final List<String> names = new ArrayList<>();
        static final Map<String, Integer> values = new HashMap<>();

        /**
         * Each call returns the list size, so every lookup gets a new positive location (1, 2, …),
         * even for a name asked before.
         */
        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            names.add(name);
            return names.size();
        }

        @Implementation
        protected static void glUniform1i(int location, int x) {
            // The location maps back to its name at index location-1. Location 0 or below, such as
            // GL's -1 for an unknown name, is ignored.
            if (location > 0) values.put(names.get(location - 1), x);
        }
    }

    // snap saves a JPEG and remembers it, not with a locked effect
    @Test
    public void snapSavesPhotoUnlessEffectLocked() throws IOException {
        // ef7 is locked, so this snap must save nothing.
        open().tap("ef7").tap("snap");
        assertEquals("Effect Not Unlocked ", toast());
        assertNull(Var.lastfilepath);
        host.tap("ef1").tap("snap");
        String first = Var.lastfilepath;
        assertTrue(first.startsWith(Environment.getExternalStorageDirectory() + Var.apppathname));
        assertTrue(first.endsWith(".jpg") && new File(first).length() > 0);
        assertEquals("Image saved Use Gallary button to view it ", toast());
        assertEquals(first, prefs.getString("lastfilepath", null));
        // A second snap gives a new name and keeps the first file.
        host.tap("snap");
        assertNotEquals(first, Var.lastfilepath);
        assertTrue(new File(first).exists() && new File(Var.lastfilepath).exists());

        // a file where the folder goes: the snap fails, says so, and the last photo stays
        String last = Var.lastfilepath;
        File folder = new File(last).getParentFile();
        // The photo folder is moved away and a plain file is put at its path, so writing into the
        // folder fails.
        assertTrue(folder.renameTo(new File(folder.getParentFile(), "moved")) && folder.createNewFile());
        host.tap("snap");
        assertEquals(Var.filewriteerror, toast());
        assertFalse(Var.saving);
        assertEquals(last, Var.lastfilepath);
    }

    // without storage permission snap asks for it and record refuses
    @Test
    public void withoutStoragePermissionSnapAsksAndRecordRefuses() {
        // Camera and audio are granted up front. Host denies every request made later, which here
        // means storage.
        shadowOf(host.app).grantPermissions(CAMERA, RECORD_AUDIO);
        host.denyPermissions = true;
        open().tap("snap");
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(host.top()).getLastRequestedPermission().requestedPermissions);
        assertEquals(PermissionManager.FileErrorMessage, toast());
        host.tap("rec");
        assertEquals(PermissionManager.FileErrorMessage, toast());
        assertFalse(Var.mCamView.isTakingVideo());
        assertNull(Var.lastfilepath);
    }

    // rec starts an .mp4, a second tap stops and saves it; a locked effect refuses or stops it
    @Test
    public void recordStartsAndStopsVideoUnlessEffectLocked() {
        open().tap("ef7").tap("rec");
        assertEquals("Effect Not Unlocked ", toast());
        host.tap("ef1").tap("rec");
        assertTrue(Var.mCamView.isTakingVideo() && Var.lastfilepath.endsWith(".mp4"));
        // Audio is STEREO here because Host grants the requests in this test.
        assertEquals(Var.res, toast());
        assertEquals(Audio.STEREO, Var.mCamView.getAudio());
        host.tap("rec");
        assertFalse(Var.mCamView.isTakingVideo());
        assertTrue(ShadowToast.showedToast(Var.rest) && new File(Var.lastfilepath).length() > 0);
        assertEquals("Video saving completed ,It can now be played in any media player capable of playing .mp4", toast());
        // A recording that is running is stopped when a locked effect is picked.
        host.tap("rec").tap("ef8");
        assertFalse(Var.mCamView.isTakingVideo());
        assertTrue(ShadowToast.showedToast("Stoping video recording Effect not unlocked"));
    }

    // gal restores the saved path first, then opens a viewer or says none; share sends the file
    @Test
    public void galleryOpensLastFileAndShareSendsIt() {
        // storedInt 1 with a saved path makes the first gal tap only restore the path; the second
        // tap opens it.
        prefs.edit().putInt("storedInt", 1).putString("lastfilepath", "/sdcard/old.jpg").commit();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/old.jpg"), "image/*");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        // The viewer is registered for this exact intent, so only the old file's view intent
        // resolves.
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(view, viewer);
        open().tap("share");
        assertEquals(Var.nomedia, toast());
        host.tap("gal");
        assertTrue(host.outside.isEmpty());
        host.tap("gal");
        assertTrue(view.filterEquals(host.outside.get(0)));
        // The new jpg has no registered viewer, so gal reports the failure instead of sending an
        // intent.
        host.tap("snap").tap("gal");
        assertEquals(Var.intentfailedmessage, toast());
        host.tap("share");
        // outside[0] is the viewer intent and outside[1] is the chooser, which wraps the
        // SEND_MULTIPLE intent in EXTRA_INTENT.
        Intent send = host.outside.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse("file://" + Var.lastfilepath), files.get(0));
        assertEquals(2, host.outside.size());
    }

    // a picture picked from the gallery steps within its own folder, not the one picked before
    @Test
    public void galleryPictureStepsWithinItsFolder() throws Exception {
        open();
        String last = null;
        for (String folder : new String[]{"a", "b"}) {
            File f = new File(host.app.getCacheDir(), folder + "/1.jpg");
            assertTrue(f.getParentFile().mkdirs());
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ItemManager.resetimagesource(last = f.getPath());
            // This waits up to 5 s (500 × 10 ms) for Var.FileListloaded before picking the next
            // folder's file.
            for (int t = 0; !Var.FileListloaded && t < 500; t++) Thread.sleep(10);
        }
        ItemManager.next();
        // Folder b holds only 1.jpg, so stepping within b stays on b/1.jpg. A step in folder a
        // would give a/1.jpg.
        assertEquals(last, TextureManager.Lastimagepath);
    }

    // swap and flash toggle the camera and their icons
    @Test
    public void swapAndFlashToggle() {
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        open().tap("swap");
        assertEquals(Facing.FRONT, Var.mCamView.getFacing());
        assertEquals(R.drawable.swap1, icon("swap"));
        host.tap("swap");
        assertEquals(Facing.BACK, Var.mCamView.getFacing());
        assertEquals(R.drawable.swap, icon("swap"));
        host.tap("flash");
        assertEquals(Flash.TORCH, Var.mCamView.getFlash());
        assertEquals(R.drawable.flashon, icon("flash"));
        host.tap("flash");
        assertEquals(Flash.OFF, Var.mCamView.getFlash());
        assertEquals(R.drawable.flashoff, icon("flash"));
    }

    // VR hides the controls; taps right/left step the effect, wrapping both ways
    @Test
    public void vrSideTapsStepEffectsWrapping() {
        open().tap("button");
        assertTrue(shown("scaleimg") && !shown("holder"));
        assertEquals(R.drawable.sc, icon("scaleimg"));
        touchVr(true);
        assertEquals(1, Var.cool);
        touchVr(false);
        touchVr(false);
        // From effect 1, two left taps go to 0 and then wrap to maxeffects-1.
        assertEquals(Var.maxeffects - 1, Var.cool);
        assertEquals(" " + Var.Effect[Var.maxeffects - 1], toast());
        // A right tap from the last effect wraps to 0, and the controls stay hidden.
        touchVr(true);
        assertEquals(0, Var.cool);
        assertFalse(shown("holder"));
    }

    // with the vrexit preference a tap leaves VR
    @Test
    public void vrExitPreferenceTapLeavesVr() {
        // stripvr false changes the VR image to vrh, and vrexit makes any tap leave VR without
        // changing the effect.
        prefs.edit().putBoolean("vrexit", true).putBoolean("stripvr", false).commit();
        open().tap("button");
        assertEquals(R.drawable.vrh, icon("scaleimg"));
        touchVr(true);
        assertEquals(0, Var.cool);
        assertTrue(shown("holder") && !shown("scaleimg"));
    }

    // a setting changed in the settings screen is in force on return
    @Test
    public void settingsRoundTripAppliesChanges() {
        open().tap("setting");
        assertTrue(host.top() instanceof stub);
        host.tap("invertH");
        // The toggle is not in force while the settings screen is open; App applies it when the
        // screen returns.
        assertEquals(1f, Var.mat4i[0], 0);
        host.tap("back");
        assertTrue(host.top() instanceof App);
        assertEquals(-1f, Var.mat4i[0], 0);
    }

    // volume keys zoom and the camera key snaps or records, and quality sets the bit rate, as set
    @Test
    public void keysAndVideoQualityFollowSettings() {
        open().tap("key:VOLUME_UP");
        assertEquals(0.1f, Var.mCamView.getZoom(), 1e-6);
        // The private field is read because the camera view is queried for no bit rate here; this
        // value is the starting quality.
        int medium = ReflectionHelpers.getField(Var.mCamView, "videoBitRate");
        host.tap("key:CAMERA");
        assertTrue(Var.lastfilepath.endsWith(".jpg") && !Var.mCamView.isTakingVideo());
        // After these settings, VOLUME_UP leaves the zoom at 0.1, the camera key records instead
        // of snapping, and the bit rate drops below the starting value.
        host.tap("setting").tap("zoomc1").tap("recb").tap("vi4").tap("back").tap("key:VOLUME_UP");
        assertEquals(0.1f, Var.mCamView.getZoom(), 1e-6);
        assertTrue((int) ReflectionHelpers.getField(Var.mCamView, "videoBitRate") < medium);
        host.tap("key:CAMERA");
        assertTrue(Var.mCamView.isTakingVideo());
    }

    // the menu's Settings and FLIR pass through the camera screen's loading
    @Test
    public void menuSettingsAndFlirPassThroughLoading() {
        menu().tap("settings").run(1000);
        assertTrue(host.top() instanceof stub);
        // Two screens, the menu and the settings, mean the camera screen has already finished
        // itself after its loading.
        assertEquals(2, host.stack.size());
        host.tap("back").tap("flir").run(1000);
        assertTrue(host.top() instanceof FFLIRApp);
        assertEquals(2, host.stack.size());
    }

    // without camera the screen closes; without audio recordings are silent
    @Test
    public void withoutCameraClosesWithoutAudioRecordsSilently() {
        host.denyPermissions = true;
        // With every request denied, the camera screen closes back to the menu.
        menu().tap("start").run(500);
        assertTrue(host.top() instanceof AppMenu);
        assertTrue(ShadowToast.showedToast("Camera is core feature of App Restart"));
        // Camera and storage are granted but audio stays denied, so the next recording runs with
        // Audio.OFF.
        shadowOf(host.app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        host.tap("start").run(1500).tap("rec");
        assertTrue(Var.mCamView.isTakingVideo());
        assertEquals(Audio.OFF, Var.mCamView.getAudio());
    }

    // back asks Rate/Share, then Quit and Yes close; with directquit back closes at once
    @Test
    public void backAsksBeforeQuittingUnlessDirectQuit() {
        open().tap("back");
        assertEquals("Rate/Share", shadowOf((AlertDialog) host.openDialog()).getTitle());
        // Quit opens a second dialog titled Var.quit1, and Yes finishes the screen.
        host.tap("Quit");
        assertEquals(Var.quit1, shadowOf((AlertDialog) host.openDialog()).getTitle());
        host.tap("Yes");
        assertTrue(host.top() instanceof AppMenu);
        prefs.edit().putBoolean("directquit", true).commit();
        host.tap("start").run(1500).tap("back");
        assertTrue(host.top() instanceof AppMenu);
        // With directquit set, back closes the screen without opening a dialog.
        assertNull(host.openDialog());
    }
}
