// Stand-in for the camera library's PictureResult: holds the picture the stand-in CameraView
// made from its own preview scene.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

public class PictureResult {

    private final Bitmap bitmap;

    PictureResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Each call gets its own copy, so a receiver may recycle it. */
    public void toBitmap(BitmapCallback callback) {
        callback.onBitmapReady(bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }
}
