package ixrelia.VrThermalVision.Flir;

import android.graphics.Bitmap;

/**
 * The two bitmaps of one camera frame: the thermal image (msx) and the visual photo (dc).
 */
public class FrameDataHolder {

    public final Bitmap msxBitmap;
    public final Bitmap dcBitmap;

    public FrameDataHolder(Bitmap msxBitmap, Bitmap dcBitmap) {
        this.msxBitmap = msxBitmap;
        this.dcBitmap = dcBitmap;
    }
}
