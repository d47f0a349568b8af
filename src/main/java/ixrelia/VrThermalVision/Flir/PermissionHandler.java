package ixrelia.VrThermalVision.Flir;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Tells the user how the storage permission request that Snap starts has ended.
 */
public class PermissionHandler {

    /**
     * The request code FFLIRApp.PermissionMng asks for the storage permission with.
     */
    private static final int REQUEST_EXTERNAL_CAMERA = 101;

    private final FFLIRApp.ShowMessage showMessage;
    private final Activity activity;

    public PermissionHandler(FFLIRApp.ShowMessage showMessage, Activity activity) {
        this.showMessage = showMessage;
        this.activity = activity;
    }

    /**
     * Other request codes are not ours and are ignored. An empty answer (the request was
     * interrupted) counts as refused.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_EXTERNAL_CAMERA) {
            return;
        }
        boolean granted = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            showMessage.show("Storage permission granted, press Snap again to save the picture");
        } else {
            showMessage.show("Storage permission refused, pictures can not be saved");
        }
    }
}
