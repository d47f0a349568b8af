/*
 * Pairs a platform bitmap of type T with an optional JavaImageBuffer, and leaves size, memory use,
 * recycling and allocation to subclasses.
 */
package com.zentetor.thermalsdk.image;

public abstract class Bitmap<T> {
    protected T mBitmap;
    protected JavaImageBuffer mJavaImageBuffer;

    protected Bitmap(T bitMap, JavaImageBuffer buffer) {
        this.mBitmap = bitMap;
        this.mJavaImageBuffer = buffer;
    }

    /**
     * Leaves the bitmap null, so getBitMap returns null until a subclass assigns mBitmap.
     */
    protected Bitmap(JavaImageBuffer buffer) {
        mBitmap = null;
        mJavaImageBuffer = buffer;
    }

    public Bitmap(T bitmap){
        // With no buffer given, getBuffer returns null.
        this(bitmap, null);
    }

    public T getBitMap() {
        return mBitmap;
    }

    public JavaImageBuffer getBuffer() {
        return mJavaImageBuffer;
    }

    public abstract int getHeight();

    public abstract int getWidth();

    public abstract void recycle();

    public abstract long getAllocationByteCount();

    protected abstract void allocateBitmap(int width, int height, JavaImageBuffer.Format format);

    protected abstract void allocateBitmap();
}
