// Stand-in for the camera library's BitmapCallback, called by the stand-in PictureResult.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapReady(Bitmap bitmap);
}
