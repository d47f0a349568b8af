/*
 * Shares a promo text and saves bitmaps as JPEG images. share_post opens a chooser with Var's
 * promo title and text, then toasts the given message. savetosd writes to a folder under DCIM when
 * external storage is mounted writable. If that write throws IOException, it inserts a MediaStore
 * entry built from the same ContentValues and writes through the content resolver, toasting the
 * outcome in each case.
 */
package ixrelia.VrThermalVision.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import ixrelia.VrThermalVision.AppScreens.App;
import ixrelia.VrThermalVision.Io.data.Var;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Share {


    /**
     * mesg is used only for the toast, not in the shared text.
     */
    public static void share_post(Context context, String mesg) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, Var.promotitle);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Var.promomessage);
        context.startActivity(Intent.createChooser(shareIntent, Var.promom1));

        Toast.makeText(context, mesg, Toast.LENGTH_SHORT).show();
    }




    static void scanner(String s) {
        // intentionally empty
    }

    public static void savetosd(Bitmap bitmap, Context inContext) {



        String storageState = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(storageState) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {

            // The title comes from the current millisecond and doubles as the file name, so two
            // saves within the same millisecond get the same name.
            String title = "plens_Image" + System.currentTimeMillis();
            // values is filled before the try so the MediaStore fallback can insert it; the
            // direct-file path never uses it.
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, title);
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
            File sdCard = Environment.getExternalStorageDirectory();
            final File dir = new File(sdCard, "/DCIM/pocketlens/");

            try {


                dir.mkdirs();
                OutputStream fOut = new FileOutputStream(dir + "/" + title + ".jpg");
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.close();

                scanner(dir + "/" + title + ".jpg");

                Toast.makeText(App.ctx, "Snap saved to " + dir.toString(), Toast.LENGTH_LONG).show();


            } catch (IOException e) {
                // SD card not there ..  use default android space


                Uri imageUri = inContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // Any exception in this fallback ends in the error toast.
                try {
                    OutputStream imageOut = inContext.getContentResolver().openOutputStream(imageUri);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, imageOut);

                    imageOut.flush();
                    imageOut.close();
                    Toast.makeText(App.ctx, "Snap saved to camera folder", Toast.LENGTH_LONG).show();


                } catch (Exception e1) {
                    Toast.makeText(App.ctx, "Snap not saved due to some error try again sorry :(", Toast.LENGTH_LONG).show();

                }


            }

        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
            Toast.makeText(App.ctx, "Card in read only mode cant save snap", Toast.LENGTH_LONG).show();


        } else {

            Toast.makeText(App.ctx, "Card unavaiable  cant save snap", Toast.LENGTH_LONG).show();
        }
    }


}
