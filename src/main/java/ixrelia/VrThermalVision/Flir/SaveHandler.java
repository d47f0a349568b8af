package ixrelia.VrThermalVision.Flir;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import ixrelia.VrThermalVision.Cloud.Firebase;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.helper.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @class SaveHandler
 * Static class to save images to disk
 */
public class SaveHandler {

    static int counter = 0;

    private static void storeImage(Bitmap bmp) {
        File pictureFile = getOutputMediaFile();
        // Returns without recycling when no file could be created.
        if (pictureFile == null) {
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();

            // Var.lastfilepath was just set to this file's path by getOutputMediaFile.
            FFLIRApp.ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Var.lastfilepath)));
            Var.lastfile = true;
        } catch (FileNotFoundException e) {
            Log.d(Var.TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Toast.makeText(FFLIRApp.ctx, "Error Saving File", Toast.LENGTH_SHORT).show();
        }
        // Recycled even after a failed write, so the bitmap cannot be drawn afterwards.
        bmp.recycle();
    }

    /**
     * Get a File object in which to store a video
     * @return File - suitable for storing a video
     */
    public static File getOutputMediaFile(float f) {
        // The int literal selects the int overload, so this is not recursion. The float argument
        // is ignored.
        return getOutputMediaFile(1);
    }

    /**
     * Get a File object in which to store an image
     * @return File - suitable for storing an image
     */
    private static File getOutputMediaFile() {
        return getOutputMediaFile(0);
    }

    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + Var.apppathname);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // "sss" pads the seconds to three digits; for example, 7 becomes "007".
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmsss").format(new Date());

        counter++;
        // The counter runs 1 to 49, then 0. It separates names made within the same second, but
        // repeats after 50.
        counter = counter % 50;
        String flrname = Var.appname + "_FLIR_" + timeStamp + "_" + counter;
        if (FFLIRApp.emulator) {
            flrname = Var.appname + "_FLIR_emu_" + timeStamp + "_" + counter;
            Firebase.log("FLIR:", "Emu", "snapped");
        } else Firebase.log("FLIR:", "Device", "snapped");
        String name = type == 0 ? (flrname + ".jpg") : (flrname + ".mp4");

        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + name);
        Var.lastfilepath = mediaStorageDir.getPath() + File.separator + name;

        //Save last file name for future use
        SharedPreferences.Editor edit = FFLIRApp.preferences.edit();
        int storedInt = FFLIRApp.preferences.getInt("storedInt", 0);
        // Marks that at least one file name has been made.
        if (storedInt == 0) {
            edit.putInt("storedInt", 1);
            edit.commit();
        }
        edit.putString("lastfilepath", Var.lastfilepath);
        edit.commit();
        return mediaFile;

    }

    /**
     * Saves a Bitmap to disk
     * @param fusedImage Bitmap to save
     */
    public static void savetostorage(Bitmap fusedImage) {
        // Set again by storeImage once the file is written; until then the last saved path stands,
        // and it is put back when this save writes no file. Var.lastfile tells the caller which.
        Var.lastfile = false;
        String previous = Var.lastfilepath = FFLIRApp.preferences.getString("lastfilepath", null);
        Var.lastScreenshot = fusedImage;
        SaveHandler.storeImage(Var.lastScreenshot);
        if (!Var.lastfile)
            FFLIRApp.preferences.edit().putString("lastfilepath", Var.lastfilepath = previous).commit();
    }
}
