/*
 * Saves a bitmap as a numbered JPEG under a fixed folder in external storage. savetostorage calls
 * storeImage, which asks getOutputMediaFile for a target and then writes, scans and announces the
 * file. getOutputMediaFile also saves the chosen path to preferences before anything is written.
 * The shared flags Var.saving and Var.lastfile, plus Var.lastfilepath, tell the rest of the app
 * whether a save is running and which file was written last.
 */
package ixrelia.VrThermalVision.Io;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import ixrelia.VrThermalVision.AppScreens.App;
import ixrelia.VrThermalVision.Camera.TextureManager;
import ixrelia.VrThermalVision.Io.data.Var;
import ixrelia.VrThermalVision.helper.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveHandler
{

    /**
     * Suffix added after the timestamp in file names. It wraps from 49 to 0, so two saves in the
     * same second get different names.
     */
    static int counter = 0;

    /**
     * Var.saving is true for the whole write. It is cleared on every exit path: a missing folder,
     * an exception, or success.
     */
    private static void storeImage(Bitmap bm)
    {
        Var.saving = true;
        // A null result means the folder could not be created. In that case Var.lastfilepath has
        // not been changed.
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null)
        {
            Log.d(Var.TAG,
                    "Error creating media file, check storage permissions: ");
            Toast.makeText(App.ctx, Var.filewriteerror, Toast.LENGTH_SHORT).show();
            Var.saving = false;
            return;
        }

        try
        {
            FileOutputStream fos = new FileOutputStream(pictureFile);

            // images from the camera are saved without scaling
            if (!Var.imagefromcamera)
            {
                // Images that do not come from the camera are resized to the texture dimensions
                // with filtering off before they are encoded.
                bm = Bitmap.createScaledBitmap(bm,
                        TextureManager.iwidth, TextureManager.iheight, false);
            }
            // Encodes as JPEG at quality 90. When the bitmap was scaled above, the encoded pixels
            // come from the scaled copy.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);

            fos.close();
            // Var.lastfilepath was set by getOutputMediaFile to the same path as pictureFile, so
            // the media scanner indexes the file just written.
            App.ctx.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Var.lastfilepath)));
            // savetostorage reads this flag to decide whether the stored last path stays or is
            // rolled back. Message index 2 is the short "Image saved" toast.
            Var.lastfile = true;
            Var.runonuithread(2);
        }
        catch (FileNotFoundException e)
        {
            Log.d(Var.TAG, "File not found: " + e.getMessage());
            Toast.makeText(App.ctx, Var.filewriteerror, Toast.LENGTH_SHORT).show();
        } catch (IOException e)
        {
           Toast.makeText(App.ctx, Var.filewriteerror, Toast.LENGTH_SHORT).show();
        }


        Var.saving = false;
        // Recycles whichever bitmap was encoded. After scaling that is the scaled copy, not the
        // caller's bitmap.
        bm.recycle();
    }

    /**
     * The float argument is not read. Calls always yield an .mp4 path.
     */
    public static File getOutputMediaFile(float rat)
    {
        return getOutputMediaFile(1);
    }

    private static File getOutputMediaFile()
    {
        return getOutputMediaFile(0);
    }

    /**
     * type 0 gives .jpg and any other value gives .mp4. Returns null when the folder is missing and
     * cannot be created.
     */
    private static File getOutputMediaFile(int type)
    {
        // The folder is external storage plus Var.apppathname. mkdirs also creates any missing
        // parents.
        File mediaStorageDir = new File(
                Environment
                        .getExternalStorageDirectory() + Var.apppathname);

        if (!mediaStorageDir.exists())
        {
            if (!mediaStorageDir.mkdirs())
            {
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmsss")
                .format(new Date());

        // The counter is incremented before the modulo. For example, a counter of 49 becomes 50
        // and then 0, so the name ends in "_0".
        counter++;
        counter = counter % 50;
        String ext;
        if (type == 0)
        {
            ext = ".jpg";
        }
        else
        {
            ext = ".mp4";
        }

        File mediaFile = new File( mediaStorageDir.getPath() + File.separator
                + Var.appname + timeStamp + "_"
                + counter + ext);
        // The path is both set and saved to preferences here, before the file exists.
        // savetostorage undoes this when the write fails.
        Var.lastfilepath = mediaStorageDir.getPath() + File.separator
                + Var.appname + timeStamp + "_"
                + counter + ext;
        SharedPreferences.Editor editor = App.preferences.edit();

        // Sets "storedInt" to 1 only the first time a path is produced. Later calls leave it
        // alone.
        if(App.preferences.getInt("storedInt", 0)==0){
            editor.putInt("storedInt", 1);
            editor.commit();
        }
        editor.putString("lastfilepath", Var.lastfilepath);
       editor.commit();

        return mediaFile;
    }



    public static void savetostorage(Bitmap lastScreenshot)
    {
        // Set again by storeImage once the file is written; until then the last saved path stands,
        // and it is put back when this save writes no file.
        Var.lastfile = false;
        String previous = Var.lastfilepath = App.preferences.getString("lastfilepath", null);
        Var.lastScreenshot = lastScreenshot;
        storeImage(Var.lastScreenshot);
        if (!Var.lastfile)
            App.preferences.edit().putString("lastfilepath", Var.lastfilepath = previous).commit();
    }
}
