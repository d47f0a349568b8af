/*
 * Requests the camera, storage, audio and network-state permissions in one batch and turns the
 * results into Var flags. init stores the activity and issues the request. The result handler
 * rechecks each permission with checkCallingOrSelfPermission instead of reading grantResults. It
 * finishes the app when the camera is denied, and otherwise sets Var.FilePermission,
 * Var.AudioPermission and Var.RecordAudio.
 */
package ixrelia.VrThermalVision.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import ixrelia.VrThermalVision.AppScreens.App;
import ixrelia.VrThermalVision.Io.data.Var;

public class PermissionManager {

    public enum Per {
        Camera, Audio, File
    }

    /**
     * The activity that issues the request; init casts its argument, so it must be given an
     * Activity.
     */
    public static Activity ac;

    private static boolean checkAudio() {
        int audioPermission = App.ctx.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);

        return audioPermission == PackageManager.PERMISSION_GRANTED;
    }


    public static void init(Context activity) {
        PermissionManager.ac = (Activity) activity;
        permissionmanger(Per.Camera);
    }

    private static boolean checkWriteExternalPermission() {

        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int res = App.ctx.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }


    private static boolean checkCameraPermission() {

        String permission = Manifest.permission.CAMERA;
        int res = App.ctx.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }



    private static boolean checkNetworkState() {

        String permission = Manifest.permission.ACCESS_NETWORK_STATE;
        int res = App.ctx.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }


    private static String CameraErrorMessage = "Camera is core feature of App Restart";
    public static String FileErrorMessage = "Can not record video or take pictures no File Write permission ";
    public static String AudioErrorMessage = "Can not record audio while recording video ";

    /**
     * The arguments are not read, so the flags reflect the current grant state whichever request
     * produced the callback. A camera denial leaves the file and audio flags unchanged.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        boolean fileGranted = checkWriteExternalPermission();
        boolean cameraGranted = checkCameraPermission();
        checkNetworkState();
        boolean audioGranted = checkAudio();


        if (!cameraGranted) {
            Toast.makeText(App.ctx, CameraErrorMessage, Toast.LENGTH_LONG).show();
            Var.finish();

        } else {
            Var.FilePermission = fileGranted;
            // Clearing RecordAudio as well makes the next recordc start with audio off.
            if (!audioGranted) {
                Var.AudioPermission = false;
                Var.RecordAudio = false;
                Toast.makeText(App.ctx, AudioErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Var.AudioPermission = true;
                Var.RecordAudio = true;

            }

        }


    }


    public static void permissionmanger(Per per) {
        // ItemManager.snap uses the same request code 101 for its storage-only request.
        ActivityCompat.requestPermissions(PermissionManager.ac,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                }, 101);


    }


}
