/*
 * Static handlers behind the camera screen's buttons, all reading and writing shared state in Var
 * and the views held by ItemListner. Effect selection, snapshots and recording check Var.eff at
 * the current index Var.cool, and a true entry either blocks capture or stops a running video.
 * Gallery browsing switches the image source, shows an image through TextureManager and builds the
 * list of sibling images on a background thread, which next and prev then step through. Recording
 * toggles CameraView's video snapshot and blinks the record icon with a repeating animator, while
 * Var.lastfilepath feeds share and gal.
 */
package ixrelia.VrThermalVision.Ui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;

import ixrelia.VrThermalVision.AppScreens.App;
import ixrelia.VrThermalVision.AppScreens.stub;
import ixrelia.VrThermalVision.Camera.TextureManager;
import ixrelia.VrThermalVision.Io.SaveHandler;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.R;
import ixrelia.VrThermalVision.helper.PermissionManager;
import ixrelia.VrThermalVision.helper.Toast;

import java.io.File;
import java.util.ArrayList;

public class ItemManager {

    /**
     * Both indicators are hidden first, so at most one is visible afterwards. When Var.eff marks
     * the current effect, freeapp shows for indices below Var.orginaleffects and lockedhol for the
     * rest; an unmarked effect shows neither.
     */
    public static void showLockState() {

        ItemListner.freeapp.setVisibility(View.GONE);
        ItemListner.lockedhol.setVisibility(View.GONE);

        if (Var.eff[Var.cool]) {
            if (Var.cool < Var.orginaleffects) {
                ItemListner.freeapp.setVisibility(View.VISIBLE);
            } else {
                ItemListner.lockedhol.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The index wraps into range for arguments from -Var.maxeffects upward. For example, with
     * maxeffects 10, arg -1 becomes 9 and arg 12 becomes 2.
     */
    public static void selectEffect(int arg) {

        if (arg < 0) arg = arg + Var.maxeffects;
        Var.cool = arg;
        Var.cool = Var.cool % Var.maxeffects;


        // Reaching a marked effect while CameraView records outside VR mode ends the recording
        // through recordc, which toggles it off.
        if (Var.eff[Var.cool]) {
            if (Var.mCamView.isTakingVideo() && !Var.vrmode) {
                Toast.makeText(App.ctx, "Stoping video recording Effect not unlocked", Toast.LENGTH_SHORT).show();
                recordc();
            }
        }
        // The toast and the lock indicators are refreshed only after Var.cool holds the wrapped
        // index.
        Var.runonuithreadEffecttoast(Var.cool);
        showLockState();
    }

    /**
     * Sends only the last saved file, as a one-item multiple-send with the promo text appended.
     * Without a saved path it shows a toast instead.
     */
    static void share() {


        if (Var.lastfilepath != null) {
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            imageUris.add(Uri.parse("file://" + Var.lastfilepath));

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, Var.promomessage1 + Var.apppath);
            shareIntent.putExtra(Intent.EXTRA_TITLE, "Media by Example Studio");
            App.ctx.startActivity(Intent.createChooser(shareIntent, Var.sharem));

        } else {

            Toast.makeText(App.ctx, Var.nomedia, Toast.LENGTH_SHORT).show();
        }


    }

    public static void browse() {

        // Toggles the image source. Switching to the gallery ends any recording on a worker thread
        // before the picker opens, and the result arrives with request code Var.RESULT_LOAD_IMG.
        if (Var.imagefromcamera) {
            final Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            (new Thread(new Runnable() {
                public void run() {
                    // Recording is cleared and UI action 4 is posted before the loop, so the
                    // picker opens only once another thread sets Var.realrecordingend.
                    if (Var.Recording) {
                        Var.Recording = false;
                        Var.runonuithread(4);

                        // wait until the recording has really ended
                        while (!Var.realrecordingend) {
                        }
                    }
                    ((Activity) App.ctx).startActivityForResult(galleryIntent, Var.RESULT_LOAD_IMG);
                }
            })).start();
            // The flag and the mode switch change at once, while the picker thread may still be
            // waiting.
            Var.imagefromcamera = false;
            Var.runonuithreadmodeswitch(1);

        } else {
            // Switching back to the camera needs no wait and starts no thread.
            Var.imagefromcamera = true;
            Var.runonuithreadmodeswitch(0);
        }


    }


    /**
     * A null path falls back to the camera. Otherwise the image loads at once and the sibling list
     * is rebuilt on a new thread. FileListloaded is cleared first, so next and prev wait for the
     * rebuild.
     */
    public static void resetimagesource(String lastfilepath) {

        if (lastfilepath != null) {
            TextureManager.LoadGalImage(lastfilepath);
            Var.FileListloaded = false;
            ItemManager.FileListLoader(lastfilepath);
        } else {

            Var.imagefromcamera = true;
        }
    }


    /**
     * Listing runs off the calling thread and no handle is kept. Overlapping loads can therefore
     * run together, and whichever finishes last sets Var.files.
     */
    private static void FileListLoader(final String path) {
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                FileDirLoader(path);
            }
        });
        t1.start();

    }

    /**
     * endsWith matches these suffixes case-sensitively and without a dot: "a.jpg" is listed, while
     * a name ending in ".JPG" or ".GIF" is not.
     */
    static String[] filetype = new String[]{"Bmp", "bmp", "Png", "png", "Jpg", "jpg", "gif"};

    /**
     * path must contain '/' and its parent must be a listable directory. Var.files is replaced by
     * a new list of the matches once it is complete.
     */
    protected static void FileDirLoader(String path) {
        Var.FileListloaded = false;
        // The directory is everything before the last slash, so "/sdcard/DCIM/a.jpg" gives
        // "/sdcard/DCIM".
        String npath = path.substring(0, path.lastIndexOf("/"));
        File file = new File(npath);
        File[] listFile = file.listFiles();
        ArrayList<String> files = new ArrayList<String>();


        // Only readable regular files are kept, in the order listFiles returns, which is not
        // sorted. break stops the check at the first matching suffix.
        for (int j = 0; j < listFile.length; j++) {
            if (listFile[j].isFile() && listFile[j].canRead()) {
                for (int i = 0; i < filetype.length; i++) {
                    if (listFile[j].toString().endsWith(filetype[i])) {

                        files.add(listFile[j].toString());
                        break;
                    }
                }
            }
        }
        // The list is built locally and assigned whole after the loop, so Var.files never holds a
        // partly filled list.
        Var.files = files;
        Var.FileListloaded = true;

    }


    public static void focus() {
        Var.mCamView.startAutoFocus(.5F, .5F);
    }

    /**
     * Toggles between TORCH and OFF. The flag changes only after setFlash returns, so if the
     * camera call throws, both the flag and the icon keep their old state. Only the "on" toast
     * depends on Var.uitoast.
     */
    public static void flash() {
        try {
            if (!Var.flashmode) {
                Var.mCamView.setFlash(Flash.TORCH);
                Var.flashmode = true;
                if (Var.uitoast)
                    Toast.makeText(App.ctx, Var.flashonm, Toast.LENGTH_SHORT).show();
            } else {
                Var.mCamView.setFlash(Flash.OFF);
                Var.flashmode = false;
                Toast.makeText(App.ctx, Var.flashoffm, Toast.LENGTH_SHORT).show();

            }
            Var.CheckAndChangeFlashIcon(Var.flashmode);
        } catch (Exception e) {

        }
    }

    public static void swap() {
        swap1();
    }

    /**
     * currentCameraId 0 means the back camera, and any other value switches back to it. The swap1
     * icon marks the front camera.
     */
    public static void swap1() {

        if (Var.currentCameraId == 0) {
            Var.currentCameraId = 1;
            Var.mCamView.setFacing(Facing.FRONT);
            ItemListner.swapCamera.setImageResource(R.drawable.swap1);
        } else {
            Var.currentCameraId = 0;
            Var.mCamView.setFacing(Facing.BACK);
            ItemListner.swapCamera.setImageResource(R.drawable.swap);
        }


    }


    /**
     * Checks run in order: a marked effect blocks the snapshot, and missing file permission
     * re-requests storage with code 101 and returns. A picture already in progress only toasts;
     * otherwise Var.screenshot is set before takePictureSnapshot, followed by sound 0.
     */
    public static void snap() {
        if (Var.eff[Math.max(0, Math.min(Var.cool, Var.eff.length))]) {
            Toast.makeText(App.ctx, "Effect Not Unlocked ", Toast.LENGTH_SHORT).show();

        } else {
            if (!Var.FilePermission) {
                ActivityCompat.requestPermissions(App.app,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                Toast.makeText(App.ctx, PermissionManager.FileErrorMessage, Toast.LENGTH_SHORT).show();
                return;

            }

            if (Var.mCamView.isTakingPicture()) {
                if (Var.uitoast)
                    Toast.makeText(App.ctx, Var.preimagem, Toast.LENGTH_SHORT).show();
            } else {
                Var.screenshot = true;
                Var.mCamView.takePictureSnapshot();
                ItemListner.playsound(0);
            }

        }


    }


    /**
     * Does nothing while the preference "storedInt" is 0. When no path is held, the first call
     * only restores it from preferences, defaulting to "", and opens nothing; a later call opens
     * it. Paths containing ".mp4" open as video, unless the last recording hasn't ended, in which
     * case UI action 5 is posted instead.
     */
    public static void gal() {
        if (App.preferences.getInt("storedInt", 0) == 0) {
            return;
        }

        if (Var.lastfilepath == null) {
            Var.lastfilepath = App.preferences.getString("lastfilepath", "");
            Var.lastfile = true;
        } else {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            if (Var.lastfilepath.contains(".mp4")) {
                if (!Var.realrecordingend && Var.lastrecord) {
                    Var.runonuithread(5);
                    return;
                } else {
                    intent.setDataAndType(Uri.parse("file://" + Var.lastfilepath), "video/mp4");
                }

            } else {
                intent.setDataAndType(Uri.parse("file://" + Var.lastfilepath), "image/*");
            }
            if (checkintenhandler(intent))
                App.ctx.startActivity(intent);
            else if (Var.ertoast)
                Toast.makeText(App.ctx, Var.intentfailedmessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when at least one activity resolves the intent, so startActivity is called only when
     * something can handle it.
     */
    private static boolean checkintenhandler(Intent intent) {
        return App.ctx.getPackageManager().queryIntentActivities(intent, 0).size() > 0;


    }


    /**
     * Time in milliseconds of the last icon swap, shared by all recordings. imageres holds the
     * drawable to show next; it starts at 0, which isn't camerarec, so the first swap shows
     * camerarec1.
     */
    private static long lastupdate;
    private static int imageres;

    /**
     * VIDEO mode is set before any check. A negative Var.cool is clamped to 0, and Var.eff is read
     * only when the index is in range. Missing audio permission turns audio off in both the flag
     * and the view, so recordc's audio choice follows it.
     */
    public static void record() {
        if (Var.mCamView.getMode() != Mode.VIDEO) {
            Var.mCamView.setMode(Mode.VIDEO);
        }
        if (Var.cool < 0) Var.cool = 0;
        if ((Var.eff.length > Var.cool) && Var.eff[Var.cool]) {
            Toast.makeText(App.ctx, "Effect Not Unlocked ", Toast.LENGTH_SHORT).show();

        } else {
            if (!Var.FilePermission) {
                Toast.makeText(App.ctx, PermissionManager.FileErrorMessage, Toast.LENGTH_LONG).show();

                return;
            }

            if (!Var.AudioPermission) {

                Var.RecordAudio = false;
                Var.mCamView.setAudio(Audio.OFF);

            }

            recordc();
        }
    }

    /**
     * Kept static so the stop branch of recordc can cancel the blinking that the start branch
     * began.
     */
    public static ValueAnimator animator;

    /**
     * Toggles on isTakingVideo alone, with no effect or permission checks, which is why
     * selectEffect can call it to stop a recording.
     */
    public static void recordc() {


        if (Var.mCamView.isTakingVideo()) {

            Var.mCamView.stopVideo();


            // After stopping, the icon is reset and the blinking cancelled. animator is null until
            // a recording has been started here.
            Toast.makeText(App.ctx, Var.rest, Toast.LENGTH_SHORT).show();

            ItemListner.record.setImageResource(R.drawable.camerarec1);

            if (animator != null) {
                animator.cancel();
            }


        } else {

            // Audio is applied from Var.RecordAudio on every start, so a change to that flag takes
            // effect at the next recording.
            if (!Var.RecordAudio) {
                Var.mCamView.setAudio(Audio.OFF);

            } else {
                Var.mCamView.setAudio(Audio.STEREO);
            }


            File outputDir = SaveHandler.getOutputMediaFile(1.3F);
            // A null output file aborts the start with a toast and leaves the icon and animator
            // untouched.
            if (outputDir == null) {
                Toast.makeText(App.ctx, "File IO error :Unable to Record", Toast.LENGTH_SHORT).show();
                return;
            }


            Var.mCamView.takeVideoSnapshot(outputDir);
            Toast.makeText(App.ctx, Var.res, Toast.LENGTH_SHORT).show();
            ItemListner.record.setImageResource(R.drawable.camerarec1);


            // The float values are never read; the animator only serves as a repeating update
            // clock and runs until cancelled.
            animator = ValueAnimator.ofFloat(1.0f, 0.8f);
            animator.setDuration(300);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);

            // blinks the record icon while recording
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Swaps happen only when more than 200 ms have passed since the last one. With
                    // frames about 16 ms apart, the icon flips roughly every 208 ms, independent
                    // of the 300 ms duration.
                    if ((System.currentTimeMillis() - lastupdate) > 200) {
                        if (imageres == R.drawable.camerarec) {
                            ItemListner.record.setImageResource(R.drawable.camerarec);
                            imageres = R.drawable.camerarec1;

                        } else {
                            ItemListner.record.setImageResource(R.drawable.camerarec1);
                            imageres = R.drawable.camerarec;

                        }

                        lastupdate = System.currentTimeMillis();
                    }
                }
            });

            animator.start();

        }

    }



    /**
     * Shows the next sibling image, wrapping from the last to the first. Nothing changes when
     * checkDirLoad returns -1.
     */
    public static void next() {

        int nexti=checkDirLoad(1);
        if (nexti!=-1) {
            TextureManager.LoadGalImage(Var.files.get(nexti));


        }


    }

    /**
     * Shows the previous sibling image, wrapping from the first to the last. Nothing changes when
     * checkDirLoad returns -1.
     */
    public static void prev() {
        int nexti = checkDirLoad(-1);
        if (nexti != -1) {

            TextureManager.LoadGalImage(Var.files.get(nexti));
        }


    }

    /**
     * Returns the neighbour index in Var.files with wraparound, or -1 when nothing can be shown.
     * Any direction other than 1 steps backward. Example with 5 files: cur 4 and direction 1 give
     * 0; cur 0 and direction -1 give 4.
     */
    private static int checkDirLoad(int direction) {
        if (!Var.FileListloaded) {
            // If the list isn't ready, a load starts from the shown image and this call still
            // returns -1, so the user has to press again once loading ends.
            if (TextureManager.Lastimagepath != null) {
                FileListLoader(TextureManager.Lastimagepath);
                Toast.makeText(App.ctx, Var.fileloadm, Toast.LENGTH_SHORT).show();
            }
            return -1;
        }

        if (TextureManager.Lastimagepath == null) {
            return -1;
        }

        if (Var.files == null) return -1;

        // indexOf compares whole path strings, so the shown path must be spelled exactly as the
        // listing stored it.
        int cur = Var.files.indexOf(TextureManager.Lastimagepath);
        if (cur < 0) return -1;
        int size = Var.files.size();

        if (size < 1) return -1;
        int nexti;

        if (direction == 1) nexti = (cur + 1) % size;
        else {
            nexti = cur - 1;
            if (nexti < 0) nexti += size;
        }
        return nexti;
    }




    /**
     * App.ctx must be an Activity. The result comes back with request code Var.StubCode.
     */
    public static void setting() {
        Intent settings = new Intent(App.ctx, stub.class);
        ((Activity) App.ctx).startActivityForResult(settings, Var.StubCode);


    }




    /**
     * Cycles Var.mode through 0 to maxmode-1: with maxmode 3, mode 2 becomes 0. Var.modetext needs
     * at least maxmode entries.
     */
    public static void mode() {
        Var.mode = Var.mode + 1;
        Var.mode = Var.mode % Var.maxmode;
        Toast.makeText(App.ctx, Var.modetext[Var.mode], Toast.LENGTH_SHORT).show();
    }

}
