// Stand-in for the thermal camera SDK's Android bitmap: an android.graphics.Bitmap made from a
// JavaImageBuffer.
package com.zentetor.thermalsdk.androidsdk.image;

import com.zentetor.thermalsdk.image.Bitmap;
import com.zentetor.thermalsdk.image.JavaImageBuffer;

public final class BitmapAndroid extends Bitmap<android.graphics.Bitmap> {

    private BitmapAndroid(JavaImageBuffer buffer) {
        super(buffer);
        allocateBitmap();
    }

    /**
     * @return a bitmap holding a copy of the buffer's pixels.
     */
    public static BitmapAndroid createBitmap(JavaImageBuffer buffer) {
        return new BitmapAndroid(buffer);
    }

    @Override
    public int getHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public int getWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public void recycle() {
        mBitmap.recycle();
    }

    @Override
    public long getAllocationByteCount() {
        return mBitmap.getAllocationByteCount();
    }

    @Override
    protected void allocateBitmap(int width, int height, JavaImageBuffer.Format format) {
        // ARGB_8888 is the only format.
        mBitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void allocateBitmap() {
        allocateBitmap(mJavaImageBuffer.width, mJavaImageBuffer.height, mJavaImageBuffer.format);
        mBitmap.setPixels(mJavaImageBuffer.pixels, 0, mJavaImageBuffer.width, 0, 0, mJavaImageBuffer.width, mJavaImageBuffer.height);
    }
}
